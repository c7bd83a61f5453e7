/*
 * Follows one pointer's position, counts the calls in which it moved by more than 2 pixels, and
 * reports the latest vertical step as a signed delta. It can also hold a Missile as its target.
 */
package app.game;

import util.Checks;

public final class MotionTracker {
    public int changeCount;
    public int delta;
    public int lastX;
    public int lastY;
    public boolean moved;
    public int startX;
    public Missile target;
    public int pointerId = 444444;

    public final void track(int x, int y) {
        // a coordinate only counts as moved when it changes by more than 2 pixels
        int previousX = this.lastX;
        if (x < previousX && previousX - x > 2) {
            this.lastX = x;
            this.moved = true;
        } else if (x > previousX && x - previousX > 2) {
            this.lastX = x;
            this.moved = true;
        }
        // Only the vertical axis reports a delta. lastY 100 and y 95 give delta -5 and lastY 95,
        // while y 98 gives delta 0 and leaves lastY at 100.
        int previousY = this.lastY;
        if (y < previousY && previousY - y > 2) {
            this.delta = -(previousY - y);
            this.lastY = y;
            this.moved = true;
        } else if (y <= previousY || y - previousY <= 2) {
            this.delta = 0;
        } else {
            this.delta = y - previousY;
            this.lastY = y;
            this.moved = true;
        }
        // changeCount grows at most once per call, even when both axes moved.
        if (this.moved) {
            this.changeCount++;
            this.moved = false;
        }
    }

    /**
     * lastX, lastY and target are left unchanged, so the next track compares against the last
     * accepted position.
     */
    public final void reset() {
        this.pointerId = 444444;
        this.startX = 0;
        this.changeCount = 0;
        this.delta = 0;
        this.moved = false;
    }

    public final void setTarget(Missile missile) {
        Checks.checkNotNullParameter(missile, "<set-?>");
        this.target = missile;
    }
}
