/*
 * Feeds a two-page pager: one page is a scrolling list of article titles, the other an empty view,
 * and rotated swaps which position holds the list. Listeners hear the index of the tapped title,
 * which getArticle turns back into an article. Every setter calls notifyDataSetChanged. Because
 * getItemPosition answers POSITION_NONE, both pages are rebuilt from the current list and
 * orientation.
 */
package jp.co.weltalin.android.news.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.io.model.Article;

/**
 * The front overlay: an empty resting page and the list of article titles beside it (on the
 * side away from the screen edge, so the list swipes in from the edge). Tapping a title tells
 * the listeners its position.
 */
public class ArticlePagerAdapter extends PagerAdapter {

    public interface Listener {
        void onArticleSelected(int position);
    }

    private final Context context;
    private final List<Listener> listeners = new ArrayList<>();
    private ArrayList<Article> articles = new ArrayList<>();
    private boolean rotated;

    public ArticlePagerAdapter(Context context, LockableViewPager pager, GoogleApiClient apiClient) {
        this.context = context;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setArticles(ArrayList<Article> articles) {
        // Null becomes an empty list; a non-null list is kept as the caller's own object, not
        // copied.
        this.articles = articles != null ? articles : new ArrayList<Article>();
        notifyDataSetChanged();
    }

    /** The article at position, or null when there is none. */
    public Article getArticle(int position) {
        // Both ends are guarded: -1 or size() give null rather than an exception.
        return position >= 0 && position < articles.size() ? articles.get(position) : null;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
        notifyDataSetChanged();
    }

    public void release() {
        listeners.clear();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        // The list sits at position 1 normally and at position 0 when rotated; the other position
        // gets the empty view.
        if (position == (rotated ? 0 : 1)) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < articles.size(); i++) {
                // Captured per iteration, so each title reports its own row.
                final int index = i;
                TextView title = new TextView(context);
                title.setText(articles.get(i).title);
                title.setOnClickListener(v -> {
                    // Iterates over a copy, so a listener calling release() mid-loop does not
                    // break the iteration.
                    for (Listener listener : new ArrayList<>(listeners)) {
                        listener.onArticleSelected(index);
                    }
                });
                list.addView(title);
            }
            // The ScrollView lets a list taller than the screen scroll; an empty article list
            // gives an empty scroll view.
            page = new ScrollView(context);
            ((ScrollView) page).addView(list);
        } else {
            page = new View(context);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
