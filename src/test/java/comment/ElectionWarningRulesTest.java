/*
 * Checks ElectionCommentWarningImpl with a real UtilityClient fed campaign JSON by hand and an
 * article lookup that records every id it is asked for. The states are walked in order on the same
 * client, each response replacing or adding to what it holds, and each state checks one political
 * and one other article.
 */
package comment;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.libs.base.data.ImageData;
import jp.co.weltalin.android.news.libs.join.data.NewsLogData;
import jp.co.weltalin.android.news.libs.utility.model.UtilityClient;
import jp.co.weltalin.android.news.v2.domain.ArticleDetail2;
import jp.co.weltalin.android.news.v2.domain.DeepLinkRepository;
import jp.co.weltalin.android.news.v2.domain.ElectionCommentWarningImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/** Before a comment is posted: the election warning only in the election period, and only on political articles. */
@RunWith(RobolectricTestRunner.class)
public class ElectionWarningRulesTest {

    @Test
    public void warnsOnPoliticalArticlesDuringTheElectionPeriodOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // The campaign state this client holds here is set only by calling its onResponse below.
        UtilityClient utility = new UtilityClient(app, null);
        List<String> loaded = new ArrayList<>();
        // The lookup gives category pol to ids starting with pol and eco to all others.
        DeepLinkRepository articles = (serviceCode, id, source, domestic, font) -> {
            loaded.add(id);
            return Single.just(new ArticleDetail2(id, "", "", "", ImageData.emptyImage(), "", "", "", true,
                    new NewsLogData(), id, "", "", "", id.startsWith("pol") ? "pol" : "eco"));
        };
        ElectionCommentWarningImpl checker = new ElectionCommentWarningImpl(utility, articles);

        // utility: no campaign kept yet, then the lottery alone, then the election period
        String[] campaigns = {null, "{\"point202203\":true}", "{\"electionCommentWarning\":true}"};
        // Only the third state, with electionCommentWarning true, expects a warning, and only for
        // pol-1.
        boolean[] political = {false, false, true};
        for (int i = 0; i < campaigns.length; i++) {
            // A null entry skips onResponse, so the first checks run before any campaign arrives.
            if (campaigns[i] != null) {
                JsonObject body = new JsonObject();
                body.add("campaign", JsonParser.parseString(campaigns[i]));
                // A null call and a successful Response whose body carries the campaign object, as
                // a Retrofit callback receives them.
                utility.onResponse(null, Response.success(body));
            }
            assertEquals(campaigns[i], political[i], checker.shouldShowElectionCommentWarning("pol-1").blockingGet());
            // eco-1 never warns. In the election state it is still looked up, which the list below
            // shows, but the answer stays false.
            assertEquals(campaigns[i], false, checker.shouldShowElectionCommentWarning("eco-1").blockingGet());
        }
        // the article is looked up only in the election period
        assertEquals(List.of("pol-1", "eco-1"), loaded);
    }
}
