package videoads;

// 動画広告を取得できたかを通知するリスナークラス
public interface AdLoadListener {
    // 広告取得に成功した場合
    void onLoaded(VideoAdView view);

    // 広告取得に失敗した場合
    void onFailed(VideoAdView view, AdInfo info);
}
