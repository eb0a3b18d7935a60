/*
 * Keeps the widget's list-backed article data ready. On creation it resolves the loading title,
 * the font scale from the saved design, and the repository's article list, and it writes that list
 * to WidgetDataStore. Each request for a view factory gets a new WidgetViewsFactory built on this
 * service.
 */
package jp.co.weltalin.android.news.widget.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.common.data.store.DesignHelper;
import jp.co.weltalin.android.news.common.data.store.NewsRepository;
import jp.co.weltalin.android.news.common.news.model.Article2;
import jp.co.weltalin.android.news.widget.util.WidgetDataStore;

public class NewsListWidgetService extends RemoteViewsService {
    Context context = null;
    float fontScale;
    /**
     * This is static, so it is shared by every instance and stays null until the first onCreate
     * sets it to the loading string.
     */
    public static String defaultTitle;
    NewsRepository newsRepository = null;
    List<Article2> articles;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        newsRepository = new NewsRepository(context);
        defaultTitle = context.getResources().getString(R.string.loading);
        fontScale = DesignHelper.toFontScale(DesignHelper.getDesign(context).getFont());
        // The list is read once at creation and stored straight away, so the data store holds
        // whatever the repository had at that moment.
        articles = newsRepository.getArticleList();
        WidgetDataStore.storeArticles(articles, context);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory is built for every bind request, and this service is passed in as its
        // context.
        return new WidgetViewsFactory(this);
    }
}
