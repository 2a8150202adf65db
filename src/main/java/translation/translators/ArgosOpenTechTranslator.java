/*
 * Translates one text per call through a LibreTranslate endpoint that needs no key. It posts the
 * text with the source and target codes and plain-text format, and returns the translatedText
 * field of the JSON reply.
 */
package translation.translators;

import com.squareup.okhttp.Request;

import extension.Language;

import org.json.JSONObject;

import translation.TranslationException;
import translation.Translator;

/**
 * Translator using Argos OpenTech's public LibreTranslate instance, which needs no key.
 */
public class ArgosOpenTechTranslator extends Translator {
    private static final String ENDPOINT = "https://translate.argosopentech.com/translate";

    protected String translate(String text, Language langSrc, Language langDst) throws TranslationException {
        JSONObject requestJson = new JSONObject().put("q", text).put("source", langSrc.getLangCode())
                .put("target", langDst.getLangCode()).put("format", "text");
        String reply = post(new Request.Builder().url(ENDPOINT), requestJson.toString());
        // A reply without translatedText makes getString throw a JSONException rather than a
        // TranslationException.
        return new JSONObject(reply).getString("translatedText");
    }
}
