/*
 * Renders one comment as a RecyclerView row and handles its taps. bindViewHolder fills the holder
 * from the CommentData, picks the own-comment or other-comment arrangement from data.isMe(), and
 * registers this object as the click listener for most controls. onClick dispatches on the tapped
 * view's id to the reply, expand, profile, vote and option actions, and reports each one to an
 * optional CommentItemListener. Votes go through handleThumbClick, which checks the cached vote,
 * sends the vote, updates thumbState and the data's counts, then re-runs updateActionViews so the
 * thumb styling follows thumbState. The expanded and highlighted flags live on the item rather
 * than the holder, so a recycled holder is restyled from them on every bind.
 */
package app.comment2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.PagedRecyclerItem;

import api.ApiCallback;

import com.airbnb.lottie.LottieAnimationView;

import io.reactivex.disposables.Disposable;

import java.util.Date;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.app.fragment.comment.CommentOptionsDialogFragment;
import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.libs.comment.CommentBuilder;
import jp.co.weltalin.android.news.libs.comment.CommentUtil;
import jp.co.weltalin.android.news.libs.comment.data.CommentData;
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbCache;
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbClient;
import jp.co.weltalin.android.news.libs.tools.NewsTextUtil;
import jp.co.weltalin.android.news.libs.tools.TimeUtil;
import jp.co.weltalin.android.news.oss.picasso.RoundedTransformation;
import jp.co.weltalin.android.news.v2.app.comment.CommentActionStyler;
import jp.co.weltalin.android.news.v2.app.mypage.view.MyPageFragment;
import jp.co.weltalin.android.news.v2.domain.YConnect;
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramSaveServiceImpl;

import news.ui.ext.SchedulerProvider;
import news.ui.ext.ViewExtensionsKt;

import appcontext.AppContextHolder;

/**
 * The item is its own View.OnClickListener, so one onClick serves every clickable view in the row.
 * The views are told apart by id, and the same item may be bound to different holders as rows are
 * recycled.
 */
public class CommentItem implements PagedRecyclerItem<CommentItem.CommentItemViewHolder, CommentData>, View.OnClickListener {
    /** RecyclerView の描画に使用したデータ */
    protected final CommentData data;
    /** フラグメントのコンテキスト */
    protected final Context context;
    /**
     * Reply screens are started through this fragment, so the result with request code 101 is
     * delivered back to it.
     */
    private final Fragment fragment;
    /**
     * articleId is used as the reply screen's content id and in the vote request. articleUrl is
     * passed as the reply screen's article id and is null when the four-argument constructor is
     * used.
     */
    protected final String articleId;
    protected final String articleUrl;
    /** イベントを受け取るリスナー */
    protected CommentItemListener listener;
    /**
     * Taken from the fragment at construction; the option dialog is added through it.
     */
    private final FragmentManager fragmentManager;
    /** 「すべて表示」ボタンでコメントの本文表示を切り替えるため、その状態を保持するフラグ */
    protected Boolean expanded = false;
    /**
     * サムアップ状態 (0: なし, 1: 同意, 2: 不同意)
     */
    protected int thumbState = 0;
    /**
     * ハイライト表示するか
     */
    protected boolean highlighted = false;
    /**
     * 自分のコメントか
     */
    protected boolean isMine;

    /**
     * Pixel dimensions are read once in the constructor, so each bind reuses them instead of
     * querying resources again.
     */
    protected float bodyTextSize;
    protected float spacing;
    protected int bottomPadding;

    protected int avatarSize;

    public CommentItem(@NonNull final Fragment fragment,
                       final CommentData data,
                       int thumbState,
                       @Nullable final String articleId) {
        this(fragment, data, thumbState, articleId, null);
    }

