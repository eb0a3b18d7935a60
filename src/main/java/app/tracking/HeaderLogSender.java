/*
 * Sends analytics for a page header through a CustomLogBuilder. send logs a view event listing the
 * header's links: back, reload and p_reload, plus share when showShare is true. The other send
 * methods log a click on one of those links. Every link uses position 0, and nothing is sent
 * before setSender.
 */
package app.tracking;

import java.util.HashMap;

import jp.co.weltalin.android.customlog.CustomLogList;
import jp.co.weltalin.android.customlog.CustomLogMap;

import app.logging.CustomLogBuilder;
import app.logging.EmergencyLinkCreator;

public class HeaderLogSender {

    private final String screenName;
    private final String pageName;
    private final boolean showShare;

    private String sectionId;
    private String itemId;
    private String testId;
    private CustomLogBuilder sender;

    /**
     * The order is pageName then screenName; pageName goes out as the content type and screenName
     * as the page type.
     */
    public HeaderLogSender(final String pageName, final String screenName, final boolean showShare) {
        this.screenName = screenName;
        this.pageName = pageName;
        this.showShare = showShare;
    }

    /**
     * Sends a click in the "head" area at position 0, with the test ID when one is set.
     */
    private void sendLog(final String action) {
        if (sender == null) { return; }
        HashMap<String, String> params = new HashMap<>();
        if (testId != null) {
            params.put("vtestid", testId);
        }
        sender.sendClickWithData("head", action, 0, params);
    }

    public void send() {
        if (sender == null) { return; }
        HashMap<String, String> params = new HashMap<>();
        if (testId != null) {
            params.put("vtestid", testId);
        }
        final CustomLogList<CustomLogMap> links = new CustomLogList<>();
        final EmergencyLinkCreator creator = new EmergencyLinkCreator("head")
                .addLinkWithParams("back_tap", 0, params)
                .addLinkWithParams("reload", 0, params)
                .addLinkWithParams("p_reload", 0, params);
        // Share is listed only when the header shows it, so the view matches what sendShare can
        // report.
        if (showShare) {
            creator.addLinkWithParams("share", 0, params);
        }
        links.add(creator.get());
        sender.initDefaults()
                .setContentType(pageName)
                .setPageType(screenName)
                .withLinkData(links);
        // Section ID is sent as the content ID and item ID as the article ID; unset values are
        // skipped.
        if (sectionId != null) {
            sender.setContentId(sectionId);
        }
        if (itemId != null) {
            sender.setArticleId(itemId);
        }
        if (testId != null) {
            sender.setVTestId(testId);
        }
        sender.sendViewAsync();
    }

    /**
     * Each public sender uses the same link name that send registers.
     */
    public void sendBackTap() {
        sendLog("back_tap");
    }

    public void sendShare() {
        sendLog("share");
    }

    public void sendPReload() {
        sendLog("p_reload");
    }

    public void sendReload() {
        sendLog("reload");
    }

    public HeaderLogSender setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public HeaderLogSender setSectionId(String sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public HeaderLogSender setTestId(String testId) {
        this.testId = testId;
        return this;
    }

    public void setSender(CustomLogBuilder sender) {
        this.sender = sender;
    }
}
