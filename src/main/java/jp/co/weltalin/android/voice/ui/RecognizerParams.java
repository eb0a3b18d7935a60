package jp.co.weltalin.android.voice.ui;

import androidx.annotation.NonNull;

import jp.co.weltalin.android.yjvoice2.recognizer.config.RecognizeDomain;
import jp.co.weltalin.android.yjvoice2.recognizer.config.TextNormalizer;

/**
 * The recognizer's settings: its domain, result filter, listening mode and NG-word masking.
 */
public final class RecognizerParams {

    public enum Domain {
        /**
         * サンプリングレート16kHz
         * 内容は1つの区切った音声
         */
        SEARCH,

        /**
         * サンプリングレート8kHz
         * 内容は1つの区切った音声
         */
        SEARCH_8K,

        /**
         * サンプリングレート16kHz
         * 内容は複数の文を連続した音声
         */
        TALK,

        /**
         * サンプリングレート8kHz
         * 内容は複数の文を連続した音声
         */
        TALK_8K,

        /**
         * サンプリングレート16kHz
         * 内容はカーナビ文脈
         */
        CARNAVI,

        /**
         * サンプリングレート8kHz
         * 内容はカーナビ文脈
         */
        CARNAVI_8K;

        /**
         * Each 8 kHz constant maps to the same value as its 16 kHz counterpart, so this mapping does
         * not carry the sample rate. The default branch is reached only by a constant added without a
         * case.
         */
        @NonNull
        RecognizeDomain toYjvoValue() {
            switch (this) {
                case SEARCH:
                case SEARCH_8K:
                    return RecognizeDomain.VoiceSearch;
                case TALK:
                case TALK_8K:
                    return RecognizeDomain.Dialogue;
                case CARNAVI:
                case CARNAVI_8K:
                    return RecognizeDomain.Carnavi;
                default:
                    return RecognizeDomain.VoiceSearch;
            }
        }
    }

    public enum Filter {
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

    /**
     * How long one recognition session listens.
     */
    public enum Mode {
        /**
         * 1つの発話の終わりで認識を終了する
         */
        PHRASE,

        /**
         * 発話の終わりを越えて認識を続ける
         */
        CONTINUOUS
    }

    /**
     * Where NG words come out masked: nowhere, on the screen only, or on the screen and in the result
     * passed to the callback.
     */
    public enum NgMaskedMode {
        NONE,
        SCREEN,
        SCREEN_AND_RESULT
    }
}
