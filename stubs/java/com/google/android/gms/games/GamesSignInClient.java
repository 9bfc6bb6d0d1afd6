package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/** Stand-in for Play Games services' sign-in client (see PlayGames): the member called. */
public interface GamesSignInClient {
    Task<AuthenticationResult> isAuthenticated();
}
