/*
 * Shows a paged, sortable list of comments for one article inside CommentListActivity, and handles
 * voting, sharing, blocking, deleting and posting on it. onCreate creates the logger set.
 * onCreateView builds the views, a ViewAnimator whose child 0 is the list, child 1 the initial
 * state and child 2 the error screen. onActivityCreated then builds the adapter, reads the IDs
 * from the arguments, observes an activity-scoped CommentListViewModel and starts the first load.
 * Each page arrives in commentsObserver, goes through buildCommentItems into listState, and then
 * goes to the adapter. Scroll, refresh, retry and sort changes call back into the view model, and
 * API callbacks rebuild the list from listState.
 */
package jp.co.weltalin.android.news.app.fragment.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.AdItem;

import api.ApiCallback;

import news.browser.UrlOpener;

import app.comment2.ArticleItemData;
import app.comment2.BlockedCommentItem;
import app.comment2.Button2;
import app.comment2.CommentArticleItem;
import app.comment2.CommentFooterItem;
import app.comment2.CommentItem;
import app.comment2.CommentLinkItem;
import app.comment2.CommentSortViewHolder;
import app.comment2.CommentThumbItem;
import app.comment2.LoadMoreViewHolder;
import app.comment2.SelfCommentItem;
import app.comment2.SortItem;

import app.comment.CommentAdapter;
import app.comment.CommentListBuilder;

import comment.CommentLoggerSet;

import app.functions.NoArgFunction;
import app.functions.OneArgFunction;

import app.home.ErrorItem;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.app.fragment.ErrorFragment;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment;
import jp.co.weltalin.android.news.app.fragment.dialog.StateDialogFragment;
import jp.co.weltalin.android.news.libs.action.ActivityEventListener;
import jp.co.weltalin.android.news.libs.action.CommentFooterBarController;
import jp.co.weltalin.android.news.libs.comment.data.CommentArticleData;
import jp.co.weltalin.android.news.libs.comment.data.CommentData;
import jp.co.weltalin.android.news.libs.comment.data.CommentDeleteResultData;
import jp.co.weltalin.android.news.libs.comment.data.CommentListResponseData;
import jp.co.weltalin.android.news.libs.comment.model.CommentClient;
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbCache;
import jp.co.weltalin.android.news.libs.comment.model.CommentUserBlockClient;
import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.libs.ylogin.YConnectListener;
import jp.co.weltalin.android.news.v2.domain.CommentatorType;
import jp.co.weltalin.android.news.v2.domain.LoginStatus;
import jp.co.weltalin.android.news.v2.domain.YConnect;
import jp.co.weltalin.android.news.v2.domain.comment.CommentSort;

import kotlin.Triple;
import kotlin.Unit;

import app.recycler.RecyclerItem;

/**
 * Acts as the listener for almost everything on the screen: the error-screen retry, comment rows,
 * blocked rows, the options and state dialogs, swipe refresh and the footer bar. Many of these
 * methods only send a log event. getActivity() is cast to CommentListActivity in several places,
 * so the fragment must be hosted by that activity.
 */