    public CommentItem(@NonNull final Fragment fragment,
                       final CommentData data,
                       int thumbState,
                       @Nullable final String articleId,
                       @Nullable final String articleUrl) {
        // The fragment must be attached here, because getContext() returns null otherwise, and
        // context is later used for colors, intents, the vote cache and the vote client.
        this.fragmentManager = fragment.getFragmentManager();
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.data = data;
        this.articleId = articleId;
        this.articleUrl = articleUrl;

        this.thumbState = thumbState;
        // getDimension returns pixels as a float. The avatar size and bottom padding are truncated
        // to int because layout params and padding take ints, while text size and spacing stay
        // float.
        this.avatarSize = (int) fragment.getResources().getDimension(R.dimen.commentAvatarSize);
        this.bodyTextSize = fragment.getResources().getDimension(R.dimen.commentBodyTextSize);
        this.spacing = fragment.getResources().getDimension(R.dimen.commentActionSpacing);
        this.bottomPadding = (int) fragment.getResources().getDimension(R.dimen.commentBottomPadding);
        // isMine is fixed at construction and drives the thumb styling and whether votes are
        // ignored, while bindViewHolder reads data.isMe() directly for the header views.
        this.isMine = data.isMe();
    }

    @Override
    public int getLayoutId() {
        return CommentItemViewHolder.layoutId();
    }

