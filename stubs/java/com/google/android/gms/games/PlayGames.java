package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Games services' entry point (play-services-games, not served here), with
 * only the member the game's sign-in client calls. There is no games app and no player account
 * on this machine, so the sign-in check answers that no player is signed in.
 */
public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return () -> Tasks.forResult(new AuthenticationResult(false));
    }
}
