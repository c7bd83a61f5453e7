/*
 * Checks that the last balloon of a level opens the round screen, records the high score and
 * unlocks the next level. Replay starts the level again, next moves on with more and faster
 * balloons and wraps after level 15, and main menu saves and finishes.
 */
package com.lannorel.balloonsmasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RoundTest extends GameTest {

    @Test
    public void lastBalloonOpensRoundScreenForReplayNextAndMainMenu() {
        PlayActivity play = launch(new Intent()).get();
        GameView view = play.gameView;
        // Balloon 20 is the last of 20; one 20 s frame lets it escape, the counter passes 20 and
        // the round ends.
        view.blnCounter = 20;
        view.score = 50;
        frame(view, 20000);
        RoundActivity round = opened(play, RoundActivity.class);
        assertTrue(view.doNothing);
        assertEquals(50, view.levels[0].highScore);
        assertTrue(view.levels[1].unlocked);

        press(play, round, R.id.b_replay);
        assertEquals(0, view.level);
        assertEquals(0, view.score);
        assertEquals(1, view.blnCounter);

        // Level 1 has 20 × 1.2 = 24 balloons, and level 2 has 28.
        int[] balloons = {24, 28};
        for (int level = 1; level <= 2; level++) {
            float speed = view.balloon.intervalMs;
            // Each press finishes its screen, so a new round screen is built from the same intent
            // each time.
            press(play, Robolectric.buildActivity(RoundActivity.class, round.getIntent()).setup().get(), R.id.b_next);
            assertEquals(level, view.level);
            assertEquals(balloons[level - 1], view.balloonsPerLevel);
            assertTrue("balloons rise faster", view.balloon.intervalMs < speed);
        }
        // Next after level 15 wraps to level 0 with 20 balloons and the smallest balloon.
        view.level = 15;
        press(play, Robolectric.buildActivity(RoundActivity.class, round.getIntent()).setup().get(), R.id.b_next);
        assertEquals(0, view.level);
        assertEquals(20, view.balloonsPerLevel);
        assertEquals(0.1125f, view.balloon.scaleY, 1e-6);

        view.score = 30;
        press(play, Robolectric.buildActivity(RoundActivity.class, round.getIntent()).setup().get(), R.id.b_mainmenu);
        assertTrue(play.isFinishing());
        // Main menu saves the live score 30 under level 0's key before finishing.
        assertEquals(30, play.getPreferences(Context.MODE_PRIVATE).getInt("level0_mScore", -1));
    }
}
