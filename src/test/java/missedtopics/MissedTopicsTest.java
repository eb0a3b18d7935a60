/*
 * Reads missed topics synchronously with blockingGet from MissedTopicsRepository.get(), first from
 * the server and then with ServiceFactory.BASE_URL_PROPERTY pointing at an unreachable address.
 * server.useForApp in the finally block restores the base URL even when the failure assertion
 * throws, so later tests still reach the server.
 */
package missedtopics;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import api.ServiceFactory;
import jp.co.weltalin.android.news.v2.domain.MissedTopics;
import jp.co.weltalin.android.news.v2.repository.topicslist.MissedTopicsRepository;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The missed-topics module's list from the stand-in server; a failed request gives the one failure entry. */
@RunWith(RobolectricTestRunner.class)
public class MissedTopicsTest extends StandInServerTest {
    @Test
    public void listsTheServedTopicsOrAFailureWhenTheServerCannotBeReached() {
        List<MissedTopics> topics = new MissedTopicsRepository().get().blockingGet();
        // Every entry is cast to MissedTopics.Topic, so a Failure entry here would throw
        // ClassCastException rather than fail the comparison.
        assertEquals(Arrays.asList("t-top-001", "t-dom-001", "t-eco-001"), Arrays.asList(topics.stream()
                .map(t -> ((MissedTopics.Topic) t).getTopicsId()).toArray()));
        MissedTopics.Topic first = (MissedTopics.Topic) topics.get(0);
        assertEquals("市内の新駅、来春の開業日が決定", first.getTitle());
        assertEquals(320, first.getCommentCount());

        // The request to loopback port 1 is expected to fail at connect, which gives the failure
        // path.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            // The error must arrive as a one-element list holding Failure.INSTANCE, not as an
            // error signal, so blockingGet returns normally.
            assertEquals(Collections.singletonList(MissedTopics.Failure.INSTANCE),
                    new MissedTopicsRepository().get().blockingGet());
        } finally {
            server.useForApp();
        }
    }
}
