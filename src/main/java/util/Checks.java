package util;

/**
 * Null and initialisation checks for the app.game classes: each throws where a required value is
 * missing.
 */
public final class Checks {

    /**
     * Static helpers only, never instantiated.
     */
    private Checks() {
    }

    /** Fails when an expression that must give a value gave null. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            // The message names the expression that gave null.
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Fails when a parameter that must be set is null. */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Fails for a property read before it was set. */
    public static void uninitialized(String name) {
        // Always throws, so callers never get past this call.
        throw new IllegalStateException("property " + name + " has not been initialized");
    }
}
