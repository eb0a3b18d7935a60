/*
 * Lays a narrow gutter under a full-size ListView and keeps one coloured point in the gutter for
 * each section of the list, plus a trailing point after the last item. updateSections builds the
 * sections from the adapter: each item of kind 0 starts a section whose length comes from its
 * category, and existing point views are reused in order. On each scroll callback every point is
 * placed again. A point sticks at topOffset while its section is scrolled past, is pushed up and
 * faded by the next section's start, or follows its first row; points of off-screen sections are
 * hidden. Scroll events are also forwarded to a listener set by the caller.
 */
package jp.co.weltalin.android.news.app.view.flash;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.weltalin.android.news.R;

public class NewsFlashView extends FrameLayout implements AbsListView.OnScrollListener {
    /**
     * Pixel width of the gutter, also handed to the adapter in setAdapter.
     */
    private final int gutterWidth;
    NewsFlashAdapter adapter;
    ListView listView;
    private FrameLayout gutter;

    private final float density;
    /**
     * Y inside the gutter where a point rests once its section's first row is at or above the top.
     */
    final float topOffset;
    private final float circlePadding;
    private final float pointSize;
    final int strokeColor;
    final float strokeWidth;

    /**
     * Point that marks the end of the content; it is null while the adapter reports no content.
     */
    PointView trailingPoint;

    /**
     * List positions of the first and last adapter item, counting header views; lastItemIndex
     * decides when the trailing point is shown.
     */
    int firstItemIndex;
    int lastItemIndex;

    public NewsFlashView(Context context) {
        this(context, null);
    }

    public NewsFlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        density = getResources().getDisplayMetrics().density;
        // Each attribute falls back to a density-based default: 7dp padding, 14dp point, 1dp
        // stroke, 10dp gutter, and 0 for topOffset. The TypedArray is recycled once everything has
        // been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewsFlashView);

        topOffset = typedArray.getDimension(R.styleable.NewsFlashView_topOffset, 0f);
        circlePadding = typedArray.getDimension(R.styleable.NewsFlashView_circlePadding, (int) (7.0F * density));
        pointSize = typedArray.getDimension(R.styleable.NewsFlashView_circleSize, (int) (14.0F * density));
        strokeColor = typedArray.getColor(R.styleable.NewsFlashView_circleStrokeColor, Color.parseColor("#E5EAEE"));
        strokeWidth = typedArray.getDimension(R.styleable.NewsFlashView_circleStrokeWidth, 1.0F * density);
        gutterWidth = typedArray.getDimensionPixelSize(R.styleable.NewsFlashView_gutterWidth, (int) (10.0F * density));
        typedArray.recycle();

        gutter = new GutterView(this, context);
        // The gutter spans the full height at the left edge.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(gutterWidth, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT;
        gutter.setLayoutParams(layoutParams);

        listView = new ListView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        // The list reports scrolling to this view, which repositions the points and forwards the
        // events to the caller's listener.
        listView.setOnScrollListener(this);
        listView.setDivider(context.getResources().getDrawable(R.drawable.divider_generic));

