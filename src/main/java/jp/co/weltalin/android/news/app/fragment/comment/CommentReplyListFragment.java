/*
 * Shows the replies to one comment in a swipe-refreshable list and handles the actions taken on
 * them. onCreate reads the content, article and comment ids and creates the logger set and the
 * view model. onActivityCreated builds the adapter and a CommentReplyListClient, whose pages
 * arrive in onSuccess and onError; those fill CommentAdapter2 with the parent row, the reply rows
 * and a loading footer while more pages exist. A ViewAnimator switches between the ready, success
 * and error views, and onResume reads which one is shown to choose its logging. Delete, block and
 * unblock results arrive in separate callbacks that rewrite adapter rows in place.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.comment.CommentAdapter2;
import app.comment2.BlockedCommentItem;
import app.comment2.CommentItem;
import app.comment2.ReplyCommentItem;
import app.comment2.ReplyItem;
import app.recycler.RecyclerItem;
import comment.ReplyLoggerSet;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.app.fragment.ErrorFragment;
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.app.fragment.dialog.StateDialogFragment;
import jp.co.weltalin.android.news.app.view.NewsFeedFooter;
import jp.co.weltalin.android.news.libs.action.ActivityEventListener;
import jp.co.weltalin.android.news.libs.action.CommentFooterBarController;
import jp.co.weltalin.android.news.libs.comment.data.CommentData;
import jp.co.weltalin.android.news.libs.comment.data.CommentDeleteResultData;
import jp.co.weltalin.android.news.libs.comment.data.CommentListResponseData;
import jp.co.weltalin.android.news.libs.comment.model.CommentClient;
import jp.co.weltalin.android.news.libs.comment.model.CommentReplyListClient;
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbCache;
import jp.co.weltalin.android.news.libs.comment.model.CommentUserBlockClient;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.libs.ylogin.YConnectListener;
import jp.co.weltalin.android.news.v2.domain.Error;
import jp.co.weltalin.android.news.v2.domain.ScreenName;
import jp.co.weltalin.android.news.v2.domain.YConnect;
import jp.co.weltalin.android.news.v2.domain.LoginStatus;
import jp.co.weltalin.android.news.v2.domain.PageView;
import jp.co.weltalin.android.news.v2.domain.PageViewService;
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService;

public class CommentReplyListFragment extends Fragment
        implements api.ApiCallback<CommentListResponseData>,
        ErrorFragment.RetryListener, ActivityEventListener, CommentItem.CommentItemListener,
        BlockedCommentItem.Listener, SwipeRefreshLayout.OnRefreshListener,
        CommentOptionsDialogFragment.CommentOptionsListener,
        StateDialogFragment.StateDialogListener, NewsFeedFooter.FooterListener,
        CommentFooterBarController.ControlListener {

    /**
     * Sends the PageView records built in sendScreenLog.
     */
    private PageViewService eventSender = new DefaultPageViewService();

    /**
     * Shared with the host activity because it is obtained from a ViewModelProvider on
     * getActivity(); onSuccess copies its display setting into the adapter.
     */
    private CommentListViewModel viewModel;
    /**
     * Read from the arguments in onCreate. Both commentId and contentId must be non-empty, or
     * onActivityCreated shows the error view and creates neither client.
     */
    private String commentId;
    private String articleId;
    private String contentId;

    private CommentAdapter2 adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewAnimator viewAnimator;
    private ErrorFragment errorFragment;
    private StateDialogFragment progressDialog;
    /**
     * Stays null when the ids are missing, which is why reload checks it before use.
     */
    private CommentReplyListClient replyListClient;
    /**
     * Receives the ids to delete in onDeleteSelected, but sends the delete request only from
     * onPrimaryClick, after the user confirms in the dialog.
     */
    private CommentClient commentClient;
    private ReplyLoggerSet tracker;
    /**
     * Taken from the parent comment on each successful page; showShareDialog does nothing until
     * both shareUrl and shareTitle are set.
     */
    private String shareUrl;
    private String shareTitle;
    /**
     * Set when a later page fails while rows are already shown, which stops the scroll listener
     * from loading again. The next successful response clears it.
     */
    private boolean loadFailed;

    /**
     * Handles the result of commentClient.delete(). It turns the confirmation dialog into a
     * completion message, then removes the deleted row.
     */
    private final api.ApiCallback<CommentDeleteResultData> deleteCallback =
            new api.ApiCallback<CommentDeleteResultData>() {
                @Override
                public void onSuccess(CommentDeleteResultData result) {
                    if (result == null) {
                        return;
                    }

                    if (isDetached()) {
                        return;
                    }

                    // progressDialog was created in onDeleteSelected, so it exists by the time a
                    // delete result can arrive. Here the same dialog is reused to show the
                    // completed state.
                    if (!progressDialog.isDetached()) {
                        progressDialog.showState(3);
                        progressDialog.setText(getString(R.string.comment_delete_completed_text));
                        progressDialog.setImage(R.drawable.common_ico_check_m);
                        progressDialog.setButton(0);
                        progressDialog.setCancelable(false);
                    }

                    String deletedId = result.getCommentId();
                    List<RecyclerItem> items = adapter.getItems();

                    // When the parent comment is visible, the first row is its ReplyItem. Deleting
                    // that row makes removeComment finish the activity instead of removing a
                    // single row.
                    boolean isDeletedFirstItem = false;
                    if (items != null && items.size() > 0) {
                        RecyclerItem first = items.get(0);
                        if (first instanceof CommentItem) {
                            isDeletedFirstItem =
                                    deletedId.equals(((CommentItem) first).getData().getCommentId());
                        }
                    }

                    // If the parent was deleted, the removal that finishes the activity waits 1000
                    // ms so the completion message stays on screen. In the other case the row goes
                    // at once and only the dialog's dismissal waits 1000 ms.
                    if (isDeletedFirstItem) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removeComment(deletedId);
                                progressDialog.dismissAllowingStateLoss();
                            }
                        }, 1000);
                    } else {
                        removeComment(deletedId);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismissAllowingStateLoss();
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (isDetached()) {
                        return;
                    }

                    if (!progressDialog.isDetached()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(getActivity(), R.string.comment_delete_error_cannot_delete_text, Toast.LENGTH_SHORT).show();
                }
            };

    /**
     * After a block succeeds, every row by that user id that is not from the commentator is
     * replaced in place by a BlockedCommentItem. The rows are rebound one at a time with
     * notifyItemChanged.
     */
    private final api.ApiCallback<CommentUserBlockClient.BlockUser> blockCallback =
            new api.ApiCallback<CommentUserBlockClient.BlockUser>() {
                @Override
                public void onSuccess(CommentUserBlockClient.BlockUser blockUser) {
                    if (blockUser == null) {
                        return;
                    }

                    if (isDetached() || getActivity() == null) {
                        return;
                    }

                    List<RecyclerItem> itemList = adapter.getItems();
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i) instanceof CommentItem) {
                            CommentData data = ((CommentItem) itemList.get(i)).getData();
                            // Records whether the row was the parent ReplyItem. unblockCallback
                            // reads this flag back to rebuild the right row type.
                            Boolean isReplyListItem = itemList.get(i) instanceof ReplyItem;
                            if (data.getUserId().equals(blockUser.getUserId()) &&
                                    !data.isCommentator()) {
                                BlockedCommentItem item =
                                        new BlockedCommentItem
                                                (getContext(), data, true, isReplyListItem);
                                item.setListener(CommentReplyListFragment.this);
                                adapter.replaceItem(item, i);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }

                }

                @Override
                public void onError(int errorCode) {
                    if (isDetached() || getActivity() == null) {
                        return;
                    }
                    // Error code -16 selects the unknown-error title and text; every other code
                    // gets the generic block-error texts.
                    if (errorCode == -16) {
                        showBlockLimitDialog(getString(R.string.comment_block_unknown_error_title),
                                             getString(R.string.comment_block_unknown_error_text));
                    } else {
                        showBlockLimitDialog(getString(R.string.comment_block_error_title),
                                             getString(R.string.comment_block_error_text));
                    }
                    NewsLog.logInfo(getClass().getSimpleName(), "Error comment unblock request.");
                }
            };

    /**
     * Undoes a block. Each BlockedCommentItem whose user id matches is rebuilt as a ReplyItem if
     * it was the parent row, or as a ReplyCommentItem otherwise. The user's earlier vote state is
     * restored from CommentThumbCache.
     */
    private final api.ApiCallback<CommentUserBlockClient.BlockUser> unblockCallback =
            new api.ApiCallback<CommentUserBlockClient.BlockUser>() {
                @Override
                public void onSuccess(CommentUserBlockClient.BlockUser blockUser) {
                    if (blockUser == null) {
                        return;
                    }

                    if (isDetached() || getActivity() == null) {
                        return;
                    }

                    CommentThumbCache cache = new CommentThumbCache(getContext());
                    List<RecyclerItem> itemList = adapter.getItems();
                    for (int i = 0; i < itemList.size(); i++) {
                        if (itemList.get(i) instanceof BlockedCommentItem) {
                            CommentData data = ((BlockedCommentItem) itemList.get(i)).getData();
                            Boolean isReplyListItem = ((BlockedCommentItem) itemList.get(i)).isReplyListItem();
                            if (data.getUserId().equals(blockUser.getUserId())) {
                                int lastState = cache.getVoteState(data.getCommentId());
                                CommentItem item;
                                if (isReplyListItem) {
                                    item =
                                            new ReplyItem(CommentReplyListFragment.this, data, lastState, contentId);
                                } else {
                                    item =
                                            new ReplyCommentItem(CommentReplyListFragment.this, data, lastState, contentId);
                                }
                                item.setListener(CommentReplyListFragment.this);
                                adapter.replaceItem(item, i);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }

                }

                // The toast is shown only while the fragment has an activity; the log line is
                // written in both cases.
                @Override
                public void onError(int i) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.comment_unblock_error_text, Toast.LENGTH_SHORT).show();
                    }
                    NewsLog.logInfo(getClass().getSimpleName(), "Error comment unblock request.");
                }
            };

    /**
     * Paging trigger. With 20 rows, the last fully visible position 19 reaches getItemCount() - 1
     * = 19, so the next page is requested, unless an earlier page failed or the client reports no
     * more pages.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            if (layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                if (!loadFailed && replyListClient.getHasMore()) {
                    replyListClient.load();
                }
            }
        }
    };

    /**
     * Stores the three ids under the keys that onCreate reads back. Null ids are accepted, but a
     * null commentId or contentId leads to the error view.
     */
    public static CommentReplyListFragment newInstance(@Nullable String commentId,
                                                       @Nullable String articleId,
                                                       @Nullable String contentId) {
        final Bundle args = new Bundle();
        args.putString("key_comment_id", commentId);
        args.putString("key_article_id", articleId);
        args.putString("key_content_id", contentId);

        final CommentReplyListFragment fragment = new CommentReplyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls AppUtil.initialize before sending. Callers pass one pversion value when the list has
     * no replies and another when it has some.
     */
    private void sendScreenLog(String pversion) {
        AppUtil.initialize(getContext());
        PageView pageView = new PageView(ScreenName.LIST_COMMENT_REPLAY, pversion, "", "");
        eventSender.send(pageView);
    }


    /**
     * Clears the activity title; onSuccess sets it from the parent's name when the first page
     * arrives.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commentId = getArguments().getString("key_comment_id");
            articleId = getArguments().getString("key_article_id");
            contentId = getArguments().getString("key_content_id");
        }
        setHasOptionsMenu(true);
        getActivity().setTitle("");

        tracker = new ReplyLoggerSet();
        // Gives the logger set its page context before any of its loggers send events.
        tracker.setPageInfo(contentId, articleId);

        viewModel = new ViewModelProvider(getActivity()).get(CommentListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The root view is the ViewAnimator itself. Its children include the ready, success and
        // error views that showStateView switches between.
        viewAnimator = (ViewAnimator) inflater.inflate(R.layout.fragment_comment_recycler_list, container, false);
        recyclerView = viewAnimator.findViewById(R.id.fc_reciclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                                                                          RecyclerView.VERTICAL,
                                                                          false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout = viewAnimator.findViewById(R.id.fc_swipeRefreshLayout);
        swipeRefreshLayout
                .setColorSchemeColors(getResources().getIntArray(R.array.loading_colors));
        swipeRefreshLayout.setOnRefreshListener(this);

        ((CommentListActivity) getActivity()).attachScrollView(recyclerView);

        // The ready view stays shown until the first response or error arrives.
        showStateView(R.id.state_ready);

        return viewAnimator;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.common_actions_menu, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                tracker.getListLogger().sendShare();
                showShareDialog();
                return true;
            // A reload from the menu turns on the refresh spinner itself, because here no swipe
            // gesture has started it. onSuccess or onError turns it off.
            case R.id.action_reload:
                tracker.getListLogger().sendReload();
                swipeRefreshLayout.setRefreshing(true);
                reload();
                return true;
            default:
                return false;
        }
    }

    /**
     * Called by the swipe gesture; reloads from the first page.
     */
    @Override
    public void onRefresh() {
        reload();
        tracker.getListLogger().sendPReload();
    }

    /**
     * Does work only when the success view is shown. An empty list is logged without ad space and
     * a filled list with ad space, and the footer bar is updated; otherwise the footer is hidden.
     * On the first resume the ready view is still shown, so first-page logging happens in
     * onSuccess instead.
     */
    @Override
    public void onResume() {
        super.onResume();

        int index = viewAnimator.indexOfChild(viewAnimator.findViewById(R.id.state_success));
        if (viewAnimator.getDisplayedChild() == index) {
            if (adapter.getEmptyItem() != null) {
                sendScreenLog("2080463791");
                logExposure(false);
            } else {
                sendScreenLog("2080463790");
                logExposure(true);
            }

            ((CommentListActivity) getActivity()).updateFooter(true);
        } else {
            ((CommentListActivity) getActivity()).setFooterVisible(false);
        }
    }

    /**
     * Adds the error fragment to the error container before any load starts, so onSuccess and
     * onError can call setError on it. The adapter is also created here, after onCreateView has
     * built the RecyclerView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        errorFragment = ErrorFragment.newInstance(Error.DEFAULT);
        FragmentTransaction emptyFragmentTransaction =
                getChildFragmentManager().beginTransaction();
        emptyFragmentTransaction.add(R.id.state_error, errorFragment).commit();

        adapter = new CommentAdapter2(getContext());
        recyclerView.setAdapter(adapter);

        // With a missing id, no request is sent and both clients stay null.
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(commentId)) {
            showStateView(R.id.state_error);
        } else {
            commentClient = new CommentClient.Builder(getContext()).setCallback(deleteCallback).build();
            replyListClient = new CommentReplyListClient
                    .Builder(getContext())
                    .setParams(contentId, commentId)
                    .setCallback(this)
                    .build();
            replyListClient.load();
        }
    }

    /**
     * Handles request code 1 with RESULT_OK, whose intent carries the newly posted CommentData
     * under its class's simple name. It acts only while the list is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int index = viewAnimator.indexOfChild(viewAnimator.findViewById(R.id.state_success));
            if (viewAnimator.getDisplayedChild() == index) {
                CommentData newComment = (CommentData) intent.getSerializableExtra(
                        CommentData.class.getSimpleName());
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // The user counts as at the bottom when the last fully visible position is the
                // last index. For example, with 10 rows, position 9 means the user is at the
                // bottom. Otherwise a popup previews the new reply.
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                boolean isOnBottom = lastPosition == adapter.getItemCount() - 1;

                if (!isOnBottom) {
                    CommentPopupFragment popup = CommentPopupFragment.newInstance(
                            newComment.getProfileImageUrl(),
                            newComment.getDisplayName(),
                            newComment.getText(),
                            false);
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_out_up, 0)
                            .add(R.id.fc_popup, popup)
                            .commitAllowingStateLoss();
                }

                // Removes the footer so the appended reply becomes the last row.
                int position = adapter.removeLoadingFooter();
                if (position != -1) {
                    //一度loading表示を消す
                    adapter.notifyItemRemoved(position);
                }

                CommentItem item = new ReplyCommentItem(this, newComment, 0, contentId);
                // The reply is added locally only when no pages remain and there are fewer than
                // 1000 rows. Only a user already at the bottom is scrolled to it.
                if (adapter.getItemCount() < 1000 && !replyListClient.getHasMore()) {
                    adapter.addItem(item);
                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                    if (isOnBottom) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * getUltIndex is zero-based, so 1 is added before logging. The thumb, menu and profile
     * handlers do the same.
     */
    @Override
    public void onMoreClick(CommentItem item) {
        int itemIndex = item.getData().getUltIndex() + 1;
        tracker.selectLogger(item).sendMore(itemIndex);
    }

    @Override
    public void onProfileClick(CommentItem item) {
        int itemIndex = item.getData().getUltIndex() + 1;
        tracker.selectLogger(item).sendProfile(itemIndex);
    }

    /**
     * Cancels any running list or delete request before the view is torn down. Both clients may be
     * null when the ids were missing.
     */
    @Override
    public void onDestroyView() {
        if (replyListClient != null) {
            replyListClient.cancel();
        }
        if (commentClient != null) {
            commentClient.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Sharing a single reply does nothing here; the menu shares the parent's URL instead.
     */
    @Override
    public void onShareClick(CommentItem item) {
    }


    /**
     * Handles each page of replies. A start index of 1 means the first page: it clears the
     * adapter, adds the parent row, sets the title and sends the page logs. Later pages only
     * append reply rows.
     */
    @Override
    public void onSuccess(CommentListResponseData response) {
        if (isDetached()) {
            return;
        }

        adapter.displaySetting = viewModel.getDisplaySetting().getValue();
        swipeRefreshLayout.setRefreshing(false);
        loadFailed = false;
        // The footer is reset here and added again below only if more pages remain.
        adapter.resetFooter();

        // A null response or a null reply list shows the empty-list error view.
        if (response != null && response.getUserCommentDataList() != null) {
            showStateView(R.id.state_success);
            CommentData paramentData = response.getParentCommentData();
            if (paramentData != null) {
                shareUrl = paramentData.getShareUrl();
                shareTitle = paramentData.getShareTitle();
            }

            CommentThumbCache cache = new CommentThumbCache(getContext());
            List<CommentData> contents = response.getUserCommentDataList();
            if (response.getStartIndex() == 1) {
                recyclerView.scrollToPosition(0);
                adapter.clear();
                adapter.notifyDataSetChanged();
                // Ad space is flagged only when the first page has at least one reply.
                tracker.setAdSpace(contents.size() != 0);

                CommentData parentData = response.getParentCommentData();
                if (parentData != null) {
                    int lastState = cache.getVoteState(parentData.getCommentId());
                    // A visible parent becomes a ReplyItem. A hidden parent becomes a
                    // BlockedCommentItem marked as the reply-list row, so unblocking rebuilds it
                    // as a ReplyItem.
                    if (parentData.isVisible()) {
                        CommentItem item = new ReplyItem(this, parentData, lastState, contentId);
                        item.setListener(this);
                        adapter.addItem(item);
                        tracker.getMainLogger().logComment(getContext(), item);
                    } else {
                        BlockedCommentItem blockedParent = new BlockedCommentItem(getContext(), parentData, false, true);
                        blockedParent.setListener(this);
                        adapter.addItem(blockedParent);
                    }

                    if (getActivity() != null) {
                        String title = getString(R.string.title_activity_comment_replies, parentData.getName());
                        getActivity().setTitle(title);
                    }
                }

                ((CommentListActivity) getActivity()).updateFooter(true);
                tracker.getListLogger().send();
                tracker.getFormLogger().sendLog();
                tracker.getModuleLogger().logView();

                // With no replies, an empty row follows the parent, and the method returns before
                // the reply loop and the footer.
                if (contents.size() == 0) {
                    adapter.addEmptyItem();
                    adapter.notifyDataSetChanged();
                    sendScreenLog("2080463791");
                    return;
                }
            }

            List<RecyclerItem> itemList = new ArrayList<>();
            // Each reply becomes a ReplyCommentItem with its cached vote state, or a
            // BlockedCommentItem marked as not the parent row when it is hidden.
            for (CommentData data : contents) {
                if (data.isVisible()) {
                    int lastState = cache.getVoteState(data.getCommentId());
                    CommentItem item = new ReplyCommentItem(this, data, lastState, contentId);
                    item.setListener(this);
                    itemList.add(item);
                } else {
                    BlockedCommentItem blockedItem =
                            new BlockedCommentItem(getContext(), data, false, false);
                    blockedItem.setListener(this);
                    itemList.add(blockedItem);
                }
            }
            adapter.addItems(itemList);
            sendScreenLog("2080463790");

            tracker.getReplyLogger().logComments(getContext(), itemList);

            // Footer mode 0 is the loading footer; it is added only while the client reports more
            // pages.
            if (replyListClient.getHasMore()) {
                adapter.addFooter(0, this);
            }

            adapter.notifyDataSetChanged();
        } else {
            errorFragment.setError(Error.EMPTY_LIST);
            showStateView(R.id.state_error);
        }
    }

    /**
     * If no rows exist yet, the whole error view is shown, and SERVER, DEFAULT and NOT_FOUND are
     * all shown as COMMENT. Otherwise the footer is switched to error state 1, and loadFailed
     * stops automatic paging. During a pull-to-refresh the old rows are still present, so a
     * failure takes the footer path.
     */
    @Override
    public void onError(int code) {
        if (isDetached() || getActivity() == null) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        ((CommentListActivity) getActivity()).setFooterVisible(true);

        if (adapter.getItemCount() == 0) {
            Error error = Error.Companion.fromApiErrorCode(code);
            if (error == Error.SERVER || error == Error.DEFAULT || error == Error.NOT_FOUND) {
                errorFragment.setError(Error.COMMENT);
            } else {
                errorFragment.setError(error);
            }
            showStateView(R.id.state_error);
        } else {
            loadFailed = true;
            Error error = Error.Companion.fromApiErrorCode(code);
            int position = adapter.setFooterState(1, error);
            if (position != -1) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Logs a module action and reports the activity as not visible.
     */
    @Override
    public boolean isActivityVisible() {
        tracker.getModuleLogger().logAction();
        return false;
    }

    /**
     * Ids that are not children of the animator give index -1 and leave the displayed view
     * unchanged.
     */
    private void showStateView(int viewId) {
        int index = viewAnimator.indexOfChild(viewAnimator.findViewById(viewId));
        if (index >= 0) {
            viewAnimator.setDisplayedChild(index);
        }
    }

    /**
     * Puts the footer back into its loading state and requests the next page. loadFailed is
     * cleared only when that request succeeds.
     */
    @Override
    public void onRetry() {
        int index = adapter.setFooterState(0, null);
        if (index != -1) {
            adapter.notifyItemChanged(index);
        }
        replyListClient.load();
    }

    /**
     * Retrying from the full-screen error shows the ready view and reloads from the first page.
     */
    public void onErrorRetry() {
        showStateView(R.id.state_ready);
        reload();
    }

    /**
     * Blocks the user at once if logged in. Otherwise it starts a login, and after a successful
     * login it sends the block and opens the browser-sync activity. The block event is logged
     * whether or not the login succeeds.
     */
    @Override
    public void onUserSelected(String userId) {
        if (OldYConnect.isLoggedIn(getContext())) {
            new CommentUserBlockClient.Builder(getContext()).setCallback(blockCallback).build().block(userId);
        } else {
            OldYConnect.startLogin(getActivity(), new YConnectListener() {
                @Override
                public void onLoginResult(boolean success) {
                    if (success) {
                        new CommentUserBlockClient.Builder(getContext())
                                .setCallback(blockCallback)
                                .build()
                                .block(userId);
                        startActivity(YConnect.INSTANCE.syncBrowserActivityIntent());
                        new LoginStatus().checkTriedSyncBrowserLogin();
                    }
                }
            });
        }
        tracker.getAdLogger().sendBlock();
    }

    /**
     * Same login flow as onUserSelected, using unblockCallback and without logging an event.
     */
    @Override
    public void onUnblockUser(String userId) {
        if (OldYConnect.isLoggedIn(getContext())) {
            new CommentUserBlockClient.Builder(getContext()).setCallback(unblockCallback).build().unblock(userId);
        } else {
            OldYConnect.startLogin(getActivity(), new YConnectListener() {
                @Override
                public void onLoginResult(boolean success) {
                    if (success) {
                        new CommentUserBlockClient.Builder(getContext())
                                .setCallback(unblockCallback)
                                .build()
                                .unblock(userId);
                        startActivity(YConnect.INSTANCE.syncBrowserActivityIntent());
                        new LoginStatus().checkTriedSyncBrowserLogin();
                    }
                }
            });
        }
    }

    /**
     * Prepares a delete of the comment with the given id, which here shadows the field of the same
     * name. It stores the ids in commentClient and shows the confirmation dialog; the request is
     * sent from onPrimaryClick.
     */
    @Override
    public void onDeleteSelected(String commentId) {
        commentClient.setPostData(contentId, commentId);
        progressDialog = StateDialogFragment.newInstance(1,
                                                         getString(R.string.comment_delete_in_progress_text),
                                                         null,
                                                         0,
                                                         true,
                                                         2);
        getChildFragmentManager().beginTransaction().add(progressDialog,
                                                         "comment_delete_dialog").commitAllowingStateLoss();
        tracker.getAdLogger().sendDelete();
    }

    @Override
    public void onReplyStarted(CommentItem item) {

    }

    /**
     * New state 1 is logged as agree and any other state as disagree. The comment id is sent as
     * cmt_id.
     */
    @Override
    public void onThumbChanged(CommentItem aData, int newState) {
        int itemIndex = aData.getData().getUltIndex() + 1;
        final HashMap<String, String> params = new HashMap<String, String>() {
            {
                put("cmt_id", aData.getData().getCommentId());
            }
        };
        if (newState == 1) {
            tracker.selectLogger(aData).sendAgreeTap(itemIndex, params);
        } else {
            tracker.selectLogger(aData).sendDisagree(itemIndex, params);
        }
    }

    /**
     * Logs that the user removed their vote, with the same one-based index and cmt_id parameter.
     */
    @Override
    public void onThumbRemoved(CommentItem aData) {
        int itemIndex = aData.getData().getUltIndex() + 1;
        final HashMap<String, String> params = new HashMap<String, String>() {
            {
                put("cmt_id", aData.getData().getCommentId());
            }
        };
        tracker.selectLogger(aData).sendCancel(itemIndex, params);
    }

    @Override
    public void onCommentButtonClick(View view) {
        tracker.getFormLogger().logEvent("form");
    }

    @Override
    public void onMyPageButtonClick(View view) {
        tracker.getFormLogger().logEvent("prof");
    }

    @Override
    public void onBeforeCommentForm() {

    }

    /**
     * Logs a back tap and reports the user as not logged in.
     */
    @Override
    public boolean isLoggedIn() {
        tracker.getListLogger().sendBackTap();
        return false;
    }

    /**
     * The delete confirmation's positive button sends the request; deleteCallback then reuses the
     * same dialog for the result.
     */
    @Override
    public void onPrimaryClick(int mode, int requestCode) {
        commentClient.delete();
    }

    /**
     * Cancelling closes the dialog while both the fragment and the dialog are attached.
     */
    @Override
    public void onSecondaryClick(int mode, int requestCode) {
        if (!isDetached() && !progressDialog.isDetached()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Identifies this list as the reply list to the comment options dialog.
     */
    @Override
    public String getCommentKey() {
        return "reply";
    }

    @Override
    public void onReportSelected(View view) {
        tracker.getAdLogger().sendViolation();
    }

    /**
     * Opens the options dialog for the long-pressed comment under the tag "comment_delete_dialog",
     * the same tag the delete dialog uses.
     */
    @Override
    public void onItemLongClick(CommentItem aData) {
        final CommentDialogFragment dialogFragment = CommentDialogFragment.Companion.newInstance(aData.getData());
        getChildFragmentManager().beginTransaction()
                .add(dialogFragment,
                     "comment_delete_dialog").commitAllowingStateLoss();
    }

    /**
     * Logs the menu opening with "dig_self" for the user's own comment and "dig_cmt" for anyone
     * else's.
     */
    @Override
    public void onDialogOpened(CommentItem aData) {
        int itemIndex = aData.getData().getUltIndex() + 1;
        String comment;
        if (aData.getData().isMe()) {
            comment = "dig_self";
        } else {
            comment = "dig_cmt";
        }
        tracker.selectLogger(aData).sendMenu(itemIndex);
        tracker.getAdLogger().report(comment);
    }

    /**
     * Shares the parent comment's title and URL with the share-text template; it does nothing
     * before the first page has supplied both.
     */
    private void showShareDialog() {
        if (!canShare()) {
            return;
        }

        ShareDialogFragment.ShareData data = new ShareDialogFragment.ShareData();
        data.setTemplate(R.string.comment_share_text).setTitle(shareTitle).setUrl(shareUrl);
        ShareDialogFragment.showShareDialog(requireFragmentManager(), data);
    }

    private boolean canShare() {
        return shareTitle != null && shareUrl != null;
    }

    /**
     * reset makes the next load start again from the first page. The old rows stay visible until
     * that page arrives and clears the adapter.
     */
    private void reload() {
        if (replyListClient == null) {
            return;
        }
        replyListClient.reset();
        replyListClient.load();
    }

    /**
     * Index 0 is the parent row. Deleting it finishes the activity with RESULT_OK and the deleted
     * id under key_comment_id. Deleting any other matching row removes only that row.
     */
    private void removeComment(String commentId) {
        List<RecyclerItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof CommentItem &&
                    ((CommentItem) items.get(i)).getData().getCommentId().equals(commentId)) {

                if (i == 0) {
                    Activity activity = getActivity();
                    Intent intent = new Intent();
                    intent.putExtra("key_comment_id", commentId);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
                } else {
                    adapter.removeItem(i);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a one-button error dialog. Both the back callback and any key press dismiss it.
     */
    private void showBlockLimitDialog(String title, String text) {
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(title, text);
        fragment.setPositiveText(getString(R.string.comment_block_error_ok_text));
        fragment.setKeyListener(new ConfirmDialogFragment.BackKeyListener() {
            @Override
            public void onBackPressed(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode,
                                 KeyEvent event) {
                dialog.dismiss();
                return true;
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(fragment, "max_reply_block_limit_dialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Logs exposure again for the rows currently in the adapter when the screen resumes. The
     * parent ReplyItem goes to the main logger and the ReplyCommentItem rows go in one batch to
     * the reply logger; blocked, empty and footer rows are not logged.
     */
    private void logExposure(boolean isAdSpace) {
        tracker.setAdSpace(isAdSpace);
        tracker.getListLogger().send();

        List<RecyclerItem> visibleItemList = new ArrayList<>();
        for (int i = 0 ; i < adapter.getItemCount(); i++) {
            RecyclerItem item = adapter.getItem(i);
            if (item instanceof ReplyItem) {
                tracker.getMainLogger().logComment(getContext(), item);
            } else if (item instanceof ReplyCommentItem) {
                visibleItemList.add(item);
            }
        }

        tracker.getReplyLogger().logComments(getContext(), visibleItemList);
        tracker.getFormLogger().sendLog();
        tracker.getModuleLogger().logView();
    }
}
