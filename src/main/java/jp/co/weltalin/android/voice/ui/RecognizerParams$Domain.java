package jp.co.weltalin.android.voice.ui;

import androidx.annotation.NonNull;

import jp.co.weltalin.android.yjvoice2.recognizer.config.RecognizeDomain;

public enum RecognizerParams$Domain {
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
