package jp.co.weltalin.android.voice.ui;

import androidx.annotation.NonNull;

import jp.co.weltalin.android.yjvoice2.recognizer.config.TextNormalizer;

public enum RecognizerParams$Filter {
    /**
     * 認識結果をそのまま返す。数字は漢数字で返す
     */
    NORMAL,

    /**
     * 認識結果に含まれる数字をアラビア数字に変換し、文字列として結合した結果を返す
     */
    NUMBER,

    /**
     * 認識結果に含まれる制御文字を変換し、文字列として結合した結果を返す
     * 文字列の区切り文字となる制御文字の場合は、その位置に空白文字を挿入する
     */
    SENTENCE;

    /**
     * There is one case per constant. The default falls back to Normal and is reached only if a
     * constant is added without its own case.
     */
    @NonNull
    TextNormalizer toYjvoValue() {
        switch (this) {
            case NORMAL:
                return TextNormalizer.Normal;
            case NUMBER:
                return TextNormalizer.Number;
            case SENTENCE:
                return TextNormalizer.Sentence;
            default:
                return TextNormalizer.Normal;
        }
    }
}
