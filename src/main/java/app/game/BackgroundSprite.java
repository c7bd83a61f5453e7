/*
 * A Sprite whose image is the play-screen background drawable, decoded once when it is
 * constructed.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import util.Checks;

import com.lannorel.balloonsmasher.R;

public final class BackgroundSprite extends Sprite {

    public BackgroundSprite(Resources resources) {
        // BitmapFactory decodes on the constructing thread, so construction blocks until the
        // bitmap is loaded.
        Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.drawable.bg_play_v);
        Checks.checkNotNullExpressionValue(decodeResource, "decodeResource(res, R.drawable.bg_play_v)");
        this.image = decodeResource;
    }
}
