package app.diagnostic.online.dos.util;

import java.util.Map;

import app.diagnostic.online.util.PatternConstants;

/** Reads a dos server reply. */
public class ResponseParser {

    /** The reply's top-level fields, each as text (PatternConstants.parseJsonToMap). */
    public static Map<String, String> parseJsonMap(String json) {
        return PatternConstants.parseJsonToMap(json);
    }
}
