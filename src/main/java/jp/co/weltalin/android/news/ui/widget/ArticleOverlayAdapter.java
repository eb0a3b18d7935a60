/*
 * Feeds a three-page pager whose middle page shows the current article's title, while pages 0 and
 * 2 are empty views. setCurrentArticle and setRotated store the new value and call
 * notifyDataSetChanged, which makes the pager rebuild its pages. The context is the only
 * constructor argument kept.
 */
package jp.co.weltalin.android.news.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.io.model.Article;

/**
 * The back overlay: the current article's page in the middle between two empty resting pages
 * (the one on the screen edge's side is where the pager rests). Tapping the article closes it.
 */
public class ArticleOverlayAdapter extends PagerAdapter {

    public interface Listener {
        void onArticleClosed();
    }

    private final Context context;
    private final List<Listener> listeners = new ArrayList<>();
    private Article article;
    private boolean rotated;

    public ArticleOverlayAdapter(Context context, LockableViewPager pager, GoogleApiClient apiClient) {
        this.context = context;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setCurrentArticle(Article article) {
        this.article = article;
        notifyDataSetChanged();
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
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        // With no article set yet, the middle page is an empty view as well.
        if (position == 1 && article != null) {
            TextView title = new TextView(context);
            title.setText(article.title);
            title.setOnClickListener(v -> {
                // Loops over a copy, so a listener that calls release() during the callback does
                // not disturb the iteration.
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onArticleClosed();
                }
            });
            page = title;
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
        // Every page counts as gone after a data change, so notifyDataSetChanged rebuilds them
        // all. Without this the old title would stay on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
