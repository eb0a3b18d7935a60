/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection and returns the response body
 * as one string, or null. Both methods reject a null or empty URL up front, apply the connect
 * timeout from the constructor and the caller's headers, and add Connection: close when
 * ExperimentManager.keepAlive is false. The body is read for the listed success codes and also,
 * from the error stream, for 400, 403 and 500 (plus 404 for POST), so a non-null return does not
 * by itself mean success; other status codes and IOExceptions give null.
 */
package jp.co.weltalin.android.mfn;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

final class HttpRequester {
    /**
     * Milliseconds, given to setConnectTimeout on each connection.
     */
    private int connectTimeout;

    HttpRequester(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Decodes as UTF-8 and joins lines read with readLine, which drops line terminators: a body
     * "a\nb" comes back as "ab".
     */
    private String readStream(InputStream in) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String buf;
        while ((buf = reader.readLine()) != null) {
            stringBuilder.append(buf);
        }
        return stringBuilder.toString();
    }

    String get(String url, Map<String, String> headers) {
        HttpURLConnection connection = null;
        BufferedInputStream bis = null;
        String response = null;

        if ((url == null) || url.isEmpty()) {
            DebugLog.logWarn("リクエストを中止しました。URLが正しくありません: " + url);
            return null;
        }

        DebugLog.logInfo("request url=" + url);

        try {
            // コネクションの確立とタイムアウトの設定
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(this.connectTimeout);

            // ヘッダーの設定
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                    DebugLog.logInfo("http header key=" + entry.getKey() + ",value=" + entry.getValue());
                }
            }
            // Set after the caller's headers, so it overrides any Connection header they supplied.
            if (!ExperimentManager.keepAlive) {
                connection.setRequestProperty("Connection", "close");
            }
            connection.connect();

            // レスポンスの読み取り
            int responseCode = connection.getResponseCode();
            DebugLog.logInfo("responseCode=" + responseCode);
            // Error statuses are read from getErrorStream because getInputStream throws
            // IOException for status 400 and above.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    bis = new BufferedInputStream(connection.getInputStream());
                    response = this.readStream(bis);
                    DebugLog.logInfo("リクエスト成功: " + response);
                    break;

                case HttpURLConnection.HTTP_BAD_REQUEST:
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    bis = new BufferedInputStream(connection.getErrorStream());
                    response = this.readStream(bis);
                    DebugLog.logWarn("通信に失敗しました。APIサーバから正常なレスポンスが得られませんでした: " + response);
                    break;

                case HttpURLConnection.HTTP_FORBIDDEN:
                    bis = new BufferedInputStream(connection.getErrorStream());
                    response = this.readStream(bis);
                    DebugLog.logWarn("通信に失敗しました。設定したappidに間違いがないか確認してください: " + response);
                    break;

                // Other codes, including 404 for GET, leave response null.
                default:
                    break;
            }

        } catch (IOException e) {
            // The stack trace is printed and null returned; the finally block still closes the
            // stream and disconnects.
            e.printStackTrace();
            response = null;

        } finally {
            // クローズ処理
            if (bis != null) {
                try {
                    bis.close();

                } catch (IOException e) {
                }
            }
            // Runs after both normal completion and an IOException, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    String post(String url, Map<String, String> headers, final String body) {
        HttpURLConnection connection = null;
        BufferedInputStream bis = null;
        String response = null;

        if ((url == null) || url.isEmpty()) {
            DebugLog.logWarn("リクエストを中止しました。URLが正しくありません: " + url);
            return null;
        }

        DebugLog.logInfo("request url=" + url);

        // An empty body is refused before any connection is opened.
        if ((body == null) || body.isEmpty()) {
            DebugLog.logWarn("リクエストを中止しました。リクエストボディが正しくありません。" + body);
            return null;
        }

        try {
            // コネクションの確立とタイムアウトの設定
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Uses the UTF-8 byte count, not the character count: "あ" is one char but three bytes;
            // it must be set before connect and must equal the number of bytes written below.
            connection.setFixedLengthStreamingMode(body.getBytes("UTF-8").length);
            connection.setConnectTimeout(this.connectTimeout);

            // ヘッダーの設定
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                    DebugLog.logInfo("http header key=" + entry.getKey() + ",value=" + entry.getValue());
                }
            }
            if (!ExperimentManager.keepAlive) {
                connection.setRequestProperty("Connection", "close");
            }
            // The body is written after connecting, through getOutputStream.
            connection.connect();

            OutputStream stream = null;

            // リクエストボディを設定
            try {
                DebugLog.logInfo("request body=" + body);
                stream = new BufferedOutputStream(connection.getOutputStream());
                stream.write(body.getBytes("UTF-8"));
                stream.flush();

            } catch (IOException e) {
                DebugLog.logWarnThrowable("リクエストを中止しました。リクエストボディの変換に失敗しました", e);
                // Returns early; the outer finally still disconnects the connection.
                return null;
            } finally {
                if (stream != null) {
                    // A failure while closing throws IOException, which the outer catch handles as
                    // a communication failure.
                    stream.close();
                }
            }

            // レスポンスの読み取り
            int responseCode = connection.getResponseCode();
            DebugLog.logInfo("responseCode=" + responseCode);
            switch (responseCode) {
                // 202 and 204 count as success; a 204 carries no body, so readStream returns "".
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_ACCEPTED:
                case HttpURLConnection.HTTP_NO_CONTENT:
                    bis = new BufferedInputStream(connection.getInputStream());
                    response = this.readStream(bis);
                    DebugLog.logInfo("リクエスト成功: " + response);
                    break;

                case HttpURLConnection.HTTP_BAD_REQUEST:
                // POST also reads the error body for 404, unlike get.
                case HttpURLConnection.HTTP_NOT_FOUND:
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    bis = new BufferedInputStream(connection.getErrorStream());
                    response = this.readStream(bis);
                    DebugLog.logWarn(
                            "通信に失敗しました。APIサーバから正常なレスポンスが得られませんでした: " + response);
                    break;

                case HttpURLConnection.HTTP_FORBIDDEN:
                    bis = new BufferedInputStream(connection.getErrorStream());
                    response = this.readStream(bis);
                    DebugLog.logWarn("通信に失敗しました。設定したappidに間違いがないか確認してください: " + response);
                    break;

                default:
                    break;
            }

        } catch (IOException e) {
            // Unlike get, the failure is logged through DebugLog rather than printed.
            DebugLog.logWarnThrowable("通信に失敗しました。", e);
            response = null;

        } finally {
            // クローズ処理
            if (bis != null) {
                try {
                    bis.close();

                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
