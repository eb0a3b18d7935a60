/*
 * Shows a comment that offers only an agree action, in its own layout, while reusing CommentItem's
 * fields, listener and click dispatch. bindViewHolder fills the name, relative time, commentator
 * title, possibly truncated body and share button, then bindThumbUp styles the single thumb from
 * thumbState. A tap on the agree layout reaches the overridden handleThumbClick through the
 * inherited onClick; it votes only when no vote is cached and never takes a vote back. When a vote
 * callback arrives with type 1, whether success or error, an agree achievement is saved in the
 * background.
 */
package app.comment2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import api.ApiCallback;

import com.airbnb.lottie.LottieAnimationView;

import io.reactivex.disposables.Disposable;

import java.util.Date;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.comment.data.CommentData;
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbCache;
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbClient;
import jp.co.weltalin.android.news.libs.tools.NewsTextUtil;
import jp.co.weltalin.android.news.libs.tools.TimeUtil;
import jp.co.weltalin.android.news.v2.domain.YConnect;
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramSaveServiceImpl;

import news.ui.ext.SchedulerProvider;

/**
 * The parent's disposable is private, so this class keeps its own subscription field and its own
 * save callbacks.
 */
public class CommentThumbItem extends CommentItem {
    /**
     * 同意達成の保存処理の購読
     */
    private Disposable disposable;

    public CommentThumbItem(@NonNull final Fragment fragment,
                            final CommentData data,
                            int thumbState,
                            final String articleId) {
        // articleUrl stays null, so a reply started from this item passes no article URL to the
        // reply screen.
        super(fragment, data, thumbState, articleId);
    }

