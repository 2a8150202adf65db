/*
 * Shared base for HTTP translators: a subclass implements the single-text translate and can build
 * its request with post, which sends a JSON body and returns the reply text. Callers use
 * translateAll. When allowMultiLines is true it hands the whole list to the list overload;
 * otherwise it calls the single-text translate once per entry.
 */
package translation;

import com.squareup.okhttp.*;

import extension.Language;

import java.io.IOException;
import java.util.*;

/**
 * Base of the translators. Those that allow multi lines also translate a whole list at once.
 */
public abstract class Translator {
    private static final MediaType JSON = MediaType.parse("application/json");

    protected abstract String translate(String text, Language langSrc, Language langDst) throws TranslationException;

    protected List<String> translate(List<String> textList, Language langSrc, Language langDst) throws TranslationException {
        return translateAll(textList, langSrc, langDst);
    }

    public boolean allowMultiLines() {
        return false;
    }

    public List<String> translateAll(List<String> textList, Language langSrc, Language langDst) throws TranslationException {
        if (allowMultiLines())
            return translate(textList, langSrc, langDst);
        // The result list keeps the input order, one entry per input; the first
        // TranslationException stops the loop and no partial list is returned.
        List<String> translated = new ArrayList<>();
        for (String text : textList)
            translated.add(translate(text, langSrc, langDst));
        return translated;
    }

    /**
     * Posts the JSON and returns the reply. Any status other than 200 is an error.
     */
    protected static String post(Request.Builder request, String json) throws TranslationException {
        try {
            Response response = new OkHttpClient().newCall(request.post(RequestBody.create(JSON, json)).build()).execute();
            // The body is read before the status check so the error message can carry the server's
            // reply, as in "Translation failed with code: 400, Error: ...".
            String body = response.body().string();
            if (response.code() != 200)
                throw new TranslationException("Translation failed with code: " + response.code() + ", " + body);
            return body;
        } catch (IOException e) {
            throw new TranslationException("Translation request failed");
        }
    }
}
