/*
 * Builds and launches the screen for a news item. DetailActivity opens when the intent carries a
 * service type plus an id, or a content id; otherwise the URL goes to a deep-link target or to the
 * in-app browser. The setters fill extras on one Intent created in the private constructor, and
 * start() or build() decides which intent to use. On the URL route, when both the URL and the
 * article id are set, the read achievement is saved in the background, and on success or error
 * alike ReadHistory marks the article read.
 */
package jp.co.weltalin.android.news.libs.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

import java.util.Date;

import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.libs.base.data.DeepLinkData;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.libs.tools.BuildProperty;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.SpaceIdUtil;
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramSaveServiceImpl;
import jp.co.weltalin.android.news.v2.domain.DeepLinkRouter;
import jp.co.weltalin.android.news.v2.domain.ReadHistory;

import news.ui.ext.SchedulerProvider;

public class DetailBuilder {
    private static final String logTag = "DetailBuilder";

    private final Intent intent;
    private final Context context;
    /**
     * Only setUrl sets articleId. setFromGcm sets url alone, so read saving on the URL route still
     * needs setUrl.
     */
    private String articleId;
    private String url;
    private int requestCode;
    /**
     * Holds the subscription from the read-save call. Both result handlers dispose it.
     */
    private Disposable disposable;

    private DetailBuilder( Context context ) {
        this.context = context;
        intent = new Intent( context, DetailActivity.class );
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if ( ! (context instanceof Activity) ) {
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }
        intent.putExtra( "key_options", new Bundle() );
    }

    private Intent buildTargetIntent( ) {
        // Read saving starts only when articleId and url are both non-empty. It runs on the IO
        // scheduler, and its results are handled on the main scheduler.
        if ( ! TextUtils.isEmpty( articleId ) && ! TextUtils.isEmpty( url ) ) {
            disposable = new ActionProgramSaveServiceImpl().saveReadAchievedRx( new Date(), articleId )
                    .subscribeOn(SchedulerProvider.INSTANCE.ioScheduler())
                    .observeOn(SchedulerProvider.INSTANCE.mainScheduler())
                    .subscribe(this::onReadSuccess, this::onReadError);
        }

        String referrer = intent.getStringExtra( "referrer" );
        Uri uri = Uri.parse( url );
        Intent targetIntent;
        // An intent with referrer "notification" always goes to the in-app browser. Other intents
        // use DeepLinkRouter when it accepts the URI.
        if ( ! "notification".equals( referrer ) && DeepLinkRouter.isEnable( context, uri ) ) {
            targetIntent = DeepLinkRouter.buildIntent( context, uri );
        } else {
            targetIntent = BrowserActivity.createIntent( context, url, true );
        }
        // The target intent's flags are replaced with the detail intent's flags, so NEW_TASK from
        // a non-Activity context carries over.
        targetIntent.setFlags( intent.getFlags() );
        return targetIntent;
    }
    private boolean shouldOpenDetail( ) {
        String serviceType = intent.getStringExtra( "key_service_type" );
        String id = intent.getStringExtra( "key_id" );
        String contentId = intent.getStringExtra( "key_content_id" );

        if ( !BuildProperty.isRelease() ) {
            DetailData detailData = new DetailData( intent );
            NewsLog.logDebug( logTag, detailData.toString() );
        }

        // True when service type and id are both non-empty, or when a content id alone is
        // non-empty. For example, id "a" with no service type and no content id gives false.
        boolean shouldOpenDetail = (!TextUtils.isEmpty( serviceType ) && !TextUtils.isEmpty( id )) || ! TextUtils.isEmpty( contentId );
        return shouldOpenDetail;
    }

    /**
     * Success and error both record the read with a null second argument, then dispose the
     * subscription.
     */
    private void onReadSuccess() throws Exception {
        new ReadHistory().setRead(articleId, null, url);
        disposable.dispose();
    }

    private void onReadError(Throwable throwable) throws Exception {
        new ReadHistory().setRead(articleId, null, url);
        disposable.dispose();
    }

