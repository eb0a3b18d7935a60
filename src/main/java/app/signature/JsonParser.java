package app.signature;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the parameters of an authentication challenge such as
 * {@code Bearer realm="example", error="invalid_token"} into a map (quotes removed).
 */
public final class JsonParser {
    private static final Pattern PARAM = Pattern.compile("([A-Za-z0-9_-]+)\\s*=\\s*(\"([^\"]*)\"|[^,\\s]+)");

    private JsonParser() {
    }

    @NonNull
    public static Map<String, String> parse(@NonNull String header) {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = PARAM.matcher(header);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(2));
        }
        return fields;
    }
}
