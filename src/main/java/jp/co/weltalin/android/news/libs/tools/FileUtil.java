/*
 * Reads a whole classpath resource into memory and returns it as a string.
 */
package jp.co.weltalin.android.news.libs.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * クラスパス上のリソースファイル読み込みユーティリティ.
 */
public class FileUtil {

    /**
     * クラスパス上のリソースファイルを文字列で取得する.
     * @param fileName ファイル名
     * @return 文字列
     */
    public static String readResourceAsString(String fileName) {
        // AppUtil's class loader resolves the name, so it is taken as a path relative to the
        // classpath root, without a leading slash.
        InputStream inputStream = AppUtil.class.getClassLoader().getResourceAsStream(fileName);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            // Copies 1024-byte chunks until read reports end of stream. An IOException returns
            // null, and the stream is closed in either case.
            while ((length = inputStream.read(buffer)) >= 0) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                // close failure is ignored
            }
        }
        byte[] responseByte = byteArrayOutputStream.toByteArray();
        // The bytes are decoded with the platform default charset.
        return new String(responseByte);
    }
}