    /**
     * From an Activity, the launch asks for a result with requestCode, which is 0 by default. From
     * other contexts, no result is requested.
     */
    private void launch( Intent intent ) {
        if ( context instanceof Activity ) {
            Activity activity = (Activity) context;
            activity.startActivityForResult( intent, requestCode );
        } else {
            context.startActivity( intent );
        }
    }

    /**
     * Returns the intent that start() would launch, without launching it. On the URL route it
     * still starts read saving.
     */
    @Deprecated
    public Intent build( ) {
        return shouldOpenDetail() ? intent : buildTargetIntent();
    }

    /**
     * key_id is always stored. An empty serviceType leaves the service type and space id extras
     * untouched.
     */
    public DetailBuilder setArticle( @NonNull String id, @NonNull String serviceType ) {
        intent.putExtra( "key_id", id );
        if ( TextUtils.isEmpty( serviceType ) ) return this;
        String spaceId = SpaceIdUtil.getSpaceIdForSpecial( serviceType );

        intent.putExtra( "key_service_type", serviceType )
                .putExtra( "key_space_id_article", spaceId);
        return this;
    }

    public DetailBuilder setShouldHomeUp( boolean shouldHomeUp ) {
        intent.putExtra( "should_home_up", shouldHomeUp );
        return this;
    }

    public DetailBuilder setContentId( @NonNull String contentId ) {
        intent.putExtra( "key_content_id", contentId );
        return this;
    }

    public DetailBuilder setDeepLinkData( @Nullable DeepLinkData deepLinkData ) {
        if (deepLinkData != null) {
            setArticle(deepLinkData.getArticleId(), deepLinkData.getServiceCode());
        }
        return this;
    }

    public DetailBuilder setFollowUpId( String followUpId ) {
        intent.putExtra( "followup_id", followUpId );
        return this;
    }

    public DetailBuilder setOptions( Bundle options ) {
        intent.putExtra( "key_options", options );
        return this;
    }

    public DetailBuilder setReferrer( String referrer ) {
        intent.putExtra( "referrer", referrer );
        return this;
    }

    public DetailBuilder setTitle( String title ) {
        intent.putExtra( "key_title", title );
        return this;
    }

    public DetailBuilder setFlags( int flags ) {
        // A non-zero value here includes NEW_TASK set by the constructor. It is logged, and then
        // all flags are replaced, which drops NEW_TASK unless the new flags include it again.
        Integer flag = intent.getFlags();
        if ( flag != 0 ) {
            NewsLog.logInfo( logTag, "Warning! Override Activity Launch Flags.\n" +
                    "Current Flag = " + Integer.toBinaryString( flag ) + ": Activity Context = " + (context instanceof Activity) );
        }
        intent.setFlags( flags );
        return this;
    }

    /**
     * With neither detail extras nor a URL, nothing is launched.
     */
    public void start( ) {
        boolean shouldOpenDetail = shouldOpenDetail();
        boolean hasUrl = !TextUtils.isEmpty( url );

        if ( shouldOpenDetail ) {
            launch( intent );
        } else if ( hasUrl ) {
            launch( buildTargetIntent() );
        }
    }

    /**
     * 遷移先URLと既読処理用の記事IDを設定する
     * @param url URL
     * @param articleId 記事ID(既読処理用)
     * @return このビルダー
     */
    public DetailBuilder setUrl( String url, @Nullable String articleId ) {
        this.url = url;
        this.articleId = articleId;
        return this;
    }

    public DetailBuilder setFromGcm( @NonNull GCMReceiveData receiveData ) {
        url = receiveData.getUrl( );
        String service = receiveData.getService( );
        // A null service leaves only url set, so unless detail extras were set elsewhere, start()
        // takes the URL route.
        if ( service == null ) return this;

        intent.putExtra( "key_id", receiveData.getArticleId() )
                .putExtra( "key_service_type", service );

        String spaceId = SpaceIdUtil.getSpaceIdForSpecial( service );
        intent.putExtra( "key_space_id_article", spaceId );

        return this;
    }

    public static DetailBuilder create( Context context ) {
        return new DetailBuilder( context );
    }
}
