/*
 * Sends blocking HTTP GET and form-encoded POST requests through HttpURLConnection and collects
 * status, headers and body into an HttpResponse2. Each call opens a fresh connection, reads the
 * whole body into memory, and disconnects in a finally block. When reading the body throws
 * FileNotFoundException, which HttpURLConnection does for statuses such as 404 and 410, the error
 * body is read, logged and the exception rethrown. The one exception to that is a GET answered
 * with 404, which is returned as a normal response. get and post are the token-less shortcuts.
 */
package http;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.deeplink.UrlUtil;
import jp.co.weltalin.approach.ApproachLogger;

public class HttpRequest {
    protected static HttpURLConnection openConnection(String url) throws IOException {
        URL urlObj;

        urlObj = new URL(url);

        HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();

        // Redirects are not followed, so a 3xx reply comes back as the response itself, with its
        // own status and body.
        connection.setInstanceFollowRedirects(false);
        connection.setUseCaches(false);
        // Both limits are 3000 ms. A slow connect, or a pause in the body longer than that,
        // surfaces as an IOException (SocketTimeoutException) from the request method.
        connection.setReadTimeout(3000);
        connection.setConnectTimeout(3000);

        return connection;
    }

    public static HttpResponse2 getWithToken(String url, String token) throws IOException {
        HttpURLConnection connection = null;
        BufferedInputStream input = null;
        ByteArrayOutputStream output = null;
        // code stays 0 until getResponseCode returns, so a logged status of 0 means the failure
        // came before any status was known.
        int code = 0;

        connection = openConnection(url);

        connection.setRequestMethod("GET");

        // A null token sends the request without an Authorization header; that is the only
        // difference between get() and getWithToken.
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }

        HttpResponse2 httpResponse = new HttpResponse2();

        try {
            connection.connect();

            // getHeaderFields and getResponseCode complete the request, so headers and status are
            // stored before the body read can throw.
            httpResponse.setHeaders(connection.getHeaderFields());

            code = connection.getResponseCode();
            httpResponse.setStatusCode(code);

            input = new BufferedInputStream(connection.getInputStream());
            output = new ByteArrayOutputStream();

            // Copies the stream in 8 KB chunks until read returns -1. For example, a 20,000-byte
            // body takes reads of 8192, 8192 and 3616 bytes.
            byte[] data = new byte[8192];
            int length;
            while ((length = input.read(data)) != -1) {
                output.write(data, 0, length);
            }

            httpResponse.setBody(output.toByteArray());

            connection.getInputStream().close();

        } catch (FileNotFoundException e) {
            // getInputStream threw because of the status, so the server's error body is read from
            // getErrorStream into the same response object.
            input = new BufferedInputStream(connection.getErrorStream());
            output = new ByteArrayOutputStream();

            byte[] data = new byte[8192];
            int length;
            while ((length = input.read(data)) != -1) {
                output.write(data, 0, length);
            }

            httpResponse.setBody(output.toByteArray());

            ApproachLogger.error("HttpRequest", "GET Request failed. Status:" + code);
            ApproachLogger.debug("HttpRequest", "Header:" + httpResponse.getHeaders().toString() + " Body: " + httpResponse.getBody());

            connection.getErrorStream().close();

            // Only a GET with status 404 returns here, carrying its headers and error body instead
            // of an exception. Any other status that reached this branch, such as 410, is
            // rethrown.
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                return httpResponse;
            }

            throw e;
        } catch (IOException e) {
            ApproachLogger.exception("HttpRequest", "GET Request failed.", e);

            // getErrorStream returns null when the server sent no error body, for example after a
            // connect failure, hence the check.
            if (connection.getErrorStream() != null) {
                connection.getErrorStream().close();
            }

            throw e;
        } finally {
            // Runs on every path, including the 404 return, so the connection is disconnected and
            // both streams are closed before the method leaves.
            if (connection != null) {
                connection.disconnect();
            }
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }

        return httpResponse;
    }

    public static HttpResponse2 postWithToken(String url, Map<String, String> params, @Nullable String token) throws IllegalArgumentException, IOException {
        // Parameters are encoded before the connection is opened, so anything encodeQuery throws
        // propagates before any connection exists.
        String query = UrlUtil.encodeQuery(params);

        HttpURLConnection connection = null;
        OutputStream output = null;
        BufferedWriter writer = null;
        BufferedInputStream input = null;
        ByteArrayOutputStream baos = null;
        int code = 0;

        connection = openConnection(url);

        // setDoOutput(true) is what allows getOutputStream below to send a request body.
        connection.setDoOutput(true);
        connection.setDoInput(true);

        connection.setRequestMethod("POST");

        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("charset", "utf-8");
        // Content-Length is the byte count of the encoded query; for example, "a=1&b=2" gives 7.
        connection.setRequestProperty("Content-Length", "" + Integer.toString(query.getBytes().length));
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try {
            // getOutputStream opens the connection and starts the request, so the connect() call
            // further down has no further effect.
            output = connection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));

            writer.write(query);
        } finally {
            if (writer != null) {
                writer.flush();
            }
            if (writer != null) {
                writer.close();
            }
            if (output != null) {
                output.close();
            }
        }

        HttpResponse2 httpResponse = new HttpResponse2();

        try {
            connection.connect();

            httpResponse.setHeaders(connection.getHeaderFields());

            code = connection.getResponseCode();
            httpResponse.setStatusCode(code);

            input = new BufferedInputStream(connection.getInputStream());
            baos = new ByteArrayOutputStream();

            byte[] data = new byte[8192];
            int length;
            while ((length = input.read(data)) != -1) {
                baos.write(data, 0, length);
            }

            httpResponse.setBody(baos.toByteArray());

            connection.getInputStream().close();
        } catch (FileNotFoundException e) {
            // This reads the error body the same way as getWithToken, but a POST never returns
            // from here: every FileNotFoundException, 404 included, is rethrown after logging.
            input = new BufferedInputStream(connection.getErrorStream());
            baos = new ByteArrayOutputStream();

            byte[] data = new byte[8192];
            int length;
            while ((length = input.read(data)) != -1) {
                baos.write(data, 0, length);
            }

            httpResponse.setBody(baos.toByteArray());

            ApproachLogger.error("HttpRequest", "POST Request failed. (" + code + ")");
            ApproachLogger.debug("HttpRequest", "Header:" + httpResponse.getHeaders().toString() + " Body: " + httpResponse.getBody());

            connection.getErrorStream().close();
            throw e;
        } catch (IOException e) {
            ApproachLogger.error("HttpRequest", "POST Request failed. (" + code + ")");

            if (connection.getErrorStream() != null) {
                connection.getErrorStream().close();
            }
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (input != null) {
                input.close();
            }
            if (baos != null) {
                baos.close();
            }

        }

        return httpResponse;
    }

    public static HttpResponse2 get(String url) throws IOException {
        return getWithToken(url, null);
    }

    public static HttpResponse2 post(String url, Map<String, String> params) throws IllegalArgumentException, IOException {
        // Token-less POST; DeferredRegisterTask sends its registration through this.
        return postWithToken(url, params, null);
    }
}
