/*
 * Turns a follow-up response into one flat RecyclerView list: key point text first, then the
 * current articles, then earlier update groups with their article titles. The last-read time set
 * through setLastReadTime is kept in a single shared date item. While the list is built, that item
 * is inserted once as a divider before the first entry older than that time. Layout ids double as
 * view types, and a compact flag swaps the wide article layout for the normal one at type lookup,
 * holder creation and binding. Clicks on article rows reach the listener through the attached
 * RecyclerView.
 */
package followup.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.followup.adapter.ExpandableTextItem;
import app.followup.adapter.FollowUpArticleItem;
import app.followup.adapter.FollowUpDateItem;
import app.followup.adapter.FollowUpHeaderItem;
import app.followup.adapter.FollowUpPreviousItem;
import app.followup.adapter.FollowUpReadArticleItem;
import app.followup.adapter.FollowUpWideArticleItem;
import app.recycler.PagedRecyclerItem;
import app.recycler.RecyclerItem;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailArticleData;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailPreviousData;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailResponseData;
import jp.co.weltalin.android.news.libs.tools.AppUtil;

public class FollowUpDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private final List<PagedRecyclerItem> items = new ArrayList<>();
    /**
     * One instance serves both as the holder of the last-read time and as the divider row, so it
     * can appear in the list at most once.
     */
    private final FollowUpDateItem dateItem = new FollowUpDateItem();

    private final LayoutInflater inflater;
    private final Context context;
    private RecyclerView recyclerView;
    private ArticleClickListener listener;
    /**
     * Shared by buildArticleItems and buildPreviousItems so that only one divider is placed across
     * both sections; it is reset only in buildArticleItems.
     */
    private boolean firstUnread = true;
    private boolean isCompact;

    public FollowUpDetailAdapter(final Context context) {
        // Starts from the landscape state; setCompact overrides it later.
        isCompact = AppUtil.isLandscapeMode(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    private List<PagedRecyclerItem> buildArticleItems(@NonNull final FollowUpDetailResponseData response) {
        final List<PagedRecyclerItem> result = new ArrayList<>();
        firstUnread = true;
        final int size = response.getDataList() != null ? response.getDataList().size() : 0;
        final long lastRead = dateItem.getData();

        for (int i = 0; i < size; ++i) {
            final FollowUpDetailArticleData responseData = response.getDataList().get(i);
            // Marks the first article updated before the last-read time. For example, with
            // lastRead 100 and update times 300, 200, 50, the divider goes before the third
            // article; if the first article is already older, no divider is added.
            if (responseData.getUpdateTime() < lastRead && firstUnread) {
                if (i > 0) { // 未読が先頭以外の場合のみ日付を表示する
                    dateItem.setDate(lastRead);
                    result.add(dateItem);
                }
                firstUnread = false;
            }

            if (responseData.isDisplay()) {
                if (i == 0) {
                    // Only the first article, when displayable, uses the wide item;
                    // non-displayable articles get the read item, which is not given this adapter
                    // as click listener.
                    result.add(new FollowUpWideArticleItem(context, responseData, this));
                } else {
                     result.add(new FollowUpArticleItem(context, responseData, this));
                }
            } else {
                result.add(new FollowUpReadArticleItem(context, responseData));
            }
        }

        return result;
    }

    @NonNull
    private List<PagedRecyclerItem> buildKeyPointItems(@NonNull final FollowUpDetailResponseData response) {
        final List<PagedRecyclerItem> result = new ArrayList<>();
        if (!TextUtils.isEmpty(response.getKeyPoint())) {
            result.add(new ExpandableTextItem(response.getKeyPoint()));
        }
        return result;
    }

    @NonNull
    private List<PagedRecyclerItem> buildPreviousItems(@NonNull final FollowUpDetailResponseData response) {
        final List<PagedRecyclerItem> result = new ArrayList<>();
        if (response.getPreviousDataList() != null) {
            final int size = response.getPreviousDataList().size();
            // When current articles exist, the divider may appear even before the first earlier
            // group, since those articles sit above it.
            final boolean showDivider =
                    response.getDataList() != null && response.getDataList().size() > 0;
            final long lastRead = dateItem.getData();

            for (int i = 0; i < size; ++i) {
                final FollowUpDetailPreviousData previousData = response.getPreviousDataList().get(i);
                // If the divider was already placed among the current articles, firstUnread is
                // false here and no second divider is added.
                if (previousData.getUpdateTime() < lastRead && firstUnread) {
                    if (i > 0 || showDivider) { // 未読が先頭以外の場合のみ日付を表示する
                        dateItem.setDate(lastRead);
                        result.add(dateItem);
                    }
                    firstUnread = false;
                }
                result.add(new FollowUpPreviousItem(previousData));
                // Each earlier group row is followed by one header row per article title in that
                // group.
                for (final FollowUpDetailPreviousData.ArticleData articleData : previousData.getDataList()) {
                    result.add(new FollowUpHeaderItem(context, articleData.getTitle()));
                }
            }
        }
        return result;
    }

    @Override
    public int getItemViewType(final int position) {
        final RecyclerItem item = items.get(position);
        final int layoutId = item.getLayoutId();
        // The compact mapping makes onCreateViewHolder build a normal article holder for a wide
        // item, which onBindViewHolder then has to match.
        if (isCompact && layoutId == R.layout.view_followup_detail_wide_article_item) {
            return R.layout.view_followup_article_item; // コンパクトモード時はWideを表示しない
        } else {
            return layoutId;
        }
    }

    public void setData(final FollowUpDetailResponseData response) {
        // Only rebuilds the list; no change notification is sent here. buildArticleItems must run
        // before buildPreviousItems because it resets firstUnread, and setLastReadTime must come
        // first for the divider to use the time.
        items.clear();

        if (response != null) {
            items.addAll(buildKeyPointItems(response)); // キーポイントの表示
            items.addAll(buildArticleItems(response)); // 本文一覧の表示
            items.addAll(buildPreviousItems(response)); // 本文一覧以前の一覧の表示
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PagedRecyclerItem item = items.get(position);
        // bottomPosition is the row above and feeds topViewType, topPosition the row below and
        // feeds bottomViewType; a missing neighbor leaves type 0, as for row 0's upper neighbor.
        final int bottomPosition = holder.getAdapterPosition() - 1;
        final int topPosition = holder.getAdapterPosition() + 1;

        int topViewType = 0;
        if (0 <= bottomPosition && bottomPosition < items.size()) {
            topViewType = getItemViewType(bottomPosition);
        }

        int bottomViewType = 0;
        if (0 <= topPosition && topPosition < items.size()) {
            bottomViewType = getItemViewType(topPosition);
        }

        // In compact mode the holder is a normal article holder, so a temporary
        // FollowUpArticleItem with the same data binds it instead of the wide item.
        if (isCompact && item instanceof FollowUpWideArticleItem) {
            final FollowUpDetailArticleData data = (FollowUpDetailArticleData) item.getData();
            final FollowUpArticleItem articleItem = new FollowUpArticleItem(context, data, this);
            articleItem.bindViewHolder((FollowUpArticleItem.ArticleViewHolder) holder, position);
            articleItem.bindRange((FollowUpArticleItem.ArticleViewHolder) holder, topViewType, bottomViewType);
        } else {
            item.bindViewHolder(holder, position);
            item.bindRange(holder, topViewType, bottomViewType);
        }
    }

    @Override
    public void onClick(final View v) {
        // Clicks are dropped when no listener is set or the adapter is detached, since the holder
        // lookup needs the RecyclerView.
        if (listener == null || recyclerView == null) {
            return;
        }

        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
        final int viewType = holder.getItemViewType();
        // Both article layouts are accepted because compact mode shows wide items with the normal
        // layout.
        if (viewType == R.layout.view_followup_article_item || viewType == R.layout.view_followup_detail_wide_article_item) {
            final RecyclerItem item = items.get(holder.getAdapterPosition());
            if (item.getData() instanceof FollowUpDetailArticleData) {
                listener.onArticleClick(v, (FollowUpDetailArticleData) item.getData());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The view type is the layout id itself, so it is inflated directly; an unknown type
        // returns null.
        final View view = inflater.inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.view_date_header_item:
                return new FollowUpDateItem.DateViewHolder(view);
            case R.layout.view_followup_desc_item:
                // The flag passed is true only when no last-read time has been set, i.e. the
                // stored value is 0.
                return new ExpandableTextItem.ExpandableTextViewHolder(view, dateItem.getData() == 0);
            case R.layout.view_followup_previous_item:
                return new FollowUpPreviousItem.PreviousViewHolder(view);
            case R.layout.view_followup_header_item:
                return new FollowUpHeaderItem.HeaderViewHolder(view);
            case R.layout.view_followup_detail_wide_article_item:
                return new FollowUpWideArticleItem.WideArticleViewHolder(view);
            case R.layout.view_followup_article_item:
                return new FollowUpArticleItem.ArticleViewHolder(view);
            case R.layout.view_followup_read_article_item:
                return new FollowUpReadArticleItem.ReadArticleViewHolder(view);
            default:
                return null;
        }
    }

    public void setCompact(final boolean isCompact) {
        // Changes only later type lookups and bindings; rows already shown are not refreshed here.
        this.isCompact = isCompact;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setLastReadTime(final long time) {
        dateItem.setDate(time);
    }

    public void setArticleClickListener(final ArticleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        // Kept only for onClick's holder lookup and cleared on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull final RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public interface ArticleClickListener {
        void onArticleClick(View v, FollowUpDetailArticleData data);
    }
}