    @Override
    public void bindRange(final CommentItemViewHolder holder, int first, final int last) {
        // Layouts without a divider leave this field null, so the call does nothing for them;
        // first and last are not used.
        if (holder.divider == null) {
            return;
        }

        // 区切り線を表示する
        holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindViewHolder(@NonNull final CommentItemViewHolder holder, int position) {
        // プロフィール画像を指定のサイズに修正
        holder.avatarView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
        // A corner radius of half the side turns the square avatar into a circle; for example, a
        // 40px avatar gets a radius of 20.
        holder.avatarView.setCornerRadius(
                avatarSize / 2,
                RoundedTransformation.Type.ALL);
        holder.avatarView.loadImage(data.getProfileImageUrl());

        // ユーザー名をTextViewにセット
        holder.nameText.setText(data.getDisplayName());
        // Both branches set every visibility explicitly, because a recycled holder may still carry
        // the other branch's state from a previous comment.
        if (data.isMe()) {
            holder.myTimeText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.otherTimeText.setVisibility(View.GONE);

            holder.bodyText.applyTextSize(bodyTextSize);
            holder.container.setPadding(0, 0, 0, bottomPadding);
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarImage.setOnClickListener(this);
            if (holder.menuText != null) {
                holder.menuText.setVisibility(View.GONE);
            }
        } else {
            holder.myTimeText.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.otherTimeText.setVisibility(View.VISIBLE);

            holder.bodyText.applyTextSize(bodyTextSize);
            holder.container.setPadding(0, 0, 0, 0);
            holder.menuText.setVisibility(View.VISIBLE);
            holder.menuText.setOnClickListener(this);
            if (holder.avatarImage != null) {
                holder.avatarImage.setVisibility(View.GONE);
            }
        }

        // 日時をTextViewにセット
        // createUnixtimeが0の場合は現在時刻をセットする
        long createTime =
                data.getCreateUnixtime() == 0 ? System.currentTimeMillis() : data.getCreateUnixtime() * 1000L;
        // createUnixtime is in seconds, so it is scaled by 1000 to milliseconds: 1,700,000,000
        // becomes 1,700,000,000,000. Replacing a zero timestamp with the current time makes the
        // relative text describe the present instead of the epoch.
        String createTimeStr = TimeUtil.formatRelativeTime(System.currentTimeMillis(), createTime);
        holder.timeText.setText(createTimeStr);
        // Both time views get the same text; only the visibility set above decides which one the
        // user sees.
        holder.otherTimeText.setText(createTimeStr);

        // プロフィール領域にプロフィールクリックイベント追加
        holder.replyTargetView.setOnClickListener(this);

        // コメント本文をTextViewにセット
        String text = data.getText();
        // すべて表示ボタンのタップを判別するためtagを設定する。
        holder.moreButton.setTag(holder);
        // サムアップ、同意数表示とレイアウトの装飾
        updateActionViews(holder);
        // コメントのシェアボタン
        if (data.isShareable()) {
            // The anonymous listener reads the listener field at tap time, so a listener set after
            // binding is still notified.
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (CommentItem.this.listener != null) {
                        CommentItem.this.listener.onShareClick(CommentItem.this);
                    }
                }
            });
        } else {
            holder.shareButton.setVisibility(View.GONE);
            // Clearing the handler keeps a recycled holder from firing a share for a comment that
            // is not shareable.
            holder.shareButton.setOnClickListener(null);
        }
        // テキストが長く、展開済みでない場合はクリップする
        if (text.length() > 171 && !expanded) {
            // Text longer than 171 characters is cut by truncateWithEllipsis with a limit of 111,
            // so a 200-character comment shows in shortened form while one of exactly 171 is shown
            // whole. Once expanded is true, this branch is skipped on every later bind.
            holder.bodyText.setText(NewsTextUtil.truncateWithEllipsis(text, 111));
            // 本文省略時に表示される「すべて表示」ボタン
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(this);
        } else {
            holder.bodyText.setText(text);
            // Hiding the button matters for recycled holders that showed it for an earlier, longer
            // comment.
            holder.moreButton.setVisibility(View.GONE);
        }

        // 返信数の表示
        holder.replyCountText.setText(String.valueOf(data.getReplyTotalResults()));

        // 返信数領域に返信クリックイベント追加
        holder.actionContainer.setOnClickListener(this);

        holder.itemView.setOnClickListener(this);
        // Returning true consumes the long press, so the row's regular click does not also fire.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                if (CommentItem.this.listener != null) {
                    CommentItem.this.listener.onItemLongClick(CommentItem.this);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(final View view) {
        Intent intent = null;
        // Only the ids listed below act; a click from any other view falls through the switch and
        // does nothing.
        switch (view.getId()) {
            // 返信
            case R.id.reply_bar_template:
            case R.id.comment_action_container:
            case R.id.comment_reply_icon:
                // Opens the reply screen for this comment with the article's id and URL; the
                // fragment receives the result under request code 101.
                intent = CommentBuilder.newBuilder(context)
                        .withPageType(2)
                        .withCommentId(data.getCommentId())
                        .withCanHomeUp(false)
                        .withContentId(articleId)
                        .withArticleId(articleUrl)
                        .getIntent();
                fragment.startActivityForResult(intent, 101);
                if (null != this.listener) {
                    this.listener.onReplyStarted(this);
                }
                break;
            // すべて表示
            case R.id.more_button:
                // The tapped view is the more button, whose tag bindViewHolder set to the holder.
                // Setting expanded afterwards makes later binds skip the truncation too.
                view.setVisibility(View.GONE);
                CommentItemViewHolder holder = (CommentItemViewHolder) view.getTag();
                holder.bodyText.setText(data.getText());
                expanded = true;
                if (null != this.listener) {
                    this.listener.onMoreClick(this);
                }
                break;

            // プロフィール領域
            case R.id.comment_avatar_container:
                // 自分の場合はマイページ、他人の場合はプロフィールを表示
                if (data.isMe()) {
                    // Own comments open the my-page screen, and other comments open
                    // data.getProfileUrl() in BrowserActivity.
                    new GeneralActivity.Builder(context, MyPageFragment.class).start();
                } else {
                    BrowserActivity.startBrowserWithHomeUp(context, data.getProfileUrl(), false);
                }
                if (null != this.listener) {
                    this.listener.onProfileClick(this);
                }
                break;
            // サムアップ(同意)
            case R.id.comment_thumb_up_layout:
                // The 1 and 2 here are the same codes as thumbState: agree and disagree.
                handleThumbClick(view, 1);
                break;
            // サムアップ(不同意)
            case R.id.comment_thumb_down_layout:
                handleThumbClick(view, 2);
                break;
            // オプションメニュー
            case R.id.comment_option_image:
            case R.id.comment_option_text:
                CommentOptionsDialogFragment dialog = CommentOptionsDialogFragment.newInstance(data);
                // commitAllowingStateLoss lets the dialog be added even after the host's state was
                // saved, at the cost of the transaction being dropped if that state is restored.
                // The tag names the dialog inside the manager.
                fragmentManager.beginTransaction().add(dialog, "comment_dialog").commitAllowingStateLoss();
                if (null != this.listener) {
                    this.listener.onDialogOpened(this);
                }
                break;
        }
    }

    public void bindItem(@NonNull final CommentItemViewHolder holder, int position, final boolean highlight) {
        // highlighted must be set before binding because updateActionViews passes it to
        // isCompactLayout. Plain bindViewHolder calls keep whatever value was last set.
        this.highlighted = highlight;
        bindViewHolder(holder, position);
    }

    @Override
    public CommentData getData() {
        return data;
    }

    /**
     * コメントの「すべて表示」ボタンがタップされたかを返す
     * @return 「すべて表示」ボタンの状態値
     */
    public Boolean getExpanded() {
        return expanded;
    }

    /**
     * イベントリスナーを設定する
     * @param listener イベントリスナー
     */
    public void setListener(final CommentItemListener listener) {
        // Only one listener is held, so setting another replaces it. Setting null silences every
        // callback, since each call site checks for null.
        this.listener = listener;
    }

    /**
     * サムアップ/不同意の表示とクリックハンドラを設定する
     * @param holder ViewHolder
     */
    private void updateActionViews(final CommentItemViewHolder holder) {
        LinearLayout likeLayout = holder.likeLayout;
        LinearLayout dislikeLayout = holder.dislikeLayout;
        LottieAnimationView likeAnimation = holder.likeAnimation;
        LottieAnimationView dislikeAnimation = holder.dislikeAnimation;
        ImageView likeIcon = holder.likeIcon;
        ImageView dislikeIcon = holder.dislikeIcon;
        TextView likeCountText = holder.likeCountText;
        TextView dislikeCountText = holder.dislikeCountText;
        View shareButton = holder.shareButton;

        // Own comments get static icons, and other comments get the animated, selectable thumbs
        // styled from thumbState.
        if (isMine) {
            styleMyComment(likeLayout, dislikeLayout, likeAnimation, dislikeAnimation, likeIcon, dislikeIcon, likeCountText, dislikeCountText);
        } else {
            styleOtherComment(likeLayout, dislikeLayout, likeAnimation, dislikeAnimation, likeIcon, dislikeIcon, likeCountText, dislikeCountText);
        }
        // クリックハンドラ設定
        likeLayout.setOnClickListener(this);
        // handleThumbClick reads the holder back from the tapped layout's tag, so the tag must be
        // set whenever the listener is.
        likeLayout.setTag(holder);
        dislikeLayout.setOnClickListener(this);
        dislikeLayout.setTag(holder);
        // カウントを表示する
        CommentActionStyler commentStyler = CommentActionStyler.INSTANCE;
        // isCompactLayout derives the compact flag from highlighted and isMine, and the same flag
        // is passed to bindCounts so the counts match the spacing applied below.
        boolean useSpacing = commentStyler.isCompactLayout(highlighted, isMine);
        commentStyler.bindCounts(false, useSpacing, data.getThumbsupCount(), data.getThumbsdownCount(),
                likeCountText, dislikeCountText);
        if (useSpacing) {
            likeLayout.setPaddingRelative(0, 0, 0, 0);
            dislikeLayout.setPaddingRelative(0, 0, 0, 0);
            // In the compact arrangement the thumbs lose their padding and the dislike layout is
            // offset by a start margin instead. The share button then gets an end margin from its
            // own dimension.
            int margin = (int) AppContextHolder.getDimension(R.dimen.commentThumbDislikeMarginStart);
            ViewExtensionsKt.setMargins(dislikeLayout, margin,
                    dislikeLayout.getPaddingTop(),
                    dislikeLayout.getPaddingEnd(),
                    dislikeLayout.getPaddingBottom());

            // シェアボタンの余白も調整する
            shareButton.setPaddingRelative(0, 0, 0, 0);
            margin = (int) AppContextHolder.getDimension(R.dimen.newCommentItemDividerMarginR);
            ViewExtensionsKt.setMargins(shareButton, 0,
                    shareButton.getPaddingTop(),
                    margin,
                    shareButton.getPaddingBottom());
        }
    }

    private void styleMyComment(LinearLayout likeLayout,
                                LinearLayout dislikeLayout,
                                LottieAnimationView likeAnimation,
                                LottieAnimationView dislikeAnimation,
                                ImageView likeIcon,
                                ImageView dislikeIcon,
                                TextView likeCountText,
                                TextView dislikeCountText) {

        // Own comments cannot be voted on, so the animations are hidden and disabled, and plain
        // icons with the tertiary count color stand in.
        likeLayout.setBackgroundColor(Color.TRANSPARENT);
        dislikeLayout.setBackgroundColor(Color.TRANSPARENT);

        likeAnimation.setVisibility(View.GONE);
        dislikeAnimation.setVisibility(View.GONE);
        likeIcon.setVisibility(View.VISIBLE);
        dislikeIcon.setVisibility(View.VISIBLE);
        likeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_tertiary));
        dislikeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_tertiary));

        likeAnimation.setEnabled(false);
        dislikeAnimation.setEnabled(false);
    }

    private void styleOtherComment(LinearLayout likeLayout,
                                   LinearLayout dislikeLayout,
                                   LottieAnimationView likeAnimation,
                                   LottieAnimationView dislikeAnimation,
                                   ImageView likeIcon,
                                   ImageView dislikeIcon,
                                   TextView likeCountText,
                                   TextView dislikeCountText) {

        likeLayout.setBackgroundResource(R.drawable.comment_item_action_other);
        dislikeLayout.setBackgroundResource(R.drawable.comment_item_action_other);

        likeAnimation.setVisibility(View.VISIBLE);
        dislikeAnimation.setVisibility(View.VISIBLE);
        likeIcon.setVisibility(View.GONE);
        dislikeIcon.setVisibility(View.GONE);

        // thumbState 1 or 2 marks that thumb selected and disables the opposite animation; any
        // other value resets both to unselected and enabled.
        switch (thumbState) {
            case 1:
                // The progress jumps to the last frame only if the animation was not already
                // selected. After a tap, handleThumbClick selects it and calls playAnimation
                // before restyling, so this check lets the animation run instead of snapping to
                // its end. On a fresh bind of an already voted comment, the finished state is
                // shown directly.
                if (!likeAnimation.isSelected()) {
                    likeAnimation.setProgress(1.0f);
                    dislikeAnimation.setProgress(0.0f);
                }
                likeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_thumb_like));
                dislikeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_smart_secondary));

                likeAnimation.setSelected(true);
                dislikeAnimation.setSelected(false);
                // The dislike layout keeps its click listener. A later tap on it is refused by
                // handleThumbClick, which only acts when the cached state is 0 or equals the
                // tapped type.
                dislikeAnimation.setEnabled(false);
                break;
            case 2:
                if (!dislikeAnimation.isSelected()) {
                    likeAnimation.setProgress(0.0f);
                    dislikeAnimation.setProgress(1.0f);
                }
                likeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_smart_secondary));
                dislikeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_profile_editor_color));

                likeAnimation.setSelected(false);
                likeAnimation.setEnabled(false);
                dislikeAnimation.setSelected(true);
                break;
            default:
                // 未サムアップ状態に戻す
                if (likeAnimation.isSelected() || dislikeAnimation.isSelected()) {
                    likeAnimation.setProgress(0.0f);
                    dislikeAnimation.setProgress(0.0f);
                }
                likeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_smart_secondary));
                dislikeCountText.setTextColor(ContextCompat.getColor(context, R.color.comment_smart_secondary));

                likeAnimation.setSelected(false);
                likeAnimation.setEnabled(true);
                dislikeAnimation.setSelected(false);
                dislikeAnimation.setEnabled(true);
                break;
        }
    }

    /**
     * サムアップタップ時のハンドル処理。
     * @param view ボタンのView
     * @param thumbType 1: 同意, 2: 不同意
     */
    protected void handleThumbClick(final View view,
                                    int thumbType) {
        // Taps on one's own comment are ignored before any tag, cache or network access.
        if (isMine) {
            return;
        }

        // The tapped view is the like or dislike layout, whose tag updateActionViews set to the
        // holder.
        CommentItemViewHolder holder = (CommentItemViewHolder) view.getTag();
        LottieAnimationView likeAnimation = holder.likeAnimation;
        LottieAnimationView dislikeAnimation = holder.dislikeAnimation;

        // The cached state for this comment id is 0 when no vote is stored; otherwise it is
        // compared against the tapped type below.
        CommentThumbCache cache = new CommentThumbCache(context);
        int state = cache.getVoteState(data.getCommentId());
        // 未投票か、同じ種類の再タップ(取り消し)のときのみ処理する
        if (state == 0 || thumbType == state) {
            // With state as the cached vote: state 0 with tap 1 records an agree vote; state 1
            // with tap 1 takes it back and leaves thumbState 0; state 1 with tap 2 goes to the
            // else branch and only changes the background.
            CommentUtil.setDefaultBackground(view);
            likeAnimation.cancelAnimation();
            dislikeAnimation.cancelAnimation();

            CommentThumbClient.Builder clientBuilder = new CommentThumbClient.Builder(context)
                    .setPostData(articleId, data.getCommentId());

            clientBuilder.setCallback(new ApiCallback<Integer>() {
                @Override
                public void onSuccess(final Integer response) {
                    // state and thumbType are captured by value, so this computes the same result
                    // as thumbState below, which is 0 for a removal and the tapped type otherwise.
                    // Success and error are handled alike.
                    onThumbsUpSaved(thumbType == state ? 0 : thumbType);
                }

                @Override
                public void onError(final int errorCode) {
                    onThumbsUpSaved(thumbType == state ? 0 : thumbType);
                }
            });
            // Even a removal sends the tapped type. The UI updates below run right after this
            // call, without waiting on the callback.
            clientBuilder.build().vote(thumbType, Boolean.FALSE);

            // Without braces, the inner if/else is the whole body of this null check, so neither
            // callback fires when no listener is set.
            if (listener != null)
                if (thumbType == state) {
                    listener.onThumbRemoved(this);
                } else {
                    listener.onThumbChanged(this, thumbType);
                }
            // The data is given both the tapped type and the previous state, so its counts are
            // adjusted before updateActionViews displays them.
            data.updateThumbsCount(thumbType, state);
            // 同じ種類の再タップは取り消しになる
            thumbState = thumbType == state ? 0 : thumbType;
            // Selecting the animation before playAnimation makes styleOtherComment skip its jump
            // to the last frame when updateActionViews runs next.
            if (thumbState == 1) {
                likeAnimation.setSelected(true);
                likeAnimation.playAnimation();
                HapticFeedbackKt.performHapticFeedback();
            }
            if (thumbState == 2) {
                dislikeAnimation.setSelected(true);
                dislikeAnimation.playAnimation();
                HapticFeedbackKt.performHapticFeedback();
            }
            // レイアウト調整
            updateActionViews(holder);
        } else {
            // A tap on the opposite thumb while a vote is cached only clears the tapped layout's
            // background.
            CommentUtil.clearBackground(view);
        }
    }

    /**
     * 同意達成の保存処理の購読
     */
    private Disposable disposable;

    /**
     * 投票結果を受けて、同意の場合は同意達成を保存する
     * @param vote 1: 同意、2: 不同意
     */
    private void onThumbsUpSaved(int vote) {
        // The check is on the resulting vote, which is 0 when a vote was removed, so removing an
        // agree vote does not reach the save.
        if (1 != vote) {
            return;
        }
        // The save is subscribed on the io scheduler, its result is observed on the main
        // scheduler, and the subscription is kept in disposable.
        disposable = new ActionProgramSaveServiceImpl().saveThumbsUpAchievedRx(new Date(), YConnect.INSTANCE.isLogin())
                .subscribeOn(SchedulerProvider.INSTANCE.ioScheduler())
                .observeOn(SchedulerProvider.INSTANCE.mainScheduler())
                .subscribe(this::onSaveComplete, this::onSaveError);
    }

    /**
     * 保存完了時のコールバック
     */
    private void onSaveComplete() throws Exception {
        // The completed subscription is already disposed, and the field may hold a later save,
        // so it is left alone here.

    }

    /**
     * 保存失敗時のコールバック
     */
    private void onSaveError(Throwable throwable) throws Exception {
        // The failed subscription is already disposed, and the field may hold a later save,
        // so it is left alone here.
    }

    /**
     * Each callback fires after the item has started its own action; for example, onReplyStarted
     * comes after the reply activity is launched, and onMoreClick after the full text is shown.
     */
    public interface CommentItemListener {
        /**
         * サムアップ変更の通知
         * @param item 通知元になるCommentItemインスタンス
         * @param thumbType 1: 同意, 2: 不同意
         */
        public void onThumbChanged(CommentItem item, int thumbType);
        /**
         * Fired when a tap repeats the cached vote type and that vote is taken back.
         */
        public void onThumbRemoved(CommentItem item);
        public void onMoreClick(CommentItem item);
        public void onProfileClick(CommentItem item);
        public void onReplyStarted(CommentItem item);
        public void onDialogOpened(CommentItem item);

        /**
         * コメントのシェアボタンがクリックされた
         * @param item クリックされたCommentItemインスタンス
         **/
        void onShareClick(CommentItem item);

        /**
         * コメントがロングクリックされた
         * @param item ロングクリックされたCommentItemインスタンス
         */
        void onItemLongClick(CommentItem item);
    }

    /**
     * RecyclerView のコメントを表示するための ViewHolder.
     */
    public static class CommentItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Every view is looked up once per holder. findViewById yields null for ids missing from
         * the inflated layout, which is why divider, menuText and avatarImage are null-checked in
         * places.
         */
        public final ViewGroup container;
        public final ImageView avatarImage;
        public final TextView menuText;
        public final NewsImageView avatarView;
        public final TextView nameText;
        public final TextView myTimeText;
        public final TextView otherTimeText;
        public final TextView timeText;
        public final View replyTargetView;
        public final NewsTextView bodyText;
        public final View moreButton;
        public final ViewGroup actionContainer;
        public final View actionSpacer;
        public final TextView replyCountText;
        public final LinearLayout likeLayout;
        public final LinearLayout dislikeLayout;
        public final TextView likeCountText;
        public final TextView dislikeCountText;
        public final LottieAnimationView likeAnimation;
        public final LottieAnimationView dislikeAnimation;
        public final ImageView likeIcon;
        public final ImageView dislikeIcon;

        public final View shareButton;
        public final View divider;

        public CommentItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.comment_item_container);
            // avatarImage is bound to the option image id, and onClick treats a tap on it as
            // opening the option dialog.
            avatarImage = itemView.findViewById(R.id.comment_option_image);
            menuText = itemView.findViewById(R.id.comment_option_text);
            avatarView = itemView.findViewById(R.id.profile_image);
            nameText = itemView.findViewById(R.id.comment_avatar_text);
            myTimeText = itemView.findViewById(R.id.commented_time_mine);
            otherTimeText = itemView.findViewById(R.id.commented_time_other);
            timeText = itemView.findViewById(R.id.comment_time_text);
            // replyTargetView is the avatar container, whose id onClick handles as the profile
            // area.
            replyTargetView = itemView.findViewById(R.id.comment_avatar_container);
            bodyText = itemView.findViewById(R.id.comment_body_text);
            moreButton = itemView.findViewById(R.id.more_button);
            actionContainer = itemView.findViewById(R.id.comment_action_container);
            actionSpacer = itemView.findViewById(R.id.comment_action_spacer);
            replyCountText = itemView.findViewById(R.id.reply_count_text);
            likeLayout = itemView.findViewById(R.id.comment_thumb_up_layout);
            dislikeLayout = itemView.findViewById(R.id.comment_thumb_down_layout);
            likeCountText = itemView.findViewById(R.id.comment_thumb_up_count_text);
            dislikeCountText = itemView.findViewById(R.id.comment_thumb_down_count_text);
            likeAnimation = itemView.findViewById(R.id.comment_thumb_up_animation);
            dislikeAnimation = itemView.findViewById(R.id.comment_thumb_down_animation);
            likeIcon = itemView.findViewById(R.id.comment_thumb_up_icon);
            dislikeIcon = itemView.findViewById(R.id.comment_thumb_down_icon);

            shareButton = itemView.findViewById(R.id.share_button);
            divider = itemView.findViewById(R.id.comment_item_divider);
        }

        public static int layoutId() {
            return R.layout.comment_item;
        }
    }

}
