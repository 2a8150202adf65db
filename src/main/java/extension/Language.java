package extension;

/**
 * A language, known by its code, for example "en" or "es".
 */
public class Language {
    private final String langCode;

    public Language(String langCode) {
        this.langCode = langCode;
    }

    public String getLangCode() {
        return langCode;
    }
}
