// Stands in for the news server's push registration, which can't be had here: the app posts
// v2/token (form fields os, uid, regid, ver, device, settings, token, old_regid) whenever its push
// settings change. The server keeps the latest registration of each device (by uid).
package newsapi;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Handler of the device registration: stores the posted form by uid; a form lacking a field the app always sends is refused. */
public final class DeviceTokenApi {
    static final String PATH = "/v2/token";

    /** The latest registration of each device, by uid. */
    public final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();

    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
            NewsApiServer.reply(exchange, "POST".equals(exchange.getRequestMethod()) ? 404 : 405, "{}");
            return;
        }
        Map<String, String> form;
        try (InputStream in = exchange.getRequestBody()) {
            form = NewsApiServer.parseQuery(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String field : new String[] {"uid", "regid", "settings", "token"}) {
            if (form.getOrDefault(field, "").isEmpty()) {
                NewsApiServer.reply(exchange, 400, "{}");
                return;
            }
        }
        registrations.put(form.get("uid"), form);
        NewsApiServer.reply(exchange, 200, "{}");
    }
}