    @Override
    public void bindViewHolder(@NonNull final CommentItemViewHolder holder, int position) {
        final CommentData data = getData();
        // A holder of the base type is left unbound, because the commentator and label views exist
        // only on CommentThumbViewHolder.
        if (!(holder instanceof CommentThumbViewHolder)) {
            return;
        }
        CommentThumbViewHolder mHolder = (CommentThumbViewHolder) holder;

        mHolder.avatarView.loadImage(data.getProfileImageUrl());
        // ユーザー名をTextViewにセット
        mHolder.nameText.setText(data.getDisplayName());
        mHolder.menuText.setOnClickListener(this);

        // 日時をTextViewにセット
        String createTimeStr = TimeUtil.formatRelativeTime(System.currentTimeMillis(), data.getCreateUnixtime() * 1000L);
        // Unlike the parent, a zero timestamp is not replaced by the current time; seconds are
        // scaled to milliseconds in the same way.
        mHolder.timeText.setText(createTimeStr);
        mHolder.secondaryLabel.setText(data.getCommentatorTitle());

        // プロフィール領域にプロフィールクリックイベント追加
        mHolder.replyTargetView.setOnClickListener(this);

        // コメント本文をTextViewにセット
        String text = data.getText();
        // すべて表示ボタンのタップを判別するためtagを設定する。
        mHolder.moreButton.setTag(mHolder);
        // テキストが長く、展開済みでない場合はクリップする
        if (text.length() > 171 && !expanded) {
            // This uses the same 171 and 111 limits and the shared expanded flag as CommentItem,
            // so the inherited more-button handler expands this item as well.
            mHolder.bodyText.setText(NewsTextUtil.truncateWithEllipsis(text, 111));
            // 本文省略時に表示される「すべて表示」ボタン
            mHolder.moreButton.setVisibility(View.VISIBLE);
            mHolder.moreButton.setOnClickListener(this);
        } else {
            mHolder.bodyText.setText(getData().getText());
            mHolder.moreButton.setVisibility(View.GONE);
        }
        holder.bodyText.applyTextSize(bodyTextSize);
        // コメントのシェアボタン
        if (data.isShareable()) {
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (CommentThumbItem.this.listener != null) {
                        CommentThumbItem.this.listener.onShareClick(CommentThumbItem.this);
                    }
                }
            });
        } else {
            holder.shareButton.setVisibility(View.GONE);
            holder.shareButton.setOnClickListener(null);
        }
        // Styling the thumb last means every bind also refreshes the shown count from the data.
        bindThumbUp(mHolder);

    }

    /**
     * 同意アクションの表示とクリックハンドラを設定する
     * @param holder ViewHolder
     */
    private void bindThumbUp(CommentThumbViewHolder holder) {
        LinearLayout likeLayout = holder.likeLayout;
        LottieAnimationView likeAnimation = holder.likeAnimation;
        TextView likeCountText = holder.likeCountText;
        TextView tertiaryLabel = holder.tertiaryLabel;

        // Colors change only when the animation's selected flag changes, so the flag records which
        // style the holder shows. A holder already in the voted style is left alone, which lets a
        // running animation finish.
        switch (thumbState) {
            case 1:
                if (!likeAnimation.isSelected()) {
                    likeAnimation.setProgress(1.0f);
                    likeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_red));
                    tertiaryLabel.setTextColor(ContextCompat.getColor(context, R.color.comment_red));
                    likeAnimation.setSelected(true);
                }
                break;
            default:
                if (likeAnimation.isSelected()) {
                    likeAnimation.setProgress(0.0f);
                    likeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_smart_secondary));
                    tertiaryLabel.setTextColor(ContextCompat.getColor(context, R.color.comment_smart_secondary));
                    likeAnimation.setSelected(false);
                }
                break;
        }
        // The count always comes from the data, so a rebind shows the data's value rather than the
        // plus-one text set after a tap.
        likeCountText.setText(String.valueOf(getData().getThumbsupCount()));

        likeLayout.setOnClickListener(this);
        likeLayout.setTag(holder);
    }

    /**
     * 同意タップ時のハンドル処理。投票済みの場合は何もしない。
     * @param view ボタンのView
     * @param thumbType 1: 同意
     */
    @Override
    protected void handleThumbClick(final View view, final int thumbType) {
        // The tag is the holder, set in bindThumbUp.
        CommentThumbViewHolder holder = (CommentThumbViewHolder) view.getTag();
        // A cached vote of any type ends the tap here, so unlike the parent there is no removal
        // path.
        if (new CommentThumbCache(context).getVoteState(getData().getCommentId()) != 0) {
            return;
        }
        CommentThumbClient.Builder clientBuilder = new CommentThumbClient.Builder(context)
                .setPostData(articleId, getData().getCommentId());
        clientBuilder.setCallback(new ApiCallback<Integer>() {
            @Override
            public void onSuccess(final Integer response) {
                onThumbsUpSaved(thumbType);
            }

            @Override
            public void onError(final int errorCode) {
                onThumbsUpSaved(thumbType);
            }
        });
        // TRUE is passed where CommentItem passes FALSE. The UI changes below happen immediately,
        // without waiting on the callback.
        clientBuilder.build().vote(thumbType, Boolean.TRUE);
        if (listener != null) {
            // The listener always receives type 1, the only action this layout offers.
            listener.onThumbChanged(this, 1);
        }
        holder.likeAnimation.playAnimation();
        HapticFeedbackKt.performHapticFeedback();
        // The shown count is the data's count plus one, so 5 becomes 6; the data object itself is
        // not changed here.
        holder.likeCountText.setText(String.valueOf(getData().getThumbsupCount() + 1));
        holder.likeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_red));
        holder.tertiaryLabel.setTextColor(ContextCompat.getColor(context, R.color.comment_red));
        view.setSelected(true);
        holder.likeAnimation.setSelected(true);
        // setSelected above applies to both the tapped layout and the animation, so a later bind
        // resets the animation when the holder shows an unvoted comment.
        thumbState = thumbType;
    }

    /**
     * 投票結果を受けて、同意の場合は同意達成を保存する
     * @param vote 1: 同意
     */
    private void onThumbsUpSaved(int vote) {
        // Only an agree vote is saved. thumbType is never mapped to 0 here because this item does
        // not remove votes.
        if (1 != vote) {
            return;
        }
        // Same background save as the parent, stored in this class's own field so the callbacks
        // below can dispose it.
        disposable = new ActionProgramSaveServiceImpl().saveThumbsUpAchievedRx(new Date(), YConnect.INSTANCE.isLogin())
                .subscribeOn(SchedulerProvider.INSTANCE.ioScheduler())
                .observeOn(SchedulerProvider.INSTANCE.mainScheduler())
                .subscribe(this::onSaveComplete, this::onSaveError);
    }

    private void onSaveComplete() throws Exception {
        disposable.dispose();
    }

    private void onSaveError(Throwable throwable) throws Exception {
        disposable.dispose();
    }

    @Override
    public int getLayoutId() {
        // Returns the agree-only layout instead of the parent's, so holders for this item are
        // inflated from comment_thumb_item.
        return CommentThumbViewHolder.layoutId();
    }

    /**
     * 同意のみのコメントを表示するための ViewHolder.
     */
    public static class CommentThumbViewHolder extends CommentItemViewHolder {
        /**
         * These are private, yet the enclosing class reads them directly, which Java permits
         * within one top-level class.
         */
        private final TextView secondaryLabel;
        private final TextView tertiaryLabel;

        public CommentThumbViewHolder(@NonNull final View itemView) {
            super(itemView);
            // The super constructor has already looked up the parent's ids in this layout; these
            // are the two extra labels this item fills.
            secondaryLabel = itemView.findViewById(R.id.commentator_title_text);
            tertiaryLabel = itemView.findViewById(R.id.comment_thumb_up_label);
        }

        public static int layoutId() {
            return R.layout.comment_thumb_item;
        }
    }
}
