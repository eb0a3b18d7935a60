package jp.co.weltalin.android.voice.ui;

/**
 * How long one recognition session listens.
 */
public enum RecognizerParams$Mode {
    /**
     * 1つの発話の終わりで認識を終了する
     */
    PHRASE,

    /**
     * 発話の終わりを越えて認識を続ける
     */
    CONTINUOUS
}