public class CommentListFragment extends Fragment
        implements ErrorFragment.RetryListener, ActivityEventListener, CommentItem.CommentItemListener,
        BlockedCommentItem.Listener, CommentOptionsDialogFragment.CommentOptionsListener,
        SwipeRefreshLayout.OnRefreshListener, StateDialogFragment.StateDialogListener, CommentFooterBarController.ControlListener {

    /**
     * Root view returned by onCreateView. setDisplayedChild switches between the list (0), the
     * view shown at creation and on retry (1), and the child holding errorFragment (2).
     */
    private ViewAnimator animator;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the sort header; commentsObserver binds a CommentSortViewHolder into it on the first
     * page.
     */
    private ViewGroup topHeaderContainer;
    /**
     * Holds the topics button that commentsObserver binds through LoadMoreViewHolder; these
     * headers sit outside the RecyclerView.
     */
    private ViewGroup topicsHeaderContainer;
    /**
     * Its visibility is toggled by scrollListener whenever the first visible row is past position
     * 0.
     */
    private ViewGroup scrollToTopContainer;
    private CommentAdapter adapter;
    private ErrorFragment errorFragment;
    /**
     * Assigned only in onDeleteSelected; deleteCallback and onSecondaryClick read it afterwards.
     */
    private StateDialogFragment deleteDialog;

    /**
     * Starts as the argument value; setupContentId fills it from the response only when it is
     * still empty.
     */
    private String contentId;
    private String articleId;
    /**
     * Built in onActivityCreated and rebuilt in onBeforeCommentForm, both with deleteCallback.
     * onDeleteSelected sets its post data before onPrimaryClick calls delete(), and onDestroyView
     * cancels it.
     */
    private CommentClient commentClient;
    /**
     * Obtained with the activity as scope, so its state and LiveData outlive this fragment's view.
     */
    private CommentListViewModel viewModel;
    private CommentLoggerSet commentLogger;
    private CommentArticleData topics;
    /**
     * Holds every section of the list: article, button, sort, own comment, author comments,
     * ordinary comments, sub comments, loading and error. Its mutators return the flat list that
     * is passed to adapter.submitItems.
     */
    private CommentListBuilder listState = new CommentListBuilder();
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Receives each page as a Triple: first the response, second whether more pages exist, third
     * whether vote mode hides the counts.
     */
    private Observer<Triple<CommentListResponseData, Boolean, Boolean>> commentsObserver = new Observer<Triple<CommentListResponseData, Boolean, Boolean>>() {
        @Override
        public void onChanged(@Nullable Triple<CommentListResponseData, Boolean, Boolean> triple) {
            // LiveData can still deliver after the fragment leaves its activity, and every branch
            // below needs the activity or its views.
            if (isDetached() || getActivity() == null) {
                return;
            }

            // Stops the pull-to-refresh spinner on any result, including the empty case below.
            swipeRefreshLayout.setRefreshing(false);

            CommentListResponseData data = triple.getFirst();
            Boolean hasNext = triple.getSecond();
            Boolean isVoteComment = triple.getThird();
            adapter.setHiddenVoteMode(isVoteComment);
            // A missing response or comment list shows the EMPTY_LIST error in animator child 2
            // instead of the list.
            if (data == null || data.getUserCommentDataList() == null) {
                errorFragment.setError(jp.co.weltalin.android.news.v2.domain.Error.EMPTY_LIST);
                animator.setDisplayedChild(2);
                return;
            }
            animator.setDisplayedChild(0);
            List<CommentData> commentList = data.getUserCommentDataList();

            // A start index of 1 marks the first page, for example after a sort change or refresh.
            // Headers, the own comment and author comments are rebuilt only here, while later
            // pages go straight to the append below.
            if (data.getStartIndex() == 1) {
                //読み込み開始位置がトップの場合はリストをまっさらにします
                recyclerView.scrollToPosition(0);
                listState.reset();
                // The ad space flag is true when this first page has at least one comment;
                // onResume later derives the same flag from listState.
                commentLogger.setAdSpace(commentList.size()!=0);
                if (data.getTopics() != null) {
                    CommentArticleItem articleItem = new CommentArticleItem(getContext(), data.getTopics());
                    listState.setArticle(articleItem);

                    Button2 button = new Button2(data.getTopics());
                    // The button is bound directly into the fixed header container and is also
                    // stored in listState for the adapter's copy.
                    new LoadMoreViewHolder(topicsHeaderContainer).bind(button, onTopicsItemClick);
                    listState.setButton(button);

                    SortItem sortItem = new SortItem(data.getTopics(), viewModel.getSort());
                    listState.setSortItem(sortItem);
                    new CommentSortViewHolder(topHeaderContainer).bind(sortItem,
                            onHeaderAction, onSortChanged);

                    commentLogger.getListCountLogger().sendArtView();

                    topics = data.getTopics();
                    // Lets the response supply the content ID when none came in the arguments; it
                    // also sets the footer text.
                    setupContentId(topics.getContentId());
                }
                // The signed-in user's own comment becomes a CommentFooterItem, and its vote state
                // comes from the local CommentThumbCache.
                if (data.getCommentTopData() != null) {
                    CommentThumbCache cache = new CommentThumbCache(getContext());
                    int thumbState = cache.getVoteState(data.getCommentTopData().getCommentId());

                    CommentFooterItem commentItem = new CommentFooterItem(CommentListFragment.this, data.getCommentTopData(), thumbState, contentId, articleId);
                    commentItem.setListener(CommentListFragment.this);
                    listState.setMyComment(commentItem);
                    // 自前ログを送信
                    commentLogger.getSelfLogger().logComment(getContext(), commentItem);
                }
                // Author comments use isAuthor true and so become CommentThumbItem rows;
                // bindCommentsByType only logs them per commentator type.
                List<RecyclerItem<?, CommentData>> authorItems = buildCommentItems(data.getCommentAuthorData(), true);
                if (authorItems.size() > 0) {
                    listState.setUserComments(authorItems);
                    bindCommentsByType(authorItems);
                }
                ((CommentListActivity) getActivity()).updateFooter(true);
                commentLogger.getListLogger().send();
                commentLogger.getFormLogger().sendLog();
                commentLogger.getModuleLogger().logView();
            }

            // Runs for every page, including the first, so page 1's ordinary comments are appended
            // after its headers are set up.
            List<RecyclerItem<?, CommentData>> comments = buildCommentItems(commentList, false);
            listState.appendComments(comments, data.getTotalResults());
            // コメントログの送信
            commentLogger.getCommonLogger().logComments(getContext(), comments);

            // Logs the bucket ID used when the list has content; onResume uses the other ID when
            // listState has no content.
            viewModel.logBucket("2080463787");

            // The loading flag follows hasNext; buildItems then flattens every section into the
            // list the adapter shows.
            listState.setLoading(hasNext);
            adapter.submitItems(listState.buildItems());
        }
    };

    /**
     * Used both by the topics header and by the adapter. Only Button2 items open the article
     * detail; other item types are ignored. Returning null satisfies the Unit result.
     */
    final OneArgFunction<Object, Unit> onTopicsItemClick = (Object item) -> {
        if (item instanceof Button2) {
            commentLogger.getListCountLogger().sendArt();

            Button2 data = (Button2) item;
            DetailBuilder.create(requireContext())
                    .setContentId(data.getArticle().getContentId())
                    .setTitle(data.getArticle().getTitle())
                    .start();
        }
        return null;
    };

    /**
     * Opens the clicked article, then logs the click with the logger's space ID.
     */
    final OneArgFunction<ArticleItemData, Unit> onArticleClick = (ArticleItemData data) -> {
        DetailBuilder.create(requireContext())
                .setContentId(data.getContentId())
                .setTitle(data.getTitle())
                .start();
        viewModel.logArticleClick(commentLogger.getSpaceId(), data);
        return null;
    };

    final NoArgFunction<Unit> onHeaderAction = () -> {
        commentLogger.getViewLogger().logHeaderClick();
        return null;
    };

    /**
     * Reloads only when the chosen sort differs from the view model's current one, but the sort
     * tap is logged either way.
     */
    final OneArgFunction<CommentSort, Unit> onSortChanged = (CommentSort sort) -> {
        // ソートの切り替え
        if (viewModel.getSort() != sort) {
            loadSorted(sort);
        }
        commentLogger.getViewLogger().logSort(sort);
        return null;
    };

    final OneArgFunction<AdItem, Unit> onAdClick = (AdItem item) -> {
        new UrlOpener(requireActivity()).openUrl(item.getUrl());
        return null;
    };

    private OneArgFunction<app.logging.AdItem, Unit> onAdImpress = (app.logging.AdItem item) -> {
        viewModel.logAdImpression(commentLogger.getSpaceId(), item);
        return null;
    };

    /**
     * Clears the inline error row and shows the loading state before asking the view model for the
     * same page again.
     */
    final OneArgFunction<ErrorItem, Unit> onItemRetry = (ErrorItem data) -> {
        listState.setError(null);
        adapter.submitItems(listState.setLoading(true));
        viewModel.load();
        return null;
    };

    /**
     * Lets the adapter take the activity's footer view. getCommentListActivityFooter returns null
     * when the host is not CommentListActivity.
     */
    private NoArgFunction<View> onCustomFooterRequested = this::getCommentListActivityFooter;

    /**
     * Handles load failures in two ways: a full-screen error when nothing is listed yet, or an
     * inline error row below the loaded comments.
     */
    private Observer<jp.co.weltalin.android.news.v2.domain.Error> errorObserver = new Observer<jp.co.weltalin.android.news.v2.domain.Error>() {
        @Override
        public void onChanged(@Nullable jp.co.weltalin.android.news.v2.domain.Error error) {
            if (isDetached() || getActivity() == null) {
                return;
            }

            swipeRefreshLayout.setRefreshing(false);
            ((CommentListActivity) getActivity()).setFooterVisible(true);

            // An empty adapter means no page has been shown. SERVER, DEFAULT and NOT_FOUND are all
            // shown as the COMMENT error, and other errors are passed through unchanged.
            if (adapter.getItemCount() == 0) {
                if (error == jp.co.weltalin.android.news.v2.domain.Error.SERVER
                        || error == jp.co.weltalin.android.news.v2.domain.Error.DEFAULT
                        || error == jp.co.weltalin.android.news.v2.domain.Error.NOT_FOUND) {
                    error = jp.co.weltalin.android.news.v2.domain.Error.COMMENT;
                }
                errorFragment.setError(error);
                animator.setDisplayedChild(2);
            } else {
                // The toast appears only while the view model's error count is 0. The inline error
                // row is set either way, which also makes scrollListener stop requesting pages.
                if (viewModel.getErrorCount() == 0) {
                    Toast.makeText(getContext(), 2131886329, Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
                adapter.submitItems(listState.setError(error));
            }
        }
    };

    /**
     * On success, listState swaps that user's comments for blocked rows and the adapter gets the
     * rebuilt list.
     */
    private final ApiCallback<CommentUserBlockClient.BlockUser> blockCallback = new ApiCallback<CommentUserBlockClient.BlockUser>() {
        @Override
        public void onSuccess(CommentUserBlockClient.BlockUser blockUser) {
            if (blockUser == null || isDetached() || getActivity() == null) {
                return;
            }
            List<Object> list = listState.updateBlockedUserComments(blockUser.getUserId(), getActivity(), CommentListFragment.this);
            adapter.submitItems(list);
        }

        @Override
        public void onError(int statusCode) {
            if (isDetached() || getActivity() == null) {
                return;
            }
            // Status -16 selects a separate title and message pair for the block error dialog; any
            // other status uses the general pair.
            if (statusCode == -16) {
                showBlockDialog(getString(2131886322), getString(2131886321));
            } else {
                showBlockDialog(getString(2131886324), getString(2131886323));
            }
            NewsLog.logInfo(getClass().getSimpleName(), "Error comment unblock request.");
        }
    };

    /**
     * On success, listState puts back normal comment rows for the unblocked user; this fragment is
     * passed as both listeners, together with the current IDs.
     */
    private final ApiCallback<CommentUserBlockClient.BlockUser> unblockCallback = new ApiCallback<CommentUserBlockClient.BlockUser>() {
        @Override
        public void onSuccess(CommentUserBlockClient.BlockUser blockUser) {
            if (blockUser == null || isDetached() || getActivity() == null) {
                return;
            }
            List<Object> list = listState.replaceUbBlockedComments(blockUser.getUserId(), CommentListFragment.this, CommentListFragment.this, contentId, articleId);
            adapter.submitItems(list);
        }

        @Override
        public void onError(int statusCode) {
            // Unlike blockCallback, this error path checks only for an activity, not for
            // detachment.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), 2131886367, Toast.LENGTH_SHORT).show();
            }
            NewsLog.logInfo(getClass().getSimpleName(), "Error comment unblock request.");
        }
    };

    /**
     * Controls the scroll-to-top button and requests the next page when the list is scrolled to
     * the end.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int curPos = layoutManager.findLastCompletelyVisibleItemPosition();

            // スクロールトップボタンの表示制御
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            scrollToTopContainer.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);

            // load next page
            if (curPos >= layoutManager.getItemCount() - 1) {
                if (!(listState.hasNoContent() || listState.hasError())) {
                    viewModel.load();
                }
            }
        }
    };

    /**
     * コメント削除に関連するコールバック
     */
    private final ApiCallback<CommentDeleteResultData> deleteCallback = new ApiCallback<CommentDeleteResultData>() {

        @Override
        public void onSuccess(CommentDeleteResultData commentDeleteResultData) {
            // A null result leaves both the list and the dialog unchanged.
            if(commentDeleteResultData == null) {
                return;
            }

            // Setting the own comment to null removes it from the list.
            List<Object> list = listState.setMyComment(null);
            adapter.submitItems(list);

            // Switches the open dialog to a non-cancelable result state with a single button, so
            // the user cannot close it before the delayed dismiss.
            if (!deleteDialog.isDetached()) {
                deleteDialog.showState(3);
                deleteDialog.setText(getString(2131886325));
                deleteDialog.setImage(2131231030);
                deleteDialog.setButton(0);
                deleteDialog.setCancelable(false);
            }

            // １秒表示してdismiss
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteDialog.dismissAllowingStateLoss();
                }
            }, 1000);
        }

        @Override
        public void onError(int statusCode) {
            // ダイアログ表示していたら削除
            if (!deleteDialog.isDetached()) {
                deleteDialog.dismiss();
            }
            Toast.makeText(getActivity(), 2131886320, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The three keys are written here; contentId and articleId are read back in onActivityCreated.
     */
    public static CommentListFragment newInstance(@Nullable String articleId, @Nullable String category,
                                                  @Nullable String contentId) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("key_article_id", articleId);
        args.putString("key_category", category);
        args.putString("key_content_id", contentId);
        fragment.setArguments(args);
        return fragment;
    }

    private View getCommentListActivityFooter() {
        if (getActivity() instanceof CommentListActivity) {
            return ((CommentListActivity) getActivity()).getFooterView();
        }
        return null;
    }

    /**
     * Called for each value of the view model's sub-comment LiveData; listState replaces its
     * sub-comment section and returns the full list.
     */
    private void setCommentItems(List data) {
        List<Object> list = listState.setSubComments(data);
        adapter.submitItems(list);
    }

    /**
     * Only logging happens here, and the items are not changed. Rows are grouped as professional,
     * celebrity or other, and each non-empty group is sent to its own logger in one call.
     */
    private void bindCommentsByType(List<RecyclerItem<?, CommentData>> items) {
        List<RecyclerItem<?, CommentData>> proItems = new ArrayList<>();
        List<RecyclerItem<?, CommentData>> celbItems = new ArrayList<>();
        List<RecyclerItem<?, CommentData>> athrItems = new ArrayList<>();

        for (RecyclerItem<?, CommentData> item : items) {
            CommentatorType type = item.getData().getCommentatorType();
            switch (type) {
                case PROFESSIONAL:
                    proItems.add(item);
                    break;
                case CELEBRITY:
                    celbItems.add(item);
                    break;
                default:
                    athrItems.add(item);
                    break;
            }
        }
        if (!proItems.isEmpty()) {
            commentLogger.getProLogger().logComments(getContext(), proItems);
        }
        if (!celbItems.isEmpty()) {
            commentLogger.getCelbLogger().logComments(getContext(), celbItems);
        }
        if (!athrItems.isEmpty()) {
            commentLogger.getAthrLogger().logComments(getContext(), athrItems);
        }
    }

    /**
     * シェアダイアログ表示
     *
     * @param title シェアタイトル
     * @param url シェアURL
     */
    private void showShareDialog(@NonNull String title, @NonNull String url) {
        // Fills a share template from the given title and URL, and shows the dialog on the
        // fragment manager that requireFragmentManager returns.
        ShareDialogFragment.ShareData shareData = new ShareDialogFragment.ShareData();
        shareData.setTemplate(2131886517)
                .setTitle(title)
                .setUrl(url);
        ShareDialogFragment.show(requireFragmentManager(), shareData);
    }

    /**
     * ブロックエラーのダイアログ表示
     * @param title タイトル
     * @param message メッセージ
     */
    private void showBlockDialog(String title, String message) {
        // Both the back handler and the key handler close the dialog; onKey returns true for any
        // key. commitAllowingStateLoss is used because this runs from an API callback that may
        // arrive after state is saved.
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(title, message);
        dialog.setPositiveText(getString(2131886522));
        dialog.setKeyListener(new ConfirmDialogFragment.BackKeyListener() {
            @Override
            public void onBackPressed(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dialog.dismiss();
                return true;
            }
        });
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, "comment_block_dialog");
        transaction.commitAllowingStateLoss();
    }

    @NonNull
    private List<RecyclerItem<?, CommentData>> buildCommentItems(List<CommentData> dataList, boolean isAuthor) {
        List<RecyclerItem<?, CommentData>> itemList = new ArrayList<>();
        if (dataList == null) {
            return itemList;
        }

        CommentThumbCache cache = new CommentThumbCache(getContext());
        for (CommentData data : dataList) {
            // 自分のコメント(コメンテーターを除く)は除外する。
            if (data.isMe() && !data.isCommentator()) {
                continue;
            }
            // 可視性チェック
            if (data.isVisible()) {
                int thumbState = cache.getVoteState(data.getCommentId());

                CommentItem commentItem;
                if (isAuthor) {
                    commentItem = new CommentThumbItem(this, data, thumbState, contentId);
                } else {
                    commentItem = new CommentLinkItem(this, data, thumbState, contentId, articleId);
                }
                commentItem.setListener(this);
                itemList.add(commentItem);
            } else {
                BlockedCommentItem item = new BlockedCommentItem(getContext(), data, false, true);
                item.setListener(this);
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * Sends the view logs again from what listState already holds, without loading anything.
     * Unlike commentsObserver, author comments are logged one at a time through logComment.
     */
    private void bindListState(boolean hasAd) {
        commentLogger.setAdSpace(hasAd);
        commentLogger.getListLogger().send();

        if (!listState.getMyComment().isEmpty()) {
            commentLogger.getSelfLogger().logComment(getContext(), listState.getMyComment().get(0));
        }

        if (listState.hasArticle()) {
            commentLogger.getListCountLogger().sendArtView();
        }

        for (RecyclerItem item : listState.getUserComments()) {
            CommentatorType type = ((CommentData)item.getData()).getCommentatorType();
            switch (type) {
                case PROFESSIONAL:
                    commentLogger.getProLogger().logComment(getContext(), item);
                    break;
                case CELEBRITY:
                    commentLogger.getCelbLogger().logComment(getContext(), item);
                    break;
                default:
                    commentLogger.getAthrLogger().logComment(getContext(), item);
                    break;
            }
        }
        commentLogger.getCommonLogger().logComments(getContext(), listState.getComments());

        viewModel.logSpecialItems(commentLogger.getSpaceId(), listState.getSpecialItems());
        commentLogger.getFormLogger().sendLog();
        commentLogger.getModuleLogger().logView();
    }

    /**
     * 指定したソートで読み込みます
     */
    private void loadSorted(CommentSort sort) {
        viewModel.changeSort(articleId, contentId, sort);
        viewModel.load();

        viewModel.resetState();
    }

    /**
     * コンテンツIDをフッターに設定し、未設定ならフィールドに保持します
     * @param contentId コンテンツID
     */
    private void setupContentId(@Nullable String contentId) {
        if (contentId == null) {
            return;
        }
        // フッター設定系
        ((CommentListActivity) getActivity()).setFooterText(contentId);

        if (TextUtils.isEmpty(this.contentId)) {
            this.contentId = contentId;
        }
    }

    @Override
    public void onSecondaryClick(int dialogType, int button) {
        if (!isDetached() && !deleteDialog.isDetached()) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onPrimaryClick(int dialogType, int button) {
        if (!isDetached()) {
            commentClient.delete();
        }
    }

    @Override
    public void onRetry() {
        animator.setDisplayedChild(1);
        loadSorted(viewModel.getSort());
    }

    @Override
    public boolean isActivityVisible() {
        commentLogger.getModuleLogger().logClick();
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        commentLogger.getListLogger().sendBackTap();
        return false;
    }

    @Override
    public String getCommentKey() {
        return "cmtlist";
    }

    @Override
    public void onCommentButtonClick(View v) {
        commentLogger.getFormLogger().logEvent("form");
    }

    @Override
    public void onUserSelected(final String userId) {
        if (OldYConnect.isLoggedIn(getContext())) {
            new CommentUserBlockClient.Builder(getContext())
                    .setCallback(blockCallback)
                    .build()
                    .block(userId);
        } else {
            OldYConnect.startLogin(getActivity(), new YConnectListener() {
                @Override
                public void onLoginResult(boolean isSuccess) {
                    if (!isSuccess) {
                        return;
                    }
                    new CommentUserBlockClient.Builder(getContext())
                            .setCallback(blockCallback)
                            .build()
                            .block(userId);
                    startActivity(YConnect.INSTANCE.syncBrowserActivityIntent());
                    new LoginStatus().checkTriedSyncBrowserLogin();
                }
            });
        }
        commentLogger.getAdLogger().sendBlock();
    }

    @Override
    public void onDeleteSelected(String commentId) {
        commentClient.setPostData(contentId, commentId);
        deleteDialog = StateDialogFragment.newInstance(1,
                getString(2131886319),
                null, 0, true, 2);
        getChildFragmentManager()
                .beginTransaction()
                .add(deleteDialog, "comment_delete_dialog")
                .commitAllowingStateLoss();
        commentLogger.getAdLogger().sendDelete();
    }

    @Override
    public void onBeforeCommentForm() {
        commentClient = new CommentClient.Builder(getContext())
                .setCallback(deleteCallback)
                .build();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131558409, menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 &&
                resultCode == Activity.RESULT_OK && animator.getDisplayedChild() == 0) {

            final CommentData res = (CommentData) data.getSerializableExtra(CommentData.class.getSimpleName());

            // スクロールがトップでない場合のみポップアップを表示する
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The popup is added only when the list is scrolled away from the top, where the new
            // own comment may be out of view.
            boolean isTop = llm.findFirstVisibleItemPosition() == 0;
            if (!isTop) {
                final CommentPopupFragment f = CommentPopupFragment.newInstance(res.getProfileImageUrl(), res.getDisplayName(), res.getText(), true);
                final FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_out_up, 0)
                        .add(R.id.popup_container, f)
                        .commitAllowingStateLoss();
            }
            // The new own comment starts with vote state 0 and replaces any earlier own comment in
            // listState.
            CommentFooterItem item = new CommentFooterItem(this, res, 0, contentId, articleId);
            item.setListener(this);
            List<Object> list = listState.setMyComment(item);
            adapter.submitItems(list);
        }

        if (requestCode == 101 &&
                resultCode == Activity.RESULT_OK) {
            adapter.submitItems(listState.setMyComment(null));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        errorFragment = ErrorFragment.newInstance(jp.co.weltalin.android.news.v2.domain.Error.DEFAULT);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.animator_error, errorFragment)
                .commit();

        adapter = new CommentAdapter(
                requireContext(),
                onTopicsItemClick,
                onHeaderAction,
                onSortChanged,
                onArticleClick,
                onAdClick,
                onItemRetry,
                onAdImpress,
                onCustomFooterRequested
        );
        recyclerView.setAdapter(adapter);

        // The IDs are read before the logger and the view model need them; items built later also
        // take them.
        contentId = getArguments().getString("key_content_id");
        articleId = getArguments().getString("key_article_id");
        commentLogger.setPageInfo(contentId, articleId);

        viewModel = ViewModelProviders.of(getActivity()).get(CommentListViewModel.class);

        // Using the view lifecycle owner removes these observers when the view is destroyed, while
        // the activity-scoped view model remains.
        viewModel.getComments().observe(getViewLifecycleOwner(), commentsObserver);
        viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
        viewModel.getSubComments().observe(getViewLifecycleOwner(), list -> setCommentItems(list));
        viewModel.getBucket().observe(getViewLifecycleOwner(), bucket -> {
            commentLogger.resetPageInfo(bucket.getVTestId());
        });
        // init receives the IDs before the first load below.
        viewModel.init(articleId, contentId);

        commentClient = new CommentClient.Builder(getContext())
                .setCallback(deleteCallback)
                .build();

        viewModel.load();

        viewModel.resetState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        getActivity().setTitle(getString(2131886350));

        commentLogger = new CommentLoggerSet();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        animator = (ViewAnimator) inflater.inflate(2131493148,
                container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView = animator.findViewById(R.id.comments_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout = animator.findViewById(R.id.pull_to_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(2130903055));
        swipeRefreshLayout.setOnRefreshListener(this);

        topHeaderContainer = animator.findViewById(R.id.top_header_container);
        topicsHeaderContainer = animator.findViewById(R.id.comment_item_topics);
        scrollToTopContainer = animator.findViewById(R.id.scroll_to_top);

        animator.setDisplayedChild(1);

        ((CommentListActivity) getActivity()).attachScrollView(recyclerView);

        return animator;
    }


    @Override
    public void onDestroyView() {
        commentClient.cancel();
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            commentLogger.getListLogger().sendReload();
            swipeRefreshLayout.setRefreshing(true);
            loadSorted(viewModel.getSort());
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        // do nothing
    }

    @Override
    public void onMyPageButtonClick(View v) {
        commentLogger.getFormLogger().logEvent("prof");
    }

    @Override
    public void onReportSelected(View v) {
        commentLogger.getAdLogger().sendViolation();
    }

    @Override
    public void onRefresh() {
        // 引っ張ってリロード
        loadSorted(viewModel.getSort());
        commentLogger.getListLogger().sendPReload();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommentListActivity activity = (CommentListActivity) getActivity();
        if (animator.getDisplayedChild() == 0) {
            if (listState.hasNoContent()) {
                bindListState(false);
                viewModel.logBucket("2080463788");
            } else {
                bindListState(true);
                viewModel.logBucket("2080463787");
            }
            activity.updateFooter(true);
        } else {
            activity.setFooterVisible(false);
        }
    }

    @Override
    public void onMoreClick(CommentItem item) {
        int position = item.getData().getUltIndex() + 1;
        commentLogger.selectLogger(item).sendMore(position);
    }

    @Override
    public void onDialogOpened(CommentItem item) {
        int position = item.getData().getUltIndex() + 1;
        String target = "dig_cmt";
        if (item instanceof CommentThumbItem) {
            target = "dig_athr";
        } else if (item instanceof SelfCommentItem) {
            target = "dig_self";
        }
        commentLogger.selectLogger(item).sendMenu(position);
        commentLogger.getAdLogger().report(target);
    }

    @Override
    public void onProfileClick(CommentItem item) {
        int position = item.getData().getUltIndex() + 1;
        commentLogger.selectLogger(item).sendProfile(position);
    }

    @Override
    public void onReplyStarted(CommentItem item) {
        int position = item.getData().getUltIndex() + 1;
        commentLogger.selectLogger(item).sendReply(position);
    }

    @Override
    public void onShareClick(CommentItem item) {
        CommentData data = item.getData();
        boolean isShared = false;
        if (!item.getData().isShareable()) {
            // DO NOTHING.
        } else {
            showShareDialog(data.getShareTitle(), data.getShareUrl());
            isShared = true;
        }

        if (isShared) {
            int position = item.getData().getUltIndex() + 1;
            commentLogger.selectLogger(item).sendShare(position);
        }
    }

    @Override
    public void onItemLongClick(CommentItem data) {
        CommentDialogFragment dialogFragment = CommentDialogFragment.Companion.newInstance(data.getData());
        getChildFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "comment_delete_dialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void onThumbChanged(final CommentItem aData, int thumbState) {
        final int position = aData.getData().getUltIndex() + 1;
        HashMap<String, String> params = new HashMap<String, String>() {{
            put("cmt_id", aData.getData().getCommentId());
        }};
        if (thumbState == 1) {
            if (aData instanceof CommentThumbItem) {
                commentLogger.selectLogger(aData).sendHelpful(position, params);
            } else {
                commentLogger.selectLogger(aData).sendAgreeTap(position, params);
            }
        } else {
            commentLogger.selectLogger(aData).sendDisagree(position, params);
        }
    }

    @Override
    public void onThumbRemoved(final CommentItem aData) {
        final int position = aData.getData().getUltIndex() + 1;
        HashMap<String, String> params = new HashMap<String, String>() {{
            // コメントIDのみ送信
            put("cmt_id", aData.getData().getCommentId());
        }};
        commentLogger.selectLogger(aData).sendCancel(position, params);
    }

    @Override
    public void onUnblockUser(final String userId) {
        if (OldYConnect.isLoggedIn(getContext())) {
            new CommentUserBlockClient.Builder(getContext())
                    .setCallback(unblockCallback)
                    .build()
                    .unblock(userId);
        } else {
            OldYConnect.startLogin(getActivity(), new YConnectListener() {
                @Override
                public void onLoginResult(boolean isSuccess) {
                    if (!isSuccess) {
                        return;
                    }
                    new CommentUserBlockClient.Builder(getContext())
                            .setCallback(unblockCallback)
                            .build()
                            .unblock(userId);
                    startActivity(YConnect.INSTANCE.syncBrowserActivityIntent());
                    new LoginStatus().checkTriedSyncBrowserLogin();
                }
            });
        }
    }
}
