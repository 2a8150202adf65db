/*
 * Translates one text per call through the Microsoft Translator v3 endpoint, sending the key
 * header and, when set, the region header. The key is checked only when translating, so the
 * translator can be built from incomplete settings and fails only when used.
 */
package translation.translators;

import com.squareup.okhttp.Request;

import extension.Language;

import org.json.JSONArray;
import org.json.JSONObject;

import translation.TranslationException;
import translation.Translator;

/**
 * Translator using the Microsoft Translator Text API v3.
 */
public class MicrosoftTranslator extends Translator {
    private static final String ENDPOINT = "https://api.cognitive.microsofttranslator.com/translate?api-version=3.0";

    private final String key;
    private final String region;

    public MicrosoftTranslator(String key, String region) {
        // Null becomes empty and whitespace is trimmed, so a key of " " counts as missing.
        this.key = key == null ? "" : key.trim();
        this.region = region == null ? "" : region.trim();
    }

    protected String translate(String text, Language langSrc, Language langDst) throws TranslationException {
        if (this.key.isEmpty())
            throw new TranslationException("Microsoft key is missing");

        Request.Builder request = new Request.Builder()
                .url(ENDPOINT + "&from=" + langSrc.getLangCode() + "&to=" + langDst.getLangCode())
                .addHeader("Ocp-Apim-Subscription-Key", this.key);
        if (!this.region.isEmpty())
            request.addHeader("Ocp-Apim-Subscription-Region", this.region);

        String reply = post(request, new JSONArray().put(new JSONObject().put("Text", text)).toString());
        // The reply holds one entry per input object; only the first translation of the first
        // entry is returned.
        return new JSONArray(reply).getJSONObject(0).getJSONArray("translations").getJSONObject(0).getString("text");
    }
}
