package com.lannorel.balloonsmasher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Shared setup: the host's media knows every sound, and a game starts as the launcher starts it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void giveMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static ActivityController<PlayActivity> launch(Intent intent) {
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    static Bitmap frame(GameView view, float delta) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.drawFrame(new Canvas(bitmap), delta);
        return bitmap;
    }
}
