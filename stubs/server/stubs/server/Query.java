package stubs.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query parameters of a request. Multi-value parameters come as "a+b" (the app joins them with a
 * literal "+", which decodes to a space), so list() splits on spaces, plus signs and commas.
 */
final class Query {

    private final Map<String, List<String>> values = new LinkedHashMap<>();

    Query(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            values.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** The first value, or null when absent or empty. */
    String value(String key) {
        List<String> v = values.get(key);
        return v == null || v.isEmpty() || v.get(0).trim().isEmpty() ? null : v.get(0).trim();
    }

    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        List<String> v = values.get(key);
        if (v == null) return out;
        for (String s : v) {
            for (String part : s.split("[\\s+,]+")) if (!part.isEmpty()) out.add(part);
        }
        return out;
    }

    int intValue(String key, int fallback) {
        try {
            return value(key) == null ? fallback : Integer.parseInt(value(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The URL with every value of key replaced by one value (other parameters kept as sent). */
    static String withParam(String url, String key, String value) {
        int q = url.indexOf('?');
        String path = q < 0 ? url : url.substring(0, q);
        List<String> pairs = new ArrayList<>();
        if (q >= 0) {
            for (String pair : Arrays.asList(url.substring(q + 1).split("&"))) {
                String k = pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
                if (!pair.isEmpty() && !decode(k).equals(key)) pairs.add(pair);
            }
        }
        pairs.add(key + "=" + value);
        return path + "?" + String.join("&", pairs);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
