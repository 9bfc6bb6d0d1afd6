package com.sellerex.titan;

/**
 * Posted on the placeholder view when the native libraries did not load: the game cannot run, so
 * the player is asked to reinstall it.
 */
public class NativeLoadTask implements Runnable {
    public final GameApp game;

    public NativeLoadTask(GameApp game) {
        this.game = game;
    }

    @Override
    public void run() {
        if (!TitanApplication.nativeLibrariesLoaded && !game.isFinishing()) {
            game.runOnUiThread(new UnsatisfiedLinkDialog(game));
        }
    }
}
