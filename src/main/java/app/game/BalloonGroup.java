/*
 * Holds the animation bitmaps for one balloon, picked at random from twelve five-frame sets, plus
 * position, scale and timing fields that other code drives. The constructor decodes placeholders,
 * fills the resource table, picks a set and decodes its five frames. Reloader, run as a Runnable,
 * swaps in another random set, and reload decodes the set already chosen again. All three paths
 * end by setting frameWidth, frameHeight and frameLimit from the newly decoded frames. isReloading
 * is raised only while Reloader's swap is in progress.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import util.Checks;

import com.lannorel.balloonsmasher.R;

import java.util.Random;

public final class BalloonGroup {
    /**
     * Five decoded frames of the current set, indexed through frameOrder.
     */
    public Bitmap[] bitmaps;
    public boolean isReloading;
    public float cellHeight;
    public int frameHeight;
    public int frameIndex;
    public int frameLimit;
    /**
     * Eight steps over five bitmaps: out to 2 and back, then out to 4 and back. frameLimit is set
     * to 8 to match this length.
     */
    public int[] frameOrder;
    public int frameWidth;
    public float elapsed;
    public int posX;
    public int posY;
    public float scaleX;
    public float scaleY;
    public int screenHeight;
    public int screenWidth;
    public float speedX;
    public float speedY;
    public float intervalMs;
    /**
     * Twelve rows of five drawable ids each; randomIndex stores the row in use.
     */
    public int[][] groups = new int[12][];
    public int randomIndex;

    public final class Reloader implements Runnable {
        public Resources res;

        public Reloader(Resources resources) {
            this.res = resources;
        }

        @Override // java.lang.Runnable
        public void run() {
            int nextInt = new Random().nextInt(12);
            BalloonGroup.this.randomIndex = nextInt;
            // While this is true, some slots may still hold recycled bitmaps, which cannot be
            // drawn. The flag is cleared only after all five slots are replaced.
            BalloonGroup.this.isReloading = true;
            for (int i = 0; 5 > i; i++) {
                // Each old frame is recycled before its replacement is decoded, which releases
                // pixel memory one slot at a time.
                BalloonGroup.this.bitmaps[i].recycle();
                Bitmap decodeResource = BitmapFactory.decodeResource(this.res, BalloonGroup.this.groups[nextInt][i]);
                Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(mRes, mGroup[randomIndex][i])");
                BalloonGroup.this.bitmaps[i] = decodeResource;
            }
            BalloonGroup.this.frameWidth = BalloonGroup.this.bitmaps[0].getWidth();
            BalloonGroup.this.frameHeight = BalloonGroup.this.bitmaps[0].getHeight();
            BalloonGroup.this.frameLimit = 8;
            BalloonGroup.this.isReloading = false;
        }
    }

    public BalloonGroup(Resources resources) {
        this.bitmaps = new Bitmap[5];
        this.frameOrder = new int[]{0, 1, 2, 1, 0, 3, 4, 3};
        // Each row array is stored in groups first and filled further down. The table sees the ids
        // because it holds the same array references.
        int[] group10 = new int[5];
        this.groups[0] = group10;
        int[] group20 = new int[5];
        this.groups[1] = group20;
        int[] group30 = new int[5];
        this.groups[2] = group30;
        int[] group40 = new int[5];
        this.groups[3] = group40;
        int[] group50 = new int[5];
        this.groups[4] = group50;
        int[] group60 = new int[5];
        this.groups[5] = group60;
        int[] group70 = new int[5];
        this.groups[6] = group70;
        int[] group80 = new int[5];
        this.groups[7] = group80;
        int[] group90 = new int[5];
        this.groups[8] = group90;
        int[] group100 = new int[5];
        this.groups[9] = group100;
        int[] group400 = new int[5];
        this.groups[10] = group400;
        int[] group800 = new int[5];
        this.groups[11] = group800;
        // Placeholders occupy every slot before the real set is decoded below, so bitmaps has no
        // null entries once this loop ends.
        for (int i = 0; 5 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.drawable.init);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, R.drawable.init)");
            this.bitmaps[i] = decodeResource;
        }
        group10[0] = R.drawable.balloon_10a;
        group10[1] = R.drawable.balloon_10b;
        group10[2] = R.drawable.balloon_10c;
        group10[3] = R.drawable.balloon_10d;
        group10[4] = R.drawable.balloon_10e;
        group20[0] = R.drawable.balloon_20a;
        group20[1] = R.drawable.balloon_20b;
        group20[2] = R.drawable.balloon_20c;
        group20[3] = R.drawable.balloon_20d;
        group20[4] = R.drawable.balloon_20e;
        group30[0] = R.drawable.balloon_30a;
        group30[1] = R.drawable.balloon_30b;
        group30[2] = R.drawable.balloon_30c;
        group30[3] = R.drawable.balloon_30d;
        group30[4] = R.drawable.balloon_30e;
        group40[0] = R.drawable.balloon_40a;
        group40[1] = R.drawable.balloon_40b;
        group40[2] = R.drawable.balloon_40c;
        group40[3] = R.drawable.balloon_40d;
        group40[4] = R.drawable.balloon_40e;
        group50[0] = R.drawable.balloon_50a;
        group50[1] = R.drawable.balloon_50b;
        group50[2] = R.drawable.balloon_50c;
        group50[3] = R.drawable.balloon_50d;
        group50[4] = R.drawable.balloon_50e;
        group60[0] = R.drawable.balloon_60a;
        group60[1] = R.drawable.balloon_60b;
        group60[2] = R.drawable.balloon_60c;
        group60[3] = R.drawable.balloon_60d;
        group60[4] = R.drawable.balloon_60e;
        group70[0] = R.drawable.balloon_70a;
        group70[1] = R.drawable.balloon_70b;
        group70[2] = R.drawable.balloon_70c;
        group70[3] = R.drawable.balloon_70d;
        group70[4] = R.drawable.balloon_70e;
        group80[0] = R.drawable.balloon_80a;
        group80[1] = R.drawable.balloon_80b;
        group80[2] = R.drawable.balloon_80c;
        group80[3] = R.drawable.balloon_80d;
        group80[4] = R.drawable.balloon_80e;
        group90[0] = R.drawable.balloon_90a;
        group90[1] = R.drawable.balloon_90b;
        group90[2] = R.drawable.balloon_90c;
        group90[3] = R.drawable.balloon_90d;
        group90[4] = R.drawable.balloon_90e;
        group100[0] = R.drawable.balloon_100a;
        group100[1] = R.drawable.balloon_100b;
        group100[2] = R.drawable.balloon_100c;
        group100[3] = R.drawable.balloon_100d;
        group100[4] = R.drawable.balloon_100e;
        group400[0] = R.drawable.balloon_400a;
        group400[1] = R.drawable.balloon_400b;
        group400[2] = R.drawable.balloon_400c;
        group400[3] = R.drawable.balloon_400d;
        group400[4] = R.drawable.balloon_400e;
        group800[0] = R.drawable.balloon_800a;
        group800[1] = R.drawable.balloon_800b;
        group800[2] = R.drawable.balloon_800c;
        group800[3] = R.drawable.balloon_800d;
        group800[4] = R.drawable.balloon_800e;
        // nextInt(12) yields 0 to 11, one row of groups; for example, 10 selects the group400 row.
        this.randomIndex = new Random().nextInt(12);
        for (int i = 0; 5 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, this.groups[this.randomIndex][i]);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, mGroup[randomIndex][i])");
            this.bitmaps[i] = decodeResource;
        }
        // Frame size is read from the first bitmap only.
        this.frameWidth = this.bitmaps[0].getWidth();
        this.frameHeight = this.bitmaps[0].getHeight();
        this.frameLimit = 8;
    }

    public final void configure(float scaleX, float scaleY, int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // cellHeight is the scaled screen height and intervalMs is 1000 divided by it. For
        // example, height 1920 and scaleY 0.5 give cellHeight 960 and intervalMs about 1.04. A
        // zero height or scale makes this float division return Infinity rather than throw.
        this.intervalMs = 1000 / (this.cellHeight = height * scaleY);
    }

    /**
     * Decodes the row at the current randomIndex again without picking a new row, and without
     * touching isReloading.
     */
    public final void reload(Resources resources) {
        Checks.checkNotNullParameter(resources, "res");
        for (int i = 0; 5 > i; i++) {
            Bitmap decodeResource = BitmapFactory.decodeResource(resources, this.groups[this.randomIndex][i]);
            Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, mGroup[mRandomIndex][i])");
            this.bitmaps[i] = decodeResource;
        }
        this.frameWidth = this.bitmaps[0].getWidth();
        this.frameHeight = this.bitmaps[0].getHeight();
        // 8 is the length of frameOrder, not the bitmap count.
        this.frameLimit = 8;
    }
}
