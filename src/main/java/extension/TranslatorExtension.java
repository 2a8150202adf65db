/*
 * Loads translator settings from a properties source and exposes each key through a getter. Its
 * main method runs one job from the command line: it reads the settings file named by the first
 * argument and reads standard input as lines. It translates those lines with the translator that
 * TranslatorFactory picks for the settings, then prints each result to standard output. A
 * TranslationException ends the run with its message on standard error and exit status 1.
 */
package extension;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.util.*;

import translation.TranslationException;
import translation.TranslatorFactory;

/**
 * The settings, read from a properties file, and the start.
 */
public class TranslatorExtension {
    private final Properties settings = new Properties();

    public TranslatorExtension(Reader reader) throws IOException {
        settings.load(reader);
    }

    /**
     * Returns an empty string rather than null when api is unset; the other getters return null
     * for an absent key.
     */
    public String getApi() { return settings.getProperty("api", ""); }
    public String getMicrosoftKey() { return settings.getProperty("microsoft.key"); }
    public String getMicrosoftRegion() { return settings.getProperty("microsoft.region"); }
    public String getVertexApiKey() { return settings.getProperty("vertex.key"); }
    public String getVertexProject() { return settings.getProperty("vertex.project"); }
    public String getVertexLocation() { return settings.getProperty("vertex.location"); }
    public String getVertexModel() { return settings.getProperty("vertex.model"); }

    /** Arguments: the settings file, the source and the target language code. */
    public static void main(String[] args) throws IOException {
        TranslatorExtension extension = new TranslatorExtension(new FileReader(args[0], UTF_8));
        // String.lines splits on \n, \r or \r\n, so an input text spanning several lines is
        // translated as separate lines.
        List<String> lines = new String(System.in.readAllBytes(), UTF_8).lines().toList();
        PrintStream out = new PrintStream(System.out, true, UTF_8);
        try {
            for (String line : TranslatorFactory.get(extension).translateAll(lines, new Language(args[1]), new Language(args[2])))
                out.println(line);
        } catch (TranslationException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
