package translation;

/**
 * A translation that could not be done, with the reason as its message.
 */
public class TranslationException extends Exception {
    public TranslationException(String message) {
        super(message);
    }
}
