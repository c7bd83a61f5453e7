/*
 * Resolves the app's launcher activity, starts it as PlayActivity and renders a frame of its game
 * view, which is saved as a PNG. Pixel colours are then checked at the corner, the top centre, the
 * missile and the balloon, and a row is scanned for score text.
 */
package com.lannorel.balloonsmasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.List;

public class StartTest extends GameTest {

    @Test
    public void launcherEntryStartsPlayWhichDrawsAFrame() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.lannorel.balloonsmasher");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one match is required, so found.get(0) names the launcher activity.
        assertEquals(1, found.size());
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        PlayActivity play = launch(main).get();
        assertNotNull(play.findViewById(R.id.b_pause));
        GameView view = play.findViewById(R.id.gameview);

        Bitmap shot = frame(view, 3000);
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/frame.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PlayActivity drew a " + shot.getWidth() + "x" + shot.getHeight() + " frame: target/frame.png");
        // Samples are inset by 2 pixels so they fall inside the drawn area rather than on its
        // edge.
        assertEquals(0xff87ceeb, shot.getPixel(view.screenWidth - 2, view.screenHeight - 2));
        assertEquals(0xff795548, shot.getPixel(view.screenWidth / 2, 2));
        assertEquals(0xff37474f, shot.getPixel(view.missileX + 2, view.screenHeight - 2));
        // the balloon has risen from the bottom into sight
        assertTrue(view.balloon.posY < view.screenHeight - view.balloon.frameHeight);
        assertEquals(0xffe53935, shot.getPixel(view.balloonStartX + 2, view.balloon.posY + 2));
        int text = 0;
        // Counts pixels in the left half of the row 12 pixels below arch.frameHeight that differ
        // from the corner colour asserted above; one differing pixel is enough.
        for (int x = 0; x < view.screenWidth / 2; x++) {
            text += shot.getPixel(x, view.arch.frameHeight + 12) == 0xff87ceeb ? 0 : 1;
        }
        assertTrue("score text shows", text > 0);
    }
}
