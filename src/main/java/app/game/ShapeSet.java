package app.game;

import util.Checks;

/**
 * Holds the missiles and two motion trackers: xTracker follows the first finger on a missile,
 * yTracker a second one.
 */
public final class ShapeSet {
    public Missile[] shapes;
    public int shapeCount;
    public MotionTracker xTracker = new MotionTracker();
    public MotionTracker yTracker = new MotionTracker();

    /**
     * Fails through Checks when no shapes array has been set.
     */
    public final Missile[] getShapes() {
        Missile[] current = this.shapes;
        if (current != null) {
            return current;
        }
        Checks.uninitialized("mShapes");
        throw null;
    }
}
