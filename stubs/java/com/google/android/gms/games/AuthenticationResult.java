package com.google.android.gms.games;

/** Stand-in for Play Games services' sign-in answer (see PlayGames): the member called. */
public final class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