        // The gutter is added first, so the list is drawn over it.
        addView(gutter);
        addView(listView);
    }

    public void setAdapter(NewsFlashAdapter adapter) {
        this.adapter = adapter;
        // The adapter must be set before updateSections runs, because that method reads the
        // adapter's items; each call registers another AdapterObserver.
        this.adapter.gutterWidth = gutterWidth;
        this.adapter.registerDataSetObserver(new AdapterObserver(NewsFlashView.this));
        this.listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    private AbsListView.OnScrollListener scrollListener;
    /**
     * Stores the caller's listener, because the list's own listener slot is taken by this view.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Indices here are list positions including header views, which matches the section bounds
        // built in updateSections.
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        for (int s = 0; s < sections.size(); s++) {
            Section section = sections.get(s);
            PointView pointView = section.point;

            // A section counts as on screen when its start or its end is visible, or when it
            // extends past both edges.
            if ((section.start >= firstVisibleItem && section.start <= lastVisibleItem)         // start is visible
                    || (section.end >= firstVisibleItem && section.end <= lastVisibleItem)      // end is visible
                    || (section.start < firstVisibleItem && section.end > lastVisibleItem)) {   // cross the screen
                if (pointView.getVisibility() != VISIBLE)
                    pointView.setVisibility(VISIBLE);

                int start = section.start;
                // If the section began above the screen, child 0 stands in for its first row.
                if (section.start <= firstVisibleItem)
                    start = 0;
                else
                    start = section.start - firstVisibleItem;

                float startCellTop = listView.getChildAt(start).getY();
                float pivot = topOffset;

                float pointTop = startCellTop + pivot;

                // A point top at or above topOffset means the first row has scrolled up, so the
                // point sticks; otherwise the point follows the row.
                if (pointTop <= pivot) {
                    int end = section.end + 1;
                    if (end >= firstVisibleItem && end <= lastVisibleItem) { // approaching next section
                        float endCellTop = listView.getChildAt(end - firstVisibleItem).getY();
                        float endPointTop = endCellTop + pivot;

                        // The next section's point pushes this one up once it comes within one
                        // point height. With topOffset 20, a point height of 28 and a next-row top
                        // of 10, endPointTop is 30, the point moves to 2, and alpha becomes 1 -
                        // 18/20 = 0.1.
                        if (endPointTop <= pivot + pointView.getHeight()) {
                            float resultPointTop = endPointTop - pointView.getHeight();
                            pointView.setY(resultPointTop);
                            // set alpha if the next point overlaps this point
                            float fadeDistance = pivot > 0 ? pivot : pointView.getHeight();
                            pointView.setAlpha(1 - (pivot - resultPointTop) / fadeDistance);
                        } else {
                            pointView.setY(pivot);
                            pointView.setAlpha(1f);
                        }
                    } else { // not approaching next section
                        pointView.setY(pivot);
                        pointView.setAlpha(1f);
                    }
                } else { // before start
                    pointView.setY(pointTop);
                }
            } else if (section.end + 1 == firstVisibleItem) { // section ends right above the first visible item
                if (pointView.getVisibility() != VISIBLE)
                    pointView.setVisibility(VISIBLE);

                // The point's bottom lines up with the first cell's top plus topOffset; a cell top
                // of -5, height 28 and topOffset 20 give y -13.
                float firstCellTopY = listView.getChildAt(0).getY();
                float prevPointBottomY = pointView.getHeight() - topOffset;

                pointView.setY(firstCellTopY - prevPointBottomY);
            } else if (section.start + 1 == lastVisibleItem) { // section starts right above the last visible item
                // leave the point as it is
            } else {
                // Hides the point only if it is still visible, avoiding redundant visibility
                // changes.
                if (pointView.getVisibility() == VISIBLE)
                    pointView.setVisibility(GONE);
            }
        }

        // set trailing point
        if (trailingPoint != null) {
            // The trailing point is shown once the last adapter item is on screen.
            if (lastItemIndex <= lastVisibleItem) {
                if (trailingPoint.getVisibility() != VISIBLE) {
                    trailingPoint.setVisibility(VISIBLE);
                }

                // index of last cell in visibleItemCount
                int lastCellIndex = (visibleItemCount - 1) - (lastVisibleItem - lastItemIndex);
                // Converts the list position to a child index: with 8 visible items, last visible
                // 20 and last item 18, the child is 5.
                View lastVisibleCell = listView.getChildAt(lastCellIndex);
                // Places the point's bottom topOffset above the last item's bottom edge.
                trailingPoint.setY(lastVisibleCell.getY() + lastVisibleCell.getHeight() - (topOffset + trailingPoint.getHeight()));
            } else {
                if (trailingPoint.getVisibility() == VISIBLE) {
                    trailingPoint.setVisibility(GONE);
                }
            }
        }

        // Redraws the gutter after the points have moved.
        gutter.invalidate();
    }

    ArrayList<Section> sections = new ArrayList<Section>();

    /**
     * リストのヘッダー数。セクションの start と end はこの分ずらす
     */
    private int headerViews;

    final void updateSections(boolean force) {
        // Rebuilds only when forced or when nothing has been built yet; after a data change, force
        // must be true for existing sections to be replaced.
        if (force || !(sections.size() > 0)) { // first time or forced
            int count = adapter.getCount();
            headerViews = listView.getHeaderViewsCount();

            ArrayList<Section> newSections = new ArrayList<Section>();
            int pivot = 0;
            for (int i = 0; i < count; i++) {
                ItemInfo item = adapter.items.get(i);
                // Only items of kind 0 open a section and get a point.
                if (item.kind == 0) {

                    int start = i + headerViews;

                    PointView pv = null;
                    // Point views are reused in section order, so their colours are reassigned
                    // rather than the views recreated; only sections beyond the old count get new
                    // points.
                    if (pivot < sections.size()) {
                        pv = sections.get(pivot).point;
                    }

                    if (pv == null) {
                        pv = createPoint();
                    }

                    pv.setPointColor(adapter.colorFor(item.category));
                    pv.setVisibility(GONE);

                    Section section = new Section();
                    section.point = pv;
                    section.start = start;
                    // Example: with 1 header view, item 3 and a section length of 4, the section
                    // covers rows 4 to 7.
                    section.end = start + adapter.sectionLength(item.category) - 1;

                    newSections.add(section);

                    // A reused point already sits in the gutter, and adding a view that already
                    // has a parent throws.
                    if (gutter.indexOfChild(pv) == -1) {
                        gutter.addView(pv);
                    }

                    pivot++;
                }
            }

            // The trailing point is removed and re-added so it stays the gutter's last child.
            if (trailingPoint != null) {
                gutter.removeView(trailingPoint);
            }

            if (adapter.isContentEmpty()) {
                trailingPoint = null;
            } else {
                if (trailingPoint == null) {
                    trailingPoint = createPoint();
                }

                trailingPoint.setPointColor(adapter.trailingColor());
                trailingPoint.setVisibility(GONE);
                gutter.addView(trailingPoint);
            }

            firstItemIndex = listView.getHeaderViewsCount();
            lastItemIndex = listView.getHeaderViewsCount() + count - 1;

            // Points of old sections beyond the new count are removed from the gutter before the
            // list is swapped.
            for (int i = pivot; i < sections.size(); i++) {
                gutter.removeView(sections.get(i).point);
            }
            sections.clear();
            sections = newSections;
        }
    }

    private PointView createPoint() {
        // Points are square, with the float size truncated to whole pixels, and centred
        // horizontally in the gutter.
        int pointSizeInt = (int) pointSize;
        PointView pv = new PointView(getContext());
        FrameLayout.LayoutParams ps = new LayoutParams(pointSizeInt, pointSizeInt);
        ps.gravity = Gravity.CENTER_HORIZONTAL;
        pv.setLayoutParams(ps);
        pv.setPaddingCircle(circlePadding);
        pv.setCircleStrokeWidth(strokeWidth);
        pv.setStrokeColor(strokeColor);
        return pv;
    }
}
