package jp.co.weltalin.android.news.libs.adapter;

import jp.co.weltalin.android.news.libs.base.data.ImageData;

/**
 * One row of an article list as the list loggers see it (ListTracker, FlashLogger, ArticlePager
 * and its senders). Each kind of row (e.g. NewsLiveEntryData) supplies its own fields; the
 * position in the list is kept here.
 */
public abstract class ListViewItemData {

    /**
     * Position of the row in its list, counted from 0. Senders add 1 for the 1-based link
     * positions they log.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public abstract String getId();

    public abstract ImageData getImage();

    public abstract int getLinkType();

    public abstract String getLinkUrl();

    public abstract String getCpName();

    public abstract String getDateTime();

    public abstract String getReadId();

    public abstract String getArticleId();

    public abstract String getTitle();

    /**
     * The view type the list adapter uses for this row.
     */
    public abstract int getViewType();
}
