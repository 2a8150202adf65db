/*
 * Translates a batch of texts with a Gemini model over the Vertex generateContent REST call. The
 * texts are joined with newlines under one prompt and sent in a single POST. The reply text is
 * split back into one entry per input by counting each input's lines. The single-text overload
 * goes through the batch path.
 */
package translation.translators;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import extension.Language;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import translation.TranslationException;
import translation.Translator;

/**
 * Translator using Vertex AI Gemini models through the Vertex REST endpoint.
 */
public class VertexGeminiTranslator extends Translator {
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final String ENDPOINT_FORMAT = "https://%s-aiplatform.googleapis.com/v1/projects/%s/locations/%s/publishers/google/models/%s:generateContent";

    private final String apiKey;
    private final String projectId;
    private final String location;
    private final String model;

    public VertexGeminiTranslator(String apiKey, String projectId, String location, String model) {
        // Null becomes "" and values are trimmed, so the emptiness checks in translate treat
        // missing and blank settings alike.
        this.apiKey = apiKey == null ? "" : apiKey.trim();
        this.projectId = projectId == null ? "" : projectId.trim();
        this.location = location == null ? "" : location.trim();
        this.model = model == null ? "" : model.trim();
    }

    protected String translate(String text, Language langSrc, Language langDst) throws TranslationException {
        // The batch result always has one entry per input, so index 0 exists even when the reply
        // is shorter than expected.
        return translate(Collections.singletonList(text), langSrc, langDst).get(0);
    }

    protected List<String> translate(List<String> textList, Language langSrc, Language langDst) throws TranslationException {
        if (this.apiKey.isEmpty())
            throw new TranslationException("Vertex API key is missing");
        if (this.projectId.isEmpty())
            throw new TranslationException("Vertex project id is missing");
        if (this.location.isEmpty())
            throw new TranslationException("Vertex location is missing");

        // A blank model falls back to the default named here.
        final String model = this.model.isEmpty() ? "gemini-2.5-pro" : this.model;
        final String apiUrl = String.format(ENDPOINT_FORMAT, this.location, this.projectId, this.location, model);

        // Inputs are joined with single newlines, so the reply can be mapped back by line counts
        // further down.
        StringBuilder toSend = new StringBuilder();
        for (String s : textList) {
            if (toSend.length() > 0)
                toSend.append("\n");
            toSend.append(s);
        }

        JSONObject requestJson = new JSONObject();
        JSONArray contents = new JSONArray();
        JSONObject content = new JSONObject();
        JSONArray parts = new JSONArray();
        JSONObject part = new JSONObject();
        // The prompt names the languages by their codes and puts the joined text after a newline.
        part.put("text", "Translate from " + langSrc.getLangCode() + " to " + langDst.getLangCode() + ":\n" + toSend.toString());
        parts.put(part);
        content.put("parts", parts);
        contents.put(content);
        requestJson.put("contents", contents);

        JSONObject generationConfig = new JSONObject();
        generationConfig.put("temperature", 0.2);
        generationConfig.put("maxOutputTokens", 2048);
        requestJson.put("generationConfig", generationConfig);

        // The API key travels as a query parameter rather than a header.
        Request request = new Request.Builder()
                .url(apiUrl + "?key=" + this.apiKey)
                .post(RequestBody.create(JSON, requestJson.toString()))
                .addHeader("Content-Type", "application/json")
                .build();

        OkHttpClient httpClient = new OkHttpClient();
        Response response;
        try {
            response = httpClient.newCall(request).execute();
        } catch (IOException e) {
            throw new TranslationException("Vertex request failed");
        }

        // For a non-200 status the error message carries the response body when it can be read,
        // and only the status code otherwise.
        if (response.code() != 200) {
            try {
                String body = response.body().string();
                throw new TranslationException("Translation failed with code: " + response.code() + ", " + body);
            } catch (IOException e) {
                throw new TranslationException("Translation failed with code: " + response.code());
            }
        }

        try {
            JSONObject responseJson = new JSONObject(response.body().string());
            JSONArray candidates = responseJson.getJSONArray("candidates");
            if (candidates.length() == 0)
                throw new TranslationException("No translation candidates returned");

            // Only the first part of the first candidate is read. Any further candidates or parts
            // are ignored.
            JSONArray candidateParts = candidates.getJSONObject(0)
                    .getJSONObject("content")
                    .getJSONArray("parts");
            if (candidateParts.length() == 0)
                throw new TranslationException("No translation text returned");

            String translatedText = candidateParts.getJSONObject(0).getString("text");
            // Each input takes as many reply lines as it has. Missing lines become "", so the result
            // always has one entry per input. For example, 3 inputs and a 2-line reply give a
            // third entry of "".
            List<String> lines = List.of(translatedText.split("\\r?\\n"));
            ArrayList<String> translated = new ArrayList<>();
            for (int i = 0, line = 0; i < textList.size(); ++i) {
                // Each input's line count is taken with limit -1, so its trailing empty lines
                // still count, but the reply split above drops trailing empty lines. For example,
                // inputs "a\nb" and "c" with reply "x\ny\nz" give "x\ny" then "z". Capping at
                // lines.size() keeps subList in range once the reply runs out.
                int end = Math.min(line + textList.get(i).split("\\r?\\n", -1).length, lines.size());
                translated.add(String.join("\n", lines.subList(line, end)));
                line = end;
            }
            return translated;
        } catch (IOException | JSONException e) {
            throw new TranslationException("Vertex response parse failed");
        }
    }

    /**
     * Multi-line inputs are supported because translate maps the reply back by each input's line
     * count.
     */
    @Override
    public boolean allowMultiLines() {
        return true;
    }
}
