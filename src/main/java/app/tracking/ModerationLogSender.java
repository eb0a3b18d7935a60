/*
 * Logs analytics for a moderation dialog through a CustomLogBuilder. report records the dialog
 * type in screenName and sends a view event whose links depend on that type. The click methods
 * then log against the same type. targetId and pageName are fixed at construction, and line, item
 * and test IDs come from the chained setters.
 */
package app.tracking;

import java.util.HashMap;

import jp.co.weltalin.android.customlog.CustomLogList;
import jp.co.weltalin.android.customlog.CustomLogMap;

import app.logging.CustomLogBuilder;
import app.logging.EmergencyLinkCreator;

public class ModerationLogSender {

    private final String targetId;
    private final String pageName;
    /**
     * Not final, because report sets it each time it is called.
     */
    private String screenName;
    private String lineId;
    private String itemId;
    private String testId;

    private CustomLogBuilder sender;

    public ModerationLogSender(final String targetId, final String pageName) {
        this.pageName = pageName;
        this.targetId = targetId;
    }

    private void sendLog(String linkPos) {
        // Clicks are dropped until report has set screenName, and they go under the type last
        // passed to report.
        if (sender == null || screenName == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (this.testId != null) {
            params.put("vtestid", this.testId);
        }
        sender.sendClickWithData(screenName, linkPos, 0, params);
    }

    public void report(String type) {
        if (sender == null) { return; }
        // type must be non-null, because switching on a null String throws NullPointerException.
        this.screenName = type;
        final CustomLogList<CustomLogMap> links = new CustomLogList<>();
        final EmergencyLinkCreator creator = new EmergencyLinkCreator(screenName);
        HashMap<String, String> params = new HashMap<>();
        if (this.testId != null) {
            params.put("vtestid", this.testId);
        }
        // "dig_self" lists delete, "dig_cmt" lists violation and block, and "dig_athr" lists
        // violation; any other type sends the view with no links.
        switch (screenName) {
            case "dig_self":
                creator.addLinkWithParams("delete", 0, params);
                break;
            case "dig_cmt":
                creator
                        .addLinkWithParams("violation", 0, params)
                        .addLinkWithParams("block", 0, params);
                break;
            case "dig_athr":
                creator.addLinkWithParams("violation", 0, params);
            default:
                break;
        }
        links.add(creator.get());

        // targetId is sent as the content type and pageName as the page type, with line ID as the
        // content ID and item ID as the article ID when set.
        sender.initDefaults()
                .setContentType(targetId)
                .setPageType(pageName)
                .withLinkData(links);
        if (lineId != null) {
            sender.setContentId(lineId);
        }
        if (itemId != null) {
            sender.setArticleId(itemId);
        }
        if (testId != null) { sender.setVTestId(testId); }
        sender.sendViewAsync();
    }

    /**
     * Each click uses the same link name that report registers for the matching dialog type.
     */
    public void sendBlock() {
        sendLog("block");
    }

    public void sendDelete() {
        sendLog("delete");
    }

    public void sendViolation() {
        sendLog("violation");
    }

    public ModerationLogSender setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public ModerationLogSender setLineId(String lineId) {
        this.lineId = lineId;
        return this;
    }

    public void setSender(CustomLogBuilder sender) {
        this.sender = sender;
    }

    public ModerationLogSender setTestId(String testId) {
        this.testId = testId;
        return this;
    }
}
