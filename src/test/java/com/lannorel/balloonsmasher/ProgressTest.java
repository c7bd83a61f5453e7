/*
 * Checks that progress persists: a level chosen by extra starts with its stored score, counter and
 * balloon count. Progress saved when the screen is left comes back on the next launch, a recreated
 * screen carries on with the same positions, and leaving pauses the music and the game until
 * return.
 */
package com.lannorel.balloonsmasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ProgressTest extends GameTest {

    @Test
    public void levelExtraPlaysThatLevelWithItsProgressAndBalloons() {
        // Activity.getPreferences uses a file named after the activity, which this opens directly.
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("PlayActivity", 0);
        stored.edit().putInt("level3_mScore", 90).putInt("level3_mBlnCounter", 5).commit();
        GameView view = launch(new Intent().putExtra("mLevel", 3)).get().gameView;
        assertEquals(3, view.level);
        assertEquals(90, view.score);
        assertEquals(5, view.blnCounter);
        // 20 × 1.2³ = 34.56, truncated to 34.
        assertEquals(34, view.balloonsPerLevel);
        // Level 3's vertical scale is 0.1125 + 0.1125 = 0.225.
        assertEquals(0.1125f + 3 * 0.0375f, view.balloon.scaleY, 1e-6);
    }

    @Test
    public void progressSavedOnLeavingIsThereOnNextLaunch() {
        ActivityController<PlayActivity> first = launch(new Intent());
        GameView view = first.get().gameView;
        view.level = 2;
        view.score = 120;
        view.blnCounter = 7;
        view.sound = false;
        view.levels[9].highScore = 900;
        // Leaving the screen saves the live score and counter into level 2's record.
        first.pause().stop().destroy();

        GameView next = launch(new Intent()).get().gameView;
        assertEquals(2, next.level);
        // 20 × 1.2² = 28.8, truncated to 28.
        assertEquals(28, next.balloonsPerLevel);
        assertEquals(120, next.score);
        assertEquals(7, next.blnCounter);
        assertFalse(next.sound);
        assertEquals(900, next.levels[9].highScore);
    }

    @Test
    public void recreatedActivityContinuesLevelScoreAndPositions() {
        ActivityController<PlayActivity> controller = launch(new Intent().putExtra("mLevel", 2));
        GameView view = controller.get().gameView;
        view.score = 60;
        frame(view, 2000);
        view.missile.posX += 30;
        int balloonY = view.balloon.posY;
        int group = view.balloon.randomIndex;

        // Recreating builds a new view that is marked restored and keeps the old one's state.
        controller.recreate();
        GameView again = controller.get().gameView;
        assertTrue(again != view && again.restored);
        assertEquals(2, again.level);
        assertEquals(60, again.score);
        assertEquals(balloonY, again.balloon.posY);
        assertEquals(view.missile.posX, again.missile.posX);
        assertEquals(group, again.balloon.randomIndex);
        assertEquals(view.balloon.intervalMs, again.balloon.intervalMs, 1e-3);
        frame(again, 1000);
        // The restored game keeps moving, so it is not left frozen.
        assertTrue("the game goes on", again.balloon.posY < balloonY);
    }

    @Test
    public void leavingPausesMusicAndGameThenComingBackGoesOn() {
        ActivityController<PlayActivity> controller = launch(new Intent());
        GameView view = controller.get().gameView;
        controller.pause().stop();
        assertFalse(view.soundPlayer.music.isPlaying());
        int balloonY = view.balloon.posY;
        frame(view, 1000);
        // While the screen is stopped, a frame moves nothing.
        assertEquals("the game stands still", balloonY, view.balloon.posY);

        controller.restart().resume();
        assertTrue(view.soundPlayer.music.isPlaying());
        frame(view, 1000);
        assertTrue(view.balloon.posY < balloonY);
    }
}
