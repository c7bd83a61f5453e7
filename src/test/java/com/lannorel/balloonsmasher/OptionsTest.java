/*
 * Checks the options screen opened by the pause button and by back. Its music and sound toggles
 * reach the game once resume is pressed, main menu saves and finishes the play screen, and reset
 * data clears all progress only after a yes.
 */
package com.lannorel.balloonsmasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OptionsTest extends GameTest {

    @Test
    public void pauseButtonAndBackOpenOptionsWhoseTogglesReachTheGame() throws Exception {
        PlayActivity play = launch(new Intent()).get();
        GameView view = play.gameView;
        // Music plays from launch, so turning it off in options has to pause it.
        assertTrue(view.soundPlayer.music.isPlaying());

        play.findViewById(R.id.b_pause).performClick();
        // The pause button freezes the game before options opens.
        assertTrue("the game stands still", view.doNothing);
        OptionsActivity options = opened(play, OptionsActivity.class);
        options.findViewById(R.id.b_musicon).performClick();
        options.findViewById(R.id.b_soundon).performClick();
        // press hands the options result to the play screen, as Android would on return.
        press(play, options, R.id.b_resume);
        assertFalse(view.music);
        assertFalse(view.sound);
        assertFalse(view.soundPlayer.music.isPlaying());

        // a hit with sound off makes no sound
        settle(view);
        // The balloon is placed on the missile, so even a zero-delta frame scores a hit.
        view.balloon.posX = view.missile.posX;
        view.balloon.posY = view.missile.posY;
        frame(view, 0);
        assertTrue("the balloon was hit", view.score > 0);
        assertFalse(PlayTest.played(view, R.raw.explosion_1, R.raw.explosion_2, R.raw.explosion_3,
                R.raw.explosion_4, R.raw.explosion_5, R.raw.explosion_6));

        // Back opens the same options screen; its intent is read directly here.
        play.onBackPressed();
        ActivityController<OptionsActivity> screen = Robolectric.buildActivity(OptionsActivity.class,
                shadowOf(play).getNextStartedActivityForResult().intent).setup();
        options = screen.get();
        // Music is off, so the screen offers the button that turns it back on.
        assertEquals(View.VISIBLE, options.findViewById(R.id.b_musicoff).getVisibility());
        options.findViewById(R.id.b_musicoff).performClick();
        // leaving the screen and coming back keeps the toggle
        screen.pause().stop().restart().start().resume();
        // The music-on button is shown again after the screen is left and shown anew.
        assertEquals(View.VISIBLE, options.findViewById(R.id.b_musicon).getVisibility());
        press(play, options, R.id.b_resume);
        assertTrue(view.music);
        assertFalse(view.sound);
        // Sound stays off while music is back on and playing again.
        assertTrue(view.soundPlayer.music.isPlaying());
    }

    @Test
    public void mainMenuSavesAndFinishes() {
        PlayActivity play = launch(new Intent()).get();
        play.gameView.score = 70;
        play.findViewById(R.id.b_pause).performClick();
        press(play, opened(play, OptionsActivity.class), R.id.b_mainmenu);
        assertTrue(play.isFinishing());
        // The play screen's own preferences keep the live score 70 under level 0's key.
        assertEquals(70, play.getPreferences(Context.MODE_PRIVATE).getInt("level0_mScore", -1));
    }

    @Test
    public void resetDataClearsAllSixteenLevelsOnlyOnYes() {
        PlayActivity play = launch(new Intent()).get();
        GameView view = play.gameView;
        for (int i = 0; i < 16; i++) {
            view.levels[i].highScore = 100 + i;
            view.levels[i].unlocked = true;
        }
        view.level = 4;
        view.score = 40;
        // No is pressed first, then Yes, on the same progress.
        for (int button : new int[]{R.id.b_no, R.id.b_yes}) {
            play.findViewById(R.id.b_pause).performClick();
            OptionsActivity options = opened(play, OptionsActivity.class);
            options.findViewById(R.id.b_resetdata).performClick();
            press(options, opened(options, ResetDataActivity.class), button);
            press(play, options, R.id.b_resume);
            if (button == R.id.b_no) {
                assertEquals(4, view.level);
                assertEquals(40, view.score);
                assertEquals(115, view.levels[15].highScore);
            }
        }
        // After Yes the game is at level 0 with score 0 and balloon 1.
        assertEquals(0, view.level);
        assertEquals(0, view.score);
        assertEquals(1, view.blnCounter);
        for (int i = 0; i < 16; i++) {
            assertEquals(0, view.levels[i].highScore);
            assertFalse(view.levels[i].unlocked);
        }
    }
}
