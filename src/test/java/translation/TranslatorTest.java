/*
 * Checks translator selection and translation: helper methods build a translator from inline
 * settings text via TranslatorFactory and translate TEXTS from English. One test drives the
 * command-line main with redirected standard streams. The assertions compare against fixed Spanish
 * output and error-message prefixes.
 */
package translation;

import static org.junit.Assert.*;

import extension.*;

import java.io.*;
import java.util.List;

import org.junit.Test;

import translation.translators.*;

/** Runs against the stand-in that stubs/start brings up. */
public class TranslatorTest {
    static final List<String> TEXTS = List.of("Hello world", "Good morning,\nMy friend");
    static final List<String> SPANISH = List.of("Hola Mundo", "Buenos d\u00edas,\nMi amigo");

    static Translator translator(String settings) throws IOException {
        return TranslatorFactory.get(new TranslatorExtension(new StringReader(settings)));
    }

    static List<String> translate(String settings, String langDst) throws Exception {
        return translator(settings).translateAll(TEXTS, new Language("en"), new Language(langDst));
    }

    @Test
    public void startTranslatesEachInputLineThroughArgos() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Joined with \n, the two texts become three input lines because the second contains a
        // newline; main translates each line alone, so the expected output is three Spanish lines,
        // each ending in a newline.
        System.setIn(new ByteArrayInputStream(String.join("\n", TEXTS).getBytes("UTF-8")));
        System.setOut(new PrintStream(printed));
        TranslatorExtension.main(new String[] {"translator.properties", "en", "es"});
        assertEquals(String.join("\n", SPANISH) + "\n", printed.toString("UTF-8"));
    }

    @Test
    public void vertexAndMicrosoftTranslateEachText() throws Exception {
        assertEquals(SPANISH, translate("api=vertex\nvertex.key=k\nvertex.project=p\nvertex.location=us-central1", "es"));
        assertEquals(SPANISH, translate("api=microsoft\nmicrosoft.key=k", "es"));
    }

    @Test
    public void missingSettingsAndUnknownLanguagesAreRefused() throws Exception {
        // Each case holds settings, a target code and the expected message prefix; the Microsoft
        // key " " trims to empty, and the Argos fr case expects the non-200 message that post
        // builds.
        String[][] cases = {{"api=vertex\nvertex.project=p\nvertex.location=l", "es", "Vertex API key is missing"},
            {"api=vertex\nvertex.key=k\nvertex.location=l", "es", "Vertex project id is missing"},
            {"api=vertex\nvertex.key=k\nvertex.project=p", "es", "Vertex location is missing"},
            {"api=microsoft\nmicrosoft.key= ", "es", "Microsoft key is missing"},
            {"api=argos", "fr", "Translation failed with code: 400, Error: Mode eng-fr"}};
        for (String[] c : cases) {
            try {
                // Reaching fail means no exception was thrown; the returned list goes into the
                // failure message.
                fail(c[0] + " gave " + translate(c[0], c[1]));
            } catch (TranslationException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(c[2]));
            }
        }
    }

    @Test
    public void apiChoosesTheTranslator() throws Exception {
        assertTrue(translator("api=gemini") instanceof VertexGeminiTranslator);
        assertTrue(translator("api=google") instanceof VertexGeminiTranslator);
        // Empty settings make getApi return "", and that selects the Argos translator.
        assertTrue(translator("") instanceof ArgosOpenTechTranslator);
    }
}
