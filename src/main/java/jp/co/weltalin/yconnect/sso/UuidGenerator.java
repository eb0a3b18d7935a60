/*
 * Returns a new random version 4 UUID on each call, as the standard 36-character hyphenated
 * string.
 */
package jp.co.weltalin.yconnect.sso;

import java.util.UUID;

/**
 * Uniqueな文字列を生成するクラス。
 */
public class UuidGenerator {
    /**
     * uuidを生成します
     * @return uuid
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
