/*
 * Footer under a feed list that switches between three child panels inflated from one layout: a
 * progress indicator, an error panel and an empty panel. showLoading and showError each make the
 * footer visible, show one panel and hide the empty panel. Taps on the retry button or the retry
 * area are forwarded to the registered FooterListener.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.v2.domain.Error;

/**
 * Feedの一番下で表示され、エラーのときに表示を出し分ける
 */
public class NewsFeedFooter extends FrameLayout implements View.OnClickListener {

    /**
     * Panels looked up once in initViews; the show methods only toggle their visibility.
     */
    private View errorView;
    private View emptyView;
    private View progressView;

    private FooterListener footerListener;

    public interface FooterListener {
        void onRetry();
    }

    public NewsFeedFooter(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.custom_news_list_footer, this);
        findViewById(R.id.retry_btn).setOnClickListener(this);
        findViewById(R.id.retry_layout).setOnClickListener(this);
        progressView = findViewById(R.id.progress_circle_layout);
        errorView = findViewById(R.id.error_layout);
        emptyView = findViewById(R.id.error_empty_layout);
    }

    public void showError(@Nullable Error error) {
        if (error == null) {
            // A null error falls back to Error.DEFAULT.
            error = Error.DEFAULT;
        }
        TextView titleView = errorView.findViewById(R.id.notice_small_txt);
        titleView.setText(error.getTitle());
        // The description is used as a resource id, and a value of zero or below means there is
        // none; in that case the message view is hidden just below.
        if (error.getDescription() > 0) {
            TextView descriptionView = errorView.findViewById(R.id.message_txt);
            descriptionView.setText(error.getDescription());
        }
        errorView.findViewById(R.id.message_txt).setVisibility(
                error.getDescription() > 0 ? VISIBLE : GONE);
        // The retry button appears only for retryable errors.
        errorView.findViewById(R.id.retry_btn).setVisibility(error.getRetryable() ? VISIBLE : GONE);
        ImageView iconView = errorView.findViewById(R.id.notice_small_img);
        iconView.setImageResource(error.getSmallImage());
        setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry_layout:
            case R.id.retry_btn:
                // Taps with no listener registered are ignored.
                if (footerListener != null) {
                    footerListener.onRetry();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isShown() {
        // Counts as shown when any of the three panels is shown, not just this layout.
        return errorView.isShown() || progressView.isShown() || emptyView.isShown();
    }

    public void setFooterBtnOnClickListener(View.OnClickListener onClickListener) {
        // Replaces the listener set in initViews, so button taps then go here instead of
        // FooterListener.onRetry; taps on the retry area still reach onRetry.
        errorView.findViewById(R.id.retry_btn).setOnClickListener(onClickListener);
    }

    public void setOnFeedFooterListener(FooterListener footerListener) {
        this.footerListener = footerListener;
    }
}
