/*
 * Sends analytics for the header area through an injected CustomLogBuilder, which setLogger must
 * supply before any other method runs. logReload and logHeaderClicks each wrap one "head" link
 * group in a single-entry list and share sendLogs to post it as a non-page-view controller view,
 * while logLink sends one click directly.
 */
package jp.co.weltalin.android.news.v2.app.customlogger.module.top.base;

import jp.co.weltalin.android.customlog.CustomLogList;
import jp.co.weltalin.android.customlog.CustomLogMap;

import app.logging.CustomLogBuilder;
import app.logging.EmergencyLinkCreator;

public class HeadSensor {

    private CustomLogBuilder logger;

    /**
     * Configures the builder's view parameters in a fixed chain, clearing the content type and
     * marking the send as not a page view, then posts the link data asynchronously.
     */
    private void sendLogs(CustomLogList<CustomLogMap> logList) {
        logger.initDefaults()
                .setPageType("controller")
                .setVtGripId("controller")
                .setContentType(null)
                .setNonePv(true)
                .withLinkData(logList)
                .sendViewAsync();
    }

    public void logReload() {
        EmergencyLinkCreator creator = new EmergencyLinkCreator("head");
        creator.addLinks("b_reload");
        CustomLogList<CustomLogMap> logList = new CustomLogList<>();
        logList.add(creator.get());
        sendLogs(logList);
    }

    public void logHeaderClicks() {
        EmergencyLinkCreator creator = new EmergencyLinkCreator("head");
        creator.addLinks("menu");
        creator.addLinks("srch");
        creator.addLinks("reload");
        creator.addLinks("p_reload");

        CustomLogList<CustomLogMap> logList = new CustomLogList<>();
        logList.add(creator.get());
        sendLogs(logList);
    }

    public void logLink(String linkName) {
        logger.sendClick("head",linkName);
    }

    public void setLogger(CustomLogBuilder logger) {
        this.logger = logger;
    }
}
