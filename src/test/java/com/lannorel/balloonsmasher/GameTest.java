package com.lannorel.balloonsmasher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Shared setup: the host's media knows every sound, frames are drawn on a bitmap, and screens
 * opened for a result answer their caller as Android would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void giveMedia() {
        // Every media source reports a 1000 ms duration with no preparation delay, so music can
        // start under test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static ActivityController<PlayActivity> launch(Intent intent) {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    static Bitmap frame(GameView view, float delta) {
        // The bitmap takes the laid-out view's size; drawFrame runs on the test thread, not the
        // loop.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.drawFrame(new Canvas(bitmap), delta);
        return bitmap;
    }

    // waits for the threads that load a new balloon and missile
    static void settle(GameView view) throws InterruptedException {
        // Gives up after about 5 s (500 × 10 ms) instead of failing; the caller's asserts show
        // whether loading finished.
        for (int i = 0; i < 500 && (view.balloon.isReloading || view.missile.destroyed); i++) {
            Thread.sleep(10);
        }
    }

    // one touch event through the view's listener; idXY holds id, x, y for each pointer
    static void touch(GameView view, int action, int... idXY) {
        // Each pointer takes three ints: id, x, y.
        int count = idXY.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = idXY[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = idXY[3 * i + 1];
            coords[i].y = idXY[3 * i + 2];
        }
        // Down and event time 0, no meta state or buttons, precision 1 on both axes.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // the screen the caller started for a result
    static <T extends Activity> T opened(Activity caller, Class<T> type) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Fails if the caller started some other screen.
        assertEquals(type.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(type, request).setup().get();
    }

    // presses a button on the screen and hands its result to the caller
    static void press(Activity caller, Activity screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        // performClick runs the screen's handler, which sets the result before it is read here.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
