/*
 * Turns an app-scheme URI into an Intent for the screen it names, or returns null when it names
 * none. resolveIntent first rejects a null URI, a URI whose path segments SchemeUtil finds
 * invalid, a URI whose scheme is not the app scheme, and a URI with no host or segment list. It
 * then dispatches on the host to one private builder per screen. Each builder reads the path
 * segments, whose first entry usually picks the sub-screen, and the query parameters, and returns
 * null for combinations it does not handle. The area-settings builder can call resolveIntent again
 * for a nested URI. A separate pair of methods checks whether an Intent opens the comment form
 * while the user is logged out.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.listener2.AreaSettingsFragment;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.app.application.NewsApplication;
import jp.co.weltalin.android.news.libs.comment.CommentBuilder;
import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import jp.co.weltalin.android.news.libs.followup.model.FollowUpBuilder;
import jp.co.weltalin.android.news.libs.read.model.ReadFollowUpList;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.app.comment.CommentFormFragment;
import jp.co.weltalin.android.news.v2.app.crosssearch.view.CrossSearchActivity;
import jp.co.weltalin.android.news.v2.app.feature.view.FeatureListActivity;
import jp.co.weltalin.android.news.v2.app.navigation.DestinationSelector;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperActivity;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;

/**
 * URLスキームにより生き先(Activity/Intent)を判定する
 */
public class UrlRouter {

    /**
     * 未ログイン時にコメント投稿画面へ遷移するインテントかチェックする。
     * @param intent チェック対象のインテント
     * @return 未ログインかつコメント投稿画面へ遷移するインテントの場合true
     */
    public static boolean isCommentFormIntent(Intent intent) {
        // Reads the login state through the application context and passes it on, so the check
        // itself can be run with any login flag.
        return isCommentFormFragmentIntent(intent, OldYConnect.isLoggedIn(NewsApplication.getAppContext()));
    }

    /**
     * Always false when logged in, whatever the intent holds. Otherwise it compares the
     * "general_fragment_name" string extra with CommentFormFragment's class name, and a missing
     * extra gives false. The intent must be non-null.
     */
    public static boolean isCommentFormFragmentIntent(Intent intent, boolean isLoggedIn) {
        if (isLoggedIn) {
            return false;
        }

        String fragmentName = intent.getStringExtra("general_fragment_name");
        String targetFragmentName = CommentFormFragment.class.getName();
        return (fragmentName != null && fragmentName.equals(targetFragmentName));
    }

    /**
     * URLスキームからIntentを解析し返す
     * @param srcUri URI
     * @return 該当Activtyが無い場合はnull
     */
    @Nullable
    public static Intent resolveIntent(Context context, Uri srcUri) {
        // The null test comes first so that SchemeUtil is never handed a null URI.
        if (srcUri == null || !SchemeUtil.hasValidPathSegments(srcUri)) {
            NewsLog.logError(UrlRouter.class.getSimpleName(), "input uri is null or invalid format.");
            return null;
        }

        if (!SchemeUtil.isYjnewsScheme(srcUri.getScheme())) {
            NewsLog.logError(UrlRouter.class.getSimpleName(), "input uri scheme is not app scheme.");
            return null;
        }

        String host = srcUri.getHost();
        List<String> segments = srcUri.getPathSegments();
        // Each builder below reads from the segment list, so a missing host or list stops here
        // with null.
        if (host == null || segments == null) {
            NewsLog.logError(UrlRouter.class.getSimpleName(), "input uri doesn't have host or path segments.");
            return null;
        }

        // URIスキームよりActivityのIntentを作成
        switch (host) {
            case "l":         // 各種一覧ページ
                return buildNavigationIntent(context, segments);
            case "d":         // 記事詳細ページ
                return buildArticleIntent(context, segments, srcUri);
            case "rank":      // ランキング
                return UrlRouterExt.INSTANCE.createRankingIntent();
            case "my":        // マイ
                return UrlRouterExt.INSTANCE.createMyIntent();
            case "newspaper": // 紙面ビューア
                return buildNewspaperIntent(context, segments, srcUri);
            case "setting":   // 各種設定画面
                return buildSettingIntent(context, segments, srcUri);
            case "fea":       // 特集一覧
                return buildFeatureListIntent(context, segments);
            case "fup":       // フォローアップ詳細ページ
                return buildFollowUpIntent(context, segments);
            case "cmt": // コメント
                return buildCommentIntent(context, segments, srcUri);
            case "csearch": // 横串検索
                return buildCrossSearchIntent(context, srcUri);
            default:
                return null;
        }
    }

