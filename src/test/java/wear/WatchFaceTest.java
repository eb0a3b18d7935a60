/*
 * Covers the watch app. The first test creates the ticker watch face engine, hands it one changed
 * data item with two article titles and draws a 320 by 320 frame; the shadow canvas records each
 * text drawn. The second test lays out the settings list and checks its rows with no phone
 * connected. It then taps the second row and opens the resulting TutorialActivity to check the
 * pager's pages.
 */
package wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.ui.BaseWatchFaceEngine;
import jp.co.weltalin.android.news.ui.SettingActivity;
import jp.co.weltalin.android.news.ui.TickerWatchFaceService;
import jp.co.weltalin.android.news.ui.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import testing.Loads;

/** The watch side: the topic list the phone puts into the data layer runs across the ticker face; the settings list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WatchFaceTest {

    @Test
    public void tickerFaceShowsTheTopicsThePhoneSent() {
        TickerWatchFaceService service = Robolectric.buildService(TickerWatchFaceService.class).create().get();
        BaseWatchFaceEngine engine = service.createEngine();
        // The engine is given its own surface holder, as the service would create it.
        engine.onCreate(engine.getSurfaceHolder());
        // each changed item of a data event reaches the engine (a DataEventBuffer can't be built off the device)
        engine.onDataItemChanged(articles("/news/articles", "市内の新駅、来春の開業日が決定", "図書館の開館時間、来月から延長"));

        // LEGACY graphics mode makes the shadow canvas record each drawText call, and the test
        // reads that history instead of pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        engine.onDraw(canvas, new Rect(0, 0, 320, 320));
        ShadowCanvas drawn = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        // the clock and the first topic's title
        assertTrue(texts.toString(), texts.size() == 2 && texts.get(0).matches("\\d\\d:\\d\\d"));
        assertTrue(texts.toString(), texts.contains("市内の新駅、来春の開業日が決定"));
    }

    @Test
    public void settingsListOpensTheTutorial() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The fragment's root view is itself the RecyclerView. It is laid out at 320 by 320 so its
        // first rows exist as children.
        RecyclerView list = (RecyclerView) settings.getFragmentManager().findFragmentByTag("setting_fragment").getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 320);
        // no phone connected here: the settings row waits for one, the tutorial row opens the tutorial
        assertEquals("スマホの設定を読み込む", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // Besides its text, the first row must be disabled.
        assertFalse(list.getChildAt(0).isEnabled());
        Loads.tap(list.getChildAt(1));

        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The recorded intent is run as a real TutorialActivity, so its extras reach the tutorial
        // screen.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) tutorial.getFragmentManager().findFragmentByTag("tutorial_fragment").getView();
        // The pager must hold two pages. Its first child must show the face tutorial string
        // resource.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(tutorial.getString(R.string.wear_tutorial_face), ((TextView) pager.getChildAt(0)).getText().toString());
    }

    /** A data item as the phone's WearDataManager.putArticles writes it. */
    private static DataItem articles(String path, String... titles) {
        // Each article map holds only a title, with no id.
        PutDataMapRequest request = PutDataMapRequest.create(path);
        ArrayList<DataMap> list = new ArrayList<>();
        for (String title : titles) {
            DataMap item = new DataMap();
            item.putString("title", title);
            list.add(item);
        }
        request.getDataMap().putDataMapArrayList("articles", list);
        // The bytes are the request's serialized data map, which the engine's parsing reads back.
        byte[] data = request.asPutDataRequest().getData();
        Uri uri = new Uri.Builder().scheme("wear").authority("phone").path(path).build();
        return new DataItem() {
            @Override public Uri getUri() { return uri; }
            @Override public byte[] getData() { return data; }
            @Override public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            // The item is read-only; writing to it throws.
            @Override public DataItem setData(byte[] bytes) { throw new UnsupportedOperationException(); }
            @Override public DataItem freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        };
    }
}
