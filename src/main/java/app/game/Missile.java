/*
 * Animates one missile drawn from fourteen five-frame sets, keeps it from dropping below a ground
 * line, and tests whether a point lies near it. The constructor decodes placeholders, builds the
 * id table, picks a random set and decodes it. Reloader swaps in another random set while
 * destroyed hides the missile from draw, and reload decodes the current set again. Until configure
 * runs, groundY is 0, so draw pushes posY up to minus frameHeight.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import util.Checks;

import com.lannorel.balloonsmasher.R;

import java.util.Random;

public final class Missile {
    public Bitmap[] bitmaps;
    public float cellHeight;
    public float cellWidth;
    /**
     * When true, draw returns without drawing. Reloader holds it true while it swaps bitmaps.
     */
    public boolean destroyed;
    public float elapsed;
    public int frameHeight;
    public int frameIndex;
    public int frameLimit;
    public int[] frameOrder;
    public int frameWidth;
    /**
     * Bottom limit in pixels; configure sets it to the given height.
     */
    public int groundY;
    /**
     * Fourteen rows of five drawable ids; randomIndex names the row in use.
     */
    public int[][] frames;
    public int posX;
    public int posY;
    public float shiftX;
    public float shiftY;
    public int randomIndex;
    /**
     * configure sets these to 1000 divided by cellWidth and by cellHeight.
     */
    public float periodX;
    public float periodY;

    public final class Reloader implements Runnable {
        public Resources res;

        public Reloader(Resources resources) {
            this.res = resources;
        }

        @Override // java.lang.Runnable
        public void run() {
            int nextInt = new Random().nextInt(14);
            Missile.this.randomIndex = nextInt;
            // draw skips rendering while this is true, because slots may hold recycled bitmaps
            // until the loop finishes.
            Missile.this.destroyed = true;
            for (int i = 0; 5 > i; i++) {
                // Recycling before each decode frees one old frame's pixels before the next one is
                // allocated.
                Missile.this.bitmaps[i].recycle();
                Bitmap decodeResource = BitmapFactory.decodeResource(this.res, Missile.this.frames[nextInt][i]);
                Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(mRes, mGroup[randomIndex][i])");
                Missile.this.bitmaps[i] = decodeResource;
            }
            Missile.this.frameWidth = Missile.this.bitmaps[0].getWidth();
            Missile.this.frameHeight = Missile.this.bitmaps[0].getHeight();
            // Five, the array length, matching frameOrder.
            Missile.this.frameLimit = Missile.this.bitmaps.length;
            Missile.this.destroyed = false;
        }
    }

    public Missile(Resources resources) {
        this.bitmaps = new Bitmap[5];
        for (int i = 0; 5 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.drawable.init);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, R.drawable.init)");
            this.bitmaps[i] = decodeResource;
        }
        // Identity order: the five bitmaps play straight through, then loop back to 0.
        this.frameOrder = new int[]{0, 1, 2, 3, 4};
        this.frames = new int[14][];
        for (int i = 0; 14 > i; i++) {
            int[] array = new int[5];
            this.frames[i] = array;
        }
        int[][] ids = this.frames;
        ids[0][0] = R.drawable.missile_1a;
        ids[0][1] = R.drawable.missile_1b;
        ids[0][2] = R.drawable.missile_1c;
        ids[0][3] = R.drawable.missile_1d;
        ids[0][4] = R.drawable.missile_1e;
        ids[1][0] = R.drawable.missile_2a;
        ids[1][1] = R.drawable.missile_2b;
        ids[1][2] = R.drawable.missile_2c;
        ids[1][3] = R.drawable.missile_2d;
        ids[1][4] = R.drawable.missile_2e;
        ids[2][0] = R.drawable.missile_3a;
        ids[2][1] = R.drawable.missile_3b;
        ids[2][2] = R.drawable.missile_3c;
        ids[2][3] = R.drawable.missile_3d;
        ids[2][4] = R.drawable.missile_3e;
        ids[3][0] = R.drawable.missile_4a;
        ids[3][1] = R.drawable.missile_4b;
        ids[3][2] = R.drawable.missile_4c;
        ids[3][3] = R.drawable.missile_4d;
        ids[3][4] = R.drawable.missile_4e;
        ids[4][0] = R.drawable.missile_5a;
        ids[4][1] = R.drawable.missile_5b;
        ids[4][2] = R.drawable.missile_5c;
        ids[4][3] = R.drawable.missile_5d;
        ids[4][4] = R.drawable.missile_5e;
        ids[5][0] = R.drawable.missile_6a;
        ids[5][1] = R.drawable.missile_6b;
        ids[5][2] = R.drawable.missile_6c;
        ids[5][3] = R.drawable.missile_6d;
        ids[5][4] = R.drawable.missile_6e;
        ids[6][0] = R.drawable.missile_7a;
        ids[6][1] = R.drawable.missile_7b;
        ids[6][2] = R.drawable.missile_7c;
        ids[6][3] = R.drawable.missile_7d;
        ids[6][4] = R.drawable.missile_7e;
        ids[7][0] = R.drawable.missile_8a;
        ids[7][1] = R.drawable.missile_8b;
        ids[7][2] = R.drawable.missile_8c;
        ids[7][3] = R.drawable.missile_8d;
        ids[7][4] = R.drawable.missile_8e;
        ids[8][0] = R.drawable.missile_9a;
        ids[8][1] = R.drawable.missile_9b;
        ids[8][2] = R.drawable.missile_9c;
        ids[8][3] = R.drawable.missile_9d;
        ids[8][4] = R.drawable.missile_9e;
        ids[9][0] = R.drawable.missile_10a;
        ids[9][1] = R.drawable.missile_10b;
        ids[9][2] = R.drawable.missile_10c;
        ids[9][3] = R.drawable.missile_10d;
        ids[9][4] = R.drawable.missile_10e;
        ids[10][0] = R.drawable.missile_11a;
        ids[10][1] = R.drawable.missile_11b;
        ids[10][2] = R.drawable.missile_11c;
        ids[10][3] = R.drawable.missile_11d;
        ids[10][4] = R.drawable.missile_11e;
        ids[11][0] = R.drawable.missile_12a;
        ids[11][1] = R.drawable.missile_12b;
        ids[11][2] = R.drawable.missile_12c;
        ids[11][3] = R.drawable.missile_12d;
        ids[11][4] = R.drawable.missile_12e;
        ids[12][0] = R.drawable.missile_13a;
        ids[12][1] = R.drawable.missile_13b;
        ids[12][2] = R.drawable.missile_13c;
        ids[12][3] = R.drawable.missile_13e;
        ids[12][4] = R.drawable.missile_13e;
        ids[13][0] = R.drawable.missile_14a;
        ids[13][1] = R.drawable.missile_14b;
        ids[13][2] = R.drawable.missile_14c;
        ids[13][3] = R.drawable.missile_14d;
        ids[13][4] = R.drawable.missile_14e;
        // nextInt(14) yields 0 to 13, one row of frames.
        this.randomIndex = new Random().nextInt(14);
        for (int i = 0; 5 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, this.frames[this.randomIndex][i]);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, mGroup[randomIndex][i])");
            this.bitmaps[i] = decodeResource;
        }
        this.frameWidth = this.bitmaps[0].getWidth();
        this.frameHeight = this.bitmaps[0].getHeight();
        this.frameLimit = this.bitmaps.length;
    }

    public final void draw(Canvas canvas, float delta) {
        if (this.destroyed) {
            return;
        }
        float total = this.elapsed + delta;
        this.elapsed = total;
        if (total > 250.0f) {
            int next = this.frameIndex + 1;
            this.frameIndex = next;
            // Wraps after frame 4 and keeps looping; reaching the end starts no reload here.
            if (next >= this.frameLimit) {
                this.frameIndex = 0;
            }
            // Carrying the remainder keeps a steady 250 ms per frame: 240 plus 30 gives 270, one
            // step, with 20 left over.
            this.elapsed = total - 250.0f;
        }
        // keep the missile from sinking below the ground line
        if (this.posY > this.groundY - this.frameHeight) {
            // Example: groundY 1920 and frameHeight 200 cap posY at 1720, so the bottom edge sits
            // on the ground line. The clamp writes posY itself, so the change lasts beyond this
            // draw.
            this.posY = this.groundY - this.frameHeight;
        }
        canvas.drawBitmap(this.bitmaps[this.frameOrder[this.frameIndex]], this.posX, this.posY, null);
    }

    public final boolean hitTest(int x, int y) {
        // the hit area reaches half a frame beyond each edge
        int left = this.posX;
        int width = this.frameWidth;
        // The halves use integer division. posX 100 with width 80 accepts x from 60 to 220
        // inclusive, and width 81 still widens each side by 40.
        if (x >= left - (width / 2) && x <= left + width + (width / 2)) {
            int top = this.posY;
            int height = this.frameHeight;
            // The same expansion applies vertically using frameHeight, and both axes must pass for
            // a hit.
            if (y >= top - (height / 2) && y <= top + height + (height / 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the current row on the caller's thread; randomIndex and destroyed stay as they are.
     */
    public final void reload(Resources resources) {
        Checks.checkNotNullParameter(resources, "res");
        for (int i = 0; 5 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, this.frames[this.randomIndex][i]);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, mGroup[mRandomIndex][i])");
            this.bitmaps[i] = decodeResource;
        }
        this.frameWidth = this.bitmaps[0].getWidth();
        this.frameHeight = this.bitmaps[0].getHeight();
        // The literal 5 equals bitmaps.length, the value the constructor and Reloader set.
        this.frameLimit = 5;
    }

    public final void configure(float scaleX, float scaleY, int width, int height) {
        this.groundY = height;
        this.cellWidth = width * scaleX;
        this.cellHeight = height * scaleY;
        // For example, width 1080 and scaleX 0.5 give cellWidth 540 and periodX about 1.85. A zero
        // width or scale makes this float division give Infinity instead of throwing.
        this.periodX = 1000 / this.cellWidth;
        this.periodY = 1000 / this.cellHeight;
    }
}
