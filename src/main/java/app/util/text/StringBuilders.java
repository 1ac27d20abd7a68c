package app.util.text;

/**
 * Starts a StringBuilder with the given text.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String text) {
        // Null text throws, as the StringBuilder(String) constructor does.
        return new StringBuilder(text);
    }
}
