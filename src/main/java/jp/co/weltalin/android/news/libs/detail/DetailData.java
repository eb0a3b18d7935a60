/*
 * Holds a snapshot of a detail request read from DetailBuilder's intent extras as public fields.
 * The article id and service can be filled in later from join data, and the bar colors come from
 * fixed app resources.
 */
package jp.co.weltalin.android.news.libs.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import appcontext.AppContextHolder;

import java.io.Serializable;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.join.data.NewsJoinDetailData;

public class DetailData implements Serializable {

    private static final long serialVersionUID = 2L;

    public String mId;
    public String mServiceType;
    public String mReferrer;
    public String mTitle;
    public boolean mShouldHomeUp;
    public Bundle mOptions;
    public String mFollowUpId;

    /**
     * When key_id is empty but key_content_id is set, the content id becomes mId and mServiceType
     * is cleared, so content-id requests carry no service type.
     */
    public DetailData( Intent intent ) {
        mId = intent.getStringExtra( "key_id" );
        mServiceType = intent.getStringExtra( "key_service_type" );
        if ( TextUtils.isEmpty( mId ) && ! TextUtils.isEmpty( intent.getStringExtra( "key_content_id" ) ) ) {
            mId = intent.getStringExtra( "key_content_id" );
            mServiceType = null;
        }
        mReferrer = intent.getStringExtra( "referrer" );
        mTitle = intent.getStringExtra( "key_title" );
        mShouldHomeUp = intent.getBooleanExtra( "should_home_up", false );
        mOptions = intent.getBundleExtra( "key_options" );
        mFollowUpId = intent.getStringExtra( "followup_id" );
    }

    public void setDataIfNeeded( NewsJoinDetailData newsJoinDetailData ) {
        String service = newsJoinDetailData.getServiceCode( );
        // Adopts the join data's article id and service code only when that id is non-empty,
        // differs from mId, and no service type is known. For example, a content-id request with a
        // null service and a join id of "x" ends with mId "x".
        if ( !TextUtils.isEmpty( newsJoinDetailData.getArticleId() ) && !newsJoinDetailData.getArticleId().equals( mId ) && TextUtils.isEmpty( mServiceType ) ) {
            mServiceType = service;
            mId = newsJoinDetailData.getArticleId( );
        }
    }

    public int getNavigationBarIconColor() {
        return AppContextHolder.getColor(R.color.black);
    }
    public int getStatusBarColor() {
        return AppContextHolder.getColor(R.color.action_bar_bg);
    }
    public int getToolBarColor() {
        return AppContextHolder.getColor(R.color.action_bar_bg);
    }

    @Override
    public String toString() {
        // mTitle and mFollowUpId are left out of the text.
        String result = "DetailData{" +
                "mId='" + mId + '\'' + "\n" +
                ", mReferrer='" + mReferrer + '\'' + "\n" +
                ", mServiceType='" + mServiceType + '\'' + "\n" +
                ", mShouldHomeUp=" + mShouldHomeUp + "\n" +
                ", mOptions=" + mOptions +
                '}';
        return result;
    }

}
