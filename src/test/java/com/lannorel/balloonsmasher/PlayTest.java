/*
 * Checks play itself: dragging the missile onto a rising balloon scores its group's worth with
 * both sounds, and an unhit balloon escapes and counts. Each of the balloon groups scores its
 * worth, and a second finger can take over the missile when the first leaves.
 */
package com.lannorel.balloonsmasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import app.game.ShapeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class PlayTest extends GameTest {

    /**
     * Worth by group index, matching drawFrame: index 4 is worth 50, index 11 is worth 800.
     */
    static final int[] WORTH = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 400, 800};

    /**
     * True if any one of the given sounds was played.
     */
    static boolean played(GameView view, int... resourceIds) {
        ShadowSoundPool pool = shadowOf(view.soundPlayer.soundPool);
        for (int id : resourceIds) {
            if (pool.wasResourcePlayed(id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void draggedMissileSmashesBalloonAndAnUnhitBalloonEscapes() throws Exception {
        GameView view = launch(new Intent()).get().gameView;
        // A 3000 ms frame lifts the balloon fully above its start just below the bottom.
        frame(view, 3000);
        assertTrue("the balloon rises", view.balloon.posY < view.screenHeight - view.balloon.frameHeight);
        int worth = WORTH[view.balloon.randomIndex];

        // The finger lands inside the missile, 10 px right of and 20 px below its resting corner.
        touch(view, MotionEvent.ACTION_DOWN, 0, view.missileX + 10, view.missileY + 20);
        touch(view, MotionEvent.ACTION_MOVE, 0, view.balloon.posX + 20, view.balloon.posY + 20);
        // Up to 40 frames of 50 ms, two seconds in all, for the missile to reach the balloon.
        for (int i = 0; i < 40 && !view.explosion.playing; i++) {
            frame(view, 50);
        }
        assertTrue(view.explosion.playing);
        assertEquals(worth, view.score);
        assertEquals(worth, view.highscore);
        assertTrue(played(view, R.raw.missile_1, R.raw.missile_2, R.raw.missile_3, R.raw.missile_4));
        assertTrue(played(view, R.raw.explosion_1, R.raw.explosion_2, R.raw.explosion_3,
                R.raw.explosion_4, R.raw.explosion_5, R.raw.explosion_6));
        // After the hit the missile is back at rest, a new balloon waits below the bottom, and the
        // counter is on 2.
        assertEquals(view.missileX, view.missile.posX);
        assertEquals(view.screenHeight, view.balloon.posY);
        assertEquals(2, view.blnCounter);

        touch(view, MotionEvent.ACTION_UP, 0, view.missileX, view.missileY);
        settle(view);
        // One 20 s frame lets the next balloon rise past the top: it is counted but scores
        // nothing.
        frame(view, 20000);
        assertTrue(view.crossed);
        assertEquals(3, view.blnCounter);
        assertEquals(worth, view.score);
    }

    @Test
    public void eachBalloonGroupScoresItsWorth() throws Exception {
        GameView view = launch(new Intent()).get().gameView;
        // Groups 0, 9, 10 and 11 give 10, 100, 400 and 800.
        for (int group : new int[]{0, 9, 10, 11}) {
            settle(view);
            int before = view.score;
            // The group is set after settle, so the reloaded balloon cannot replace it.
            view.balloon.randomIndex = group;
            view.balloon.posX = view.missile.posX;
            view.balloon.posY = view.missile.posY;
            frame(view, 0);
            assertEquals(WORTH[group], view.score - before);
        }
    }

    @Test
    public void secondFingerTakesOverTheMissile() {
        GameView view = launch(new Intent()).get().gameView;
        int x = view.missileX + view.missile.frameWidth / 2;
        int y = view.missileY + view.missile.frameHeight / 2;
        touch(view, MotionEvent.ACTION_DOWN, 0, x, y);
        // The pointer index 1 is packed into the action bits, so the second finger goes down while
        // the first stays.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, x, y, 1, x + 5, y);
        ShapeSet gesture = view.getMGesture();
        assertEquals(0, gesture.xTracker.pointerId);
        // The first finger is the x tracker and the second the y tracker.
        assertEquals(1, gesture.yTracker.pointerId);

        // the first finger has left; the second drags the missile up and to the right
        touch(view, MotionEvent.ACTION_MOVE, 1, x + 100, y - 60);
        // Pointer 0 is missing from the move, so the x tracker is cleared and the y tracker holds
        // the missile.
        assertEquals(444444, gesture.xTracker.pointerId);
        frame(view, 1000);
        // The test expects one 1000 ms frame to bring the missile's middle onto the finger on both
        // axes.
        assertEquals(x + 100, view.missile.posX + view.missile.frameWidth / 2);
        assertEquals(y - 60, view.missile.posY + view.missile.frameHeight / 2);
        // No balloon was hit on the way.
        assertFalse(view.explosion.playing);
    }
}
