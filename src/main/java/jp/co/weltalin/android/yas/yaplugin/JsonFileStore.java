/*
 * Reads and writes JSON objects as UTF-8 text. The config is read from a classpath resource, and
 * every failure is thrown to the caller. Record files in filesDir are handled more quietly:
 * failures are logged through DebugLog and turn into null or no write. readJson returns null both
 * for a missing file and for malformed content, so exists is the way to tell these two cases
 * apart.
 */
package jp.co.weltalin.android.yas.yaplugin;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONファイルの読み書き。<br>
 * 設定ファイルはアプリのクラスパス上のリソースから（FileUtil と同じく）、記録用のファイルはアプリの内部ストレージ（filesDir）から読み書きする。
 */
class JsonFileStore {

    private JsonFileStore() {
    }

    /**
     * クラスパス上の設定ファイルを読み込む。
     *
     * @throws IOException   ファイルが無い、または読めないとき
     * @throws JSONException JSONとして正しくないとき
     */
    static JSONObject readConfigJson(Context context, String fileName) throws IOException, JSONException {
        // try-with-resources closes the stream even when the JSON parse throws.
        try (InputStream in = JsonFileStore.class.getClassLoader().getResourceAsStream(fileName)) {
            if (in == null) {
                // getResourceAsStream returns null for a missing resource instead of throwing, so
                // that case is turned into an IOException here.
                throw new FileNotFoundException(fileName);
            }
            return new JSONObject(readAll(in));
        }
    }

    /** 内部ストレージにファイルがあるか。 */
    static boolean exists(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    /** 内部ストレージのファイルを読み込む。読めない、またはJSONとして正しくないときは null。 */
    @Nullable
    static JSONObject readJson(Context context, String fileName) {
        try (InputStream in = context.openFileInput(fileName)) {
            return new JSONObject(readAll(in));
        } catch (IOException | JSONException e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }

    /** 内部ストレージのファイルに書き込む（上書き）。失敗はログのみ。 */
    static void writeJson(Context context, String fileName, JSONObject json) {
        // MODE_PRIVATE replaces any existing content, and the file stays private to this app.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            DebugLog.logDebug("ファイルに書き込めませんでした。");
            DebugLog.logThrowable(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        // read returns -1 only at end of stream. A read of fewer than 4096 bytes copies just that
        // many bytes.
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        // Decoding only after all bytes are gathered keeps a multi-byte UTF-8 character from being
        // split across two chunks.
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
