/*
 * Loops a four-bitmap arch animation in a fixed back-and-forth order, drawn at posX, posY. The
 * constructor first fills every slot with a placeholder, then replaces each one with the four arch
 * drawables. draw adds the frame time, steps the frame index every 250 ms and draws the selected
 * bitmap.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import util.Checks;

import com.lannorel.balloonsmasher.R;

public final class ArchAnimation {
    public float elapsed;
    public int frameHeight;
    public int frameIndex;
    public float offsetX;
    public float offsetY;
    public int posX;
    public int posY;
    public Bitmap[] bitmaps = new Bitmap[4];
    /**
     * Six steps ping-pong over the four bitmaps, so frameCount must equal this array's length and
     * every entry must stay below 4.
     */
    public int[] frameOrder = {0, 1, 2, 3, 2, 1};
    public int[] archIds = new int[4];
    public int frameCount = 6;

    public ArchAnimation(Resources resources) {
        for (int i = 0; 4 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.drawable.init);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, R.drawable.init)");
            this.bitmaps[i] = decodeResource;
        }
        int[] ids = this.archIds;
        ids[0] = R.drawable.arch_1;
        ids[1] = R.drawable.arch_2;
        ids[2] = R.drawable.arch_3;
        ids[3] = R.drawable.arch_4;
        for (int i = 0; 4 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, ids[i]);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, mIdleMotion1Id[i])");
            this.bitmaps[i] = decodeResource;
        }
        // Frame height is read from the first arch bitmap only.
        this.frameHeight = this.bitmaps[0].getHeight();
    }

    public final void draw(Canvas canvas, float delta) {
        // advance to the next frame every 250 ms
        float total = this.elapsed + delta;
        this.elapsed = total;
        if (total > 250.0f) {
            int next = this.frameIndex + 1;
            this.frameIndex = next;
            if (next >= this.frameCount) {
                this.frameIndex = 0;
            }
            // The remainder is kept instead of zeroed, which holds the average rate: elapsed 200
            // plus delta 80 gives 280, one step, and 30 carried over. At most one step is taken
            // per call.
            this.elapsed = total - 250.0f;
        }
        canvas.drawBitmap(this.bitmaps[this.frameOrder[this.frameIndex]], this.posX, this.posY, null);
    }
}