    /**
     * コメント画面へのIntent生成
     */
    private static Intent buildCommentIntent(Context context, @NonNull List<String> segments, @NonNull Uri srcUri) {
        // An empty segment list gives null. Otherwise the first segment picks either the comment
        // list ("dtl") or the posting form ("post").
        if (segments.size() > 0) {
            String host = segments.get(0);
            // "key_content_id" is preferred. "content_id" is used only when the first is missing
            // or empty.
            String contentId = srcUri.getQueryParameter("key_content_id");
            if (TextUtils.isEmpty(contentId)) {
                contentId = srcUri.getQueryParameter("content_id");
            }
            switch (host) {
                case "dtl":
                    return createCommentBuilder(context, srcUri, segments, contentId).getIntent();
                case "post":
                    String uiid = srcUri.getQueryParameter("uiid");

                    // Only a uiid longer than 8 characters is cut: "abcdefghij" becomes
                    // "abcdefgh", while shorter or empty values pass through unchanged.
                    if (!TextUtils.isEmpty(uiid) && uiid.length() > 8) {
                        uiid = uiid.substring(0, 8);
                    }

                    Bundle bundle = CommentFormFragment.createArguments(null, uiid, contentId);

                    return new GeneralActivity.Builder(context, CommentFormFragment.class)
                            .setFragmentArguments(bundle)
                            .build();
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * The builder starts as page type 1 with the category, article id and content id taken from
     * the query. It switches to page type 2 with a comment id only when the path is long enough
     * for the scheme in use.
     */
    private static CommentBuilder createCommentBuilder(Context context, Uri srcUri, List<String> segments, String contentId) {
        String category = srcUri.getQueryParameter("key_category");
        String articleId = srcUri.getQueryParameter("key_article_id");
        CommentBuilder builder = CommentBuilder.newBuilder(context)
                .withPageType(1)
                .withCanHomeUp(false)
                .withCategory(category)
                .withArticleId(articleId)
                .withContentId(contentId);
        if ("yjnews".equals(srcUri.getScheme()) && 3 < segments.size()) {
            builder.withPageType(2)
                    .withCommentId(segments.get(3));
        } else if ("yjnews-v2".equals(srcUri.getScheme()) && 2 < segments.size()) {
            builder.withPageType(2)
                    .withCommentId(segments.get(2));
        }
        return builder;
    }

    /**
     * 記事Intent作成
     */
    private static @Nullable Intent buildArticleIntent(Context context, @NonNull List<String> segments, @NonNull Uri srcUri) {
        // At least two segments are needed, because the first is the type and the second the id.
        if (segments.size() <= 1) return null;

        String host = segments.get(0);
        String id = segments.get(1);

        // トピックス詳細
        if ("tpc".equals(host)) {
            // A topics id opens the topics detail screen with an empty third argument and the
            // "urlscheme" referrer.
            return TopicsDetailActivity.createIntent(context, id, "", "urlscheme");
        }

        switch (host) {
            // 記事IDのみで指定する場合
            case "articles":
                // "articles" treats the id as a content id. follow_up_id is null when the query
                // lacks it, and it is passed on as it is.
                String followUpId = srcUri.getQueryParameter("follow_up_id");
                return DetailBuilder.create(context).setContentId(id)
                        .setReferrer("urlscheme")
                        .setFollowUpId(followUpId)
                        .build();

            // 記事IDと種別で指定する場合
            case "byl":
            case "hdl":
            case "tpc":
            case "zsh":
                // For these types the id is paired with the host segment as its article type.
                String followUpId2 = srcUri.getQueryParameter("follow_up_id");
                return DetailBuilder.create(context).setArticle(id, host)
                        .setReferrer("urlscheme")
                        .setFollowUpId(followUpId2)
                        .build();
            default:
                return null;
        }
    }

    /**
     * ナビゲーション一覧へのIntent生成
     */
    private static @Nullable Intent buildNavigationIntent(Context context, @NonNull List<String> segments) {
        // The first segment goes through SchemeUtil's alias mapping. The result "videonews"
        // selects the Video destination, and any other key is passed as the category extra.
        String key = SchemeUtil.resolveHostAlias(segments.get(0));
        Intent intent = new Intent(context, NavigationActivity.class);
        // With CLEAR_TOP, a NavigationActivity already in the task is brought forward and the
        // activities above it are removed, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (TextUtils.equals(key, "videonews")) {
            intent.putExtra("destination", DestinationSelector.Destination.Video);
        } else {
            intent.putExtra("category", key);
        }
        return intent;
    }

    /**
     * 設定画面へのIntent生成
     */
    private static @Nullable Intent buildSettingIntent(Context context, final @NonNull List<String> segments, @NonNull final Uri srcUri) {
        // Two segments are required, and only "area/all" builds an Intent. Every other combination
        // falls through to null.
        if (segments.size() > 1) {
            String settingType = segments.get(0);
            String areaType = segments.get(1);

            // 地域一括設定
            if ("area".equals(settingType)) {
                Intent doneIntent = null;

                switch (areaType) {
                    case "all":
                        // The optional "done" parameter holds another app URI, resolved
                        // recursively by resolveIntent. An invalid nested URI leaves doneIntent
                        // null while the settings screen still opens.
                        String uriStr = srcUri.getQueryParameter("done");
                        if (!TextUtils.isEmpty(uriStr)) {
                            doneIntent = resolveIntent(context, Uri.parse(uriStr));
                        }

                        Bundle bundle = AreaSettingsFragment.createArguments(context, AreaSettings.Area.BULK);

                        return new GeneralActivity.Builder(context, AreaSettingsFragment.class)
                                .setFragmentArguments(bundle)
                                .setDoneIntent(doneIntent)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .build();
                }
            }
        }
        return null;
    }

    /**
     * 紙面ビューアへのIntent
     */
    private static Intent buildNewspaperIntent(Context context, @NonNull List<String> segments, @NonNull Uri srcUri) {
        // "morning", "noon" and "evening" map to the newspaper_* type strings. Any other first
        // segment, or an empty path, falls through to the viewer opened with an empty type.
        String newspaperType = null;

        if (segments.size() > 0) {
            String segment = segments.get(0);
            String date = srcUri.getQueryParameter("date");

            switch (segment) {
                case "morning":
                    newspaperType = "newspaper_morning";
                    break;
                case "noon":
                    newspaperType = "newspaper_noon";
                    break;
                case "evening":
                    newspaperType = "newspaper_evening";
                    break;
            }

            if (!TextUtils.isEmpty(newspaperType)) {
                return NewspaperActivity.createIntent(context, newspaperType, "scheme");
            }
        }

        // This fallback is always non-null, so the newspaper host never resolves to null.
        return NewspaperActivity.createIntent(context, "", "scheme");
    }

    private static @Nullable Intent buildFeatureListIntent(Context context, @NonNull List<String> segments) {
        // Only the first segment "lst" opens the feature list. Any other value gives null.
        switch (segments.get(0)) {
            case "lst":
                return new Intent(context, FeatureListActivity.class);
            default:
                return null;
        }
    }

    private static @Nullable Intent buildFollowUpIntent(Context context, @NonNull List<String> segments) {
        if (segments.size() > 0) {
            String host = segments.get(0);
            switch (host) {
                // URIのFUP詳細IDが指定されているものの場合
                case "dtl":
                    // "dtl" needs the follow-up id as its second segment.
                    if (segments.size() <= 1) return null;
                    String fupId = segments.get(1);
                    // The stored read time for this follow-up id is passed to the detail screen as
                    // its last access time.
                    long lastAccessTime = ReadFollowUpList.getReadTime(context, fupId);
                    return FollowUpBuilder.create(context).setDetailId(fupId).setLastAccessTime(lastAccessTime).getIntent();
                default:
                    return null;
            }
        }
        return null;
    }

    private static Intent buildCrossSearchIntent(Context context, @NonNull Uri srcUri) {
        // "query" is null when the parameter is absent and is passed through unchanged.
        String query = srcUri.getQueryParameter("query");
        return CrossSearchActivity.Companion.createIntent(context, query, "urlscheme");
    }
}
