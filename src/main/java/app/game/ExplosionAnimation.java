/*
 * Plays a four-frame explosion chosen at random from six sets, drawing once per call and advancing
 * every 125 ms. After the last frame has been shown, draw resets its counters, clears playing and
 * starts a new thread that runs Reloader. Reloader picks a new set and replaces the bitmaps, and
 * it holds finished true during that swap so draw renders nothing. reload decodes the current set
 * again on the calling thread.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import util.Checks;

import com.lannorel.balloonsmasher.R;

import java.util.Random;

public final class ExplosionAnimation {
    public Bitmap[] bitmaps;
    /**
     * Identity order over the four bitmaps; frameLimit caps frameIndex at its length.
     */
    public int[] frameOrder;
    public int frameWidth;
    /**
     * Six rows of four drawable ids; randomIndex selects the row in use.
     */
    public int[][] frames;
    public int posX;
    public int posY;
    public int randomIndex;
    public float elapsed;
    public int frameIndex;
    public float offsetX;
    public float offsetY;
    /**
     * Cleared by draw when the sequence ends; draw itself does not read it.
     */
    public boolean playing;
    public int frameLimit;
    public boolean finished;

    public final class Reloader implements Runnable {
        public Resources res;

        public Reloader(Resources resources) {
            this.res = resources;
        }

        @Override // java.lang.Runnable
        public void run() {
            int nextInt = new Random().nextInt(6);
            ExplosionAnimation.this.randomIndex = nextInt;
            // draw returns at once while this is true, so it skips rendering while slots may hold
            // recycled bitmaps.
            ExplosionAnimation.this.finished = true;
            for (int i = 0; 4 > i; i++) {
                ExplosionAnimation.this.bitmaps[i].recycle();
                Bitmap decodeResource = BitmapFactory.decodeResource(this.res, ExplosionAnimation.this.frames[nextInt][i]);
                Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(mRes, mGroup[randomIndex][i])");
                ExplosionAnimation.this.bitmaps[i] = decodeResource;
            }
            ExplosionAnimation.this.frameWidth = ExplosionAnimation.this.bitmaps[0].getWidth();
            // Four, the array length, so the next cycle again shows every frame.
            ExplosionAnimation.this.frameLimit = ExplosionAnimation.this.bitmaps.length;
            ExplosionAnimation.this.finished = false;
        }
    }

    public ExplosionAnimation(Resources resources) {
        this.bitmaps = new Bitmap[4];
        for (int i = 0; 4 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.drawable.init);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, R.drawable.init)");
            this.bitmaps[i] = decodeResource;
        }
        this.frameOrder = new int[]{0, 1, 2, 3};
        this.frames = new int[6][];
        for (int i = 0; 6 > i; i++) {
            int[] array = new int[4];
            this.frames[i] = array;
        }
        int[][] ids = this.frames;
        ids[0][0] = R.drawable.explosion_1a;
        ids[0][1] = R.drawable.explosion_1b;
        ids[0][2] = R.drawable.explosion_1c;
        ids[0][3] = R.drawable.explosion_1d;
        ids[1][0] = R.drawable.explosion_2a;
        ids[1][1] = R.drawable.explosion_2b;
        ids[1][2] = R.drawable.explosion_2c;
        ids[1][3] = R.drawable.explosion_2d;
        ids[2][0] = R.drawable.explosion_3a;
        ids[2][1] = R.drawable.explosion_3b;
        ids[2][2] = R.drawable.explosion_3c;
        ids[2][3] = R.drawable.explosion_3d;
        ids[3][0] = R.drawable.explosion_4a;
        ids[3][1] = R.drawable.explosion_4b;
        ids[3][2] = R.drawable.explosion_4c;
        ids[3][3] = R.drawable.explosion_4d;
        ids[4][0] = R.drawable.explosion_5a;
        ids[4][1] = R.drawable.explosion_5b;
        ids[4][2] = R.drawable.explosion_5c;
        ids[4][3] = R.drawable.explosion_5d;
        ids[5][0] = R.drawable.explosion_6a;
        ids[5][1] = R.drawable.explosion_6b;
        ids[5][2] = R.drawable.explosion_6c;
        ids[5][3] = R.drawable.explosion_6d;
        this.randomIndex = new Random().nextInt(6);
        for (int i = 0; 4 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, this.frames[this.randomIndex][i]);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, mGroup[randomIndex][i])");
            this.bitmaps[i] = decodeResource;
        }
        this.frameWidth = this.bitmaps[0].getWidth();
        this.frameLimit = this.bitmaps.length;
    }

    public final void draw(Resources resources, Canvas canvas, float delta) {
        Checks.checkNotNullParameter(resources, "res");
        if (this.finished) {
            return;
        }
        // The current frame is drawn before the timer advances, so the last frame still appears on
        // the call that ends the sequence.
        canvas.drawBitmap(this.bitmaps[this.frameOrder[this.frameIndex]], this.posX, this.posY, null);
        float total = this.elapsed + delta;
        this.elapsed = total;
        if (total > 125.0f) {
            int next = this.frameIndex + 1;
            this.frameIndex = next;
            int limit = this.frameLimit;
            // Example: frameIndex 3 with elapsed 100 and delta 30 gives 130, which is over 125.
            // next becomes 4, equal to frameLimit, and the sequence ends.
            if (next >= limit) {
                // after the last frame, load another random explosion in the background
                this.frameIndex = 0;
                this.elapsed = 0.0f;
                this.playing = false;
                // Decoding runs on a new thread, so this call returns without waiting. Later calls
                // draw frame 0 until Reloader sets finished.
                new Thread(new Reloader(resources)).start();
                return;
            }
            // The time over 125 carries into the next frame, and at most one frame is advanced per
            // call.
            this.elapsed = total - 125.0f;
        }
    }

    /**
     * Runs on the caller's thread and keeps randomIndex, so it restores the current set rather
     * than picking a new one.
     */
    public final void reload(Resources resources) {
        Checks.checkNotNullParameter(resources, "res");
        for (int i = 0; 4 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, this.frames[this.randomIndex][i]);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, mGroup[mRandomIndex][i])");
            this.bitmaps[i] = decodeResource;
        }
        this.frameWidth = this.bitmaps[0].getWidth();
        this.frameLimit = 4;
    }
}
