/*
 * Mutable holder that HttpRequest fills with raw body bytes, the header map and the status code.
 */
package http;

import java.util.Map;

public class HttpResponse2 {
    private byte[] body;

    public String getBody() {
        // Decodes with the platform default charset; throws NullPointerException if setBody was
        // never called.
        return new String(body);
    }

    private Map headers;

    public Map getHeaders() {
        return headers;
    }

    private int statusCode;

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
