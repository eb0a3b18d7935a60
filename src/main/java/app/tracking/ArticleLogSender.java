/*
 * Sends analytics for an article area through a CustomLogBuilder: sendArt sends a view event that
 * carries one "art" link, and sendArtView sends a click on that link. Both do nothing until
 * setSender has been called, and each attaches the test ID as vtestid when one is set. Section,
 * line and test IDs set through the chained setters are added to the view event.
 */
package app.tracking;

import java.util.HashMap;

import jp.co.weltalin.android.customlog.CustomLogList;
import jp.co.weltalin.android.customlog.CustomLogMap;

import app.logging.CustomLogBuilder;
import app.logging.EmergencyLinkCreator;

public class ArticleLogSender {

    private final String screenName;
    private final String pageName;

    private String sectionId;
    private String lineId;
    private String testId;

    private CustomLogBuilder sender;

    /**
     * The order is pageName then screenName; pageName is sent as the content type and screenName
     * as the page type.
     */
    public ArticleLogSender(final String pageName, final String screenName) {
        this.screenName = screenName;
        this.pageName = pageName;
    }

    /**
     * Sends a click in the "art" area on the "art" link at position 0.
     */
    public void sendArtView() {
        if (sender == null) { return; }
        HashMap<String, String> params = new HashMap<>();
        if (testId != null) {
            params.put("vtestid", testId);
        }
        sender.sendClickWithData("art", "art", 0, params);
    }

    public void sendArt() {
        if (sender == null) { return; }
        HashMap<String, String> params = new HashMap<>();
        if (testId != null) {
            params.put("vtestid", testId);
        }
        final CustomLogList<CustomLogMap> links = new CustomLogList<>();
        // Only one link is registered, "art" at position 0, matching the click sent by
        // sendArtView.
        final EmergencyLinkCreator creator = new EmergencyLinkCreator("art")
                .addLinkWithParams("art", 0, params);
        links.add(creator.get());
        sender.initDefaults()
                .setContentType(pageName)
                .setPageType(screenName)
                .withLinkData(links);
        // IDs that were never set are left off the event instead of being sent as null.
        if (sectionId != null) {
            sender.setContentId(sectionId);
        }
        if (lineId != null) {
            sender.setArticleId(lineId);
        }
        if (testId != null) {
            sender.setVTestId(testId);
        }
        sender.sendViewAsync();
    }

    public ArticleLogSender setLineId(String lineId) {
        this.lineId = lineId;
        return this;
    }

    public ArticleLogSender setSectionId(String sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    /**
     * Not chained like the other setters; until it is called, both send methods return without
     * logging.
     */
    public void setSender(CustomLogBuilder sender) {
        this.sender = sender;
    }

    public ArticleLogSender setTestId(String testId) {
        this.testId = testId;
        return this;
    }
}
