/*
 * Chooses a Translator from the extension's API name: "microsoft" gets its key and region,
 * "vertex", "gemini" or "google" get the Vertex key, project, location and model, and any other
 * name falls back to the Argos OpenTech translator.
 */
package translation;

import extension.TranslatorExtension;

import translation.translators.ArgosOpenTechTranslator;
import translation.translators.MicrosoftTranslator;
import translation.translators.VertexGeminiTranslator;

public class TranslatorFactory {
    public static Translator get(TranslatorExtension extension) {
        // Matching is exact and case-sensitive, so "Microsoft" falls through to the Argos default.
        String api = extension.getApi();
        if (api.equals("microsoft")) {
            return new MicrosoftTranslator(extension.getMicrosoftKey(), extension.getMicrosoftRegion());
        }
        if (api.equals("vertex") || api.equals("gemini") || api.equals("google")) {
            return new VertexGeminiTranslator(
                    extension.getVertexApiKey(),
                    extension.getVertexProject(),
                    extension.getVertexLocation(),
                    extension.getVertexModel()
            );
        }
        return new ArgosOpenTechTranslator();
    }
}
