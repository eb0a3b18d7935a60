/*
 * Checks the watch overlay end to end. A package-replaced broadcast addressed to the app must
 * start OverlayService, which is created and given that start. Then an articles data map is built
 * the way the phone writes one, parsed with WearDataParser and handed to
 * OverlayService.setArticles. The intent started next is delivered as a second start. Finally
 * every window added through the WindowManager is laid out and its texts must include both titles.
 */
package wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.news.config.OverlayPaths;
import jp.co.weltalin.android.news.service.OverlayService;
import jp.co.weltalin.android.news.util.WearDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The watch's article overlay: started after an app update, it lists the articles the phone shared. */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

    @Test
    public void packageReplacedShowsOverlayWithSharedArticleTitles() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package, and idling the main looper delivers
        // it before the started service is read.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.class.getName(), start.getComponent().getClassName());
        // Start id 1 belongs to this first start; the later delivery uses 2 on the same
        // controller, so the service instance is kept.
        ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class, start).create().startCommand(0, 1);

        // the articles item as the phone puts it into the data layer
        PutDataMapRequest put = PutDataMapRequest.create(OverlayPaths.ARTICLES_PATH);
        ArrayList<DataMap> articles = new ArrayList<>();
        for (String title : new String[] {"市内の新駅、来春の開業日が決定", "週末は広い範囲で晴れ"}) {
            DataMap article = new DataMap();
            // Ids come from the list size before each add, giving t0 and t1.
            article.putString("id", "t" + articles.size());
            article.putString("title", title);
            articles.add(article);
        }
        put.getDataMap().putDataMapArrayList("articles", articles);
        OverlayService.setArticles(app, WearDataParser.parseArticles(item(put.asPutDataRequest())));
        // Takes whatever service start setArticles recorded and delivers it to the running
        // service.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<String> texts = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Each window is measured at exactly 480 by 800 and laid out before reading, so any
            // adapter-backed list in it creates its rows.
            window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 480, 800);
            texts.addAll(texts(window));
        }
        // containsAll ignores order and extra texts, so the overlay may show other labels.
        assertTrue(texts.toString(), texts.containsAll(List.of("市内の新駅、来春の開業日が決定", "週末は広い範囲で晴れ")));
    }

    private static DataItem item(PutDataRequest request) {
        // Serves the request's URI and bytes with no assets. setData changes nothing, freeze
        // returns the same item, and it always reports valid data.
        return new DataItem() {
            @Override public Uri getUri() { return request.getUri(); }
            @Override public byte[] getData() { return request.getData(); }
            @Override public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            @Override public DataItem setData(byte[] data) { return this; }
            @Override public DataItem freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        };
    }

    /**
     * Depth-first text collection, a view's own text before its children's.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
