/*
 * Base holder for a bitmap image with position, scale, speed and draw-order fields;
 * BackgroundSprite extends it.
 */
package app.game;

import android.graphics.Bitmap;

import util.Checks;

public class Sprite {
    public Bitmap image;
    public int posX;
    public int posY;
    // the second background tile's top
    public int y2;
    public float scale;
    public float speedX;
    public float speedY;
    public int zOrder;

    /**
     * Returns image when it is set. When it is unset, this calls Checks.uninitialized and, if that
     * returns, throws NullPointerException through throw null.
     */
    public final Bitmap getImage() {
        Bitmap bitmap = this.image;
        if (bitmap != null) {
            return bitmap;
        }
        Checks.uninitialized("mImage");
        throw null;
    }
}
