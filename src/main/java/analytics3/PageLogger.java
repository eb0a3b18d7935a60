/*
 * Logs a page view and clicks for the page named by pageName. The constructor fixes article id,
 * url and page name, and the chained setters add a page tag, section id and test id; these must be
 * set before sendLog to be included. sendLog builds the view from these fields plus the link block
 * from buildLogList, and logEvent sends one click. Both return quietly until setLogger has
 * supplied a CustomLogBuilder.
 */
package analytics3;

import java.util.HashMap;

import jp.co.weltalin.android.customlog.CustomLogList;

import app.logging.EmergencyLinkCreator;
import app.logging.CustomLogBuilder;

public class PageLogger {

    private final String url;
    private String articleId;
    private String pageName;
    private String sectionId;
    private String pageTag;
    private String testId;

    private CustomLogBuilder logger;

    /**
     * Builds the link block for this page. A "cmt_mod" page declares a plain "cmtlist" link and
     * any other page a "prof" link; every page also gets a "form" link. The prof and form links
     * carry the test id as "vtestid" when one is set, otherwise an empty map.
     */
    private CustomLogList buildLogList() {
        EmergencyLinkCreator linkCreator = new EmergencyLinkCreator(pageName);

        HashMap<String, String> testIdParam = new HashMap<>();
        if(testId != null) {
            testIdParam.put("vtestid", testId);
        }

        if ("cmt_mod".equals(pageName)) {
            linkCreator.addLinks("cmtlist");
        } else {
            linkCreator.addLinkWithParams("prof", 0, testIdParam);
        }
        linkCreator.addLinkWithParams("form", 0, testIdParam);

        CustomLogList list = new CustomLogList<>();
        list.add(linkCreator.get());
        return list;
    }

    public void logEvent(String target) {
        if (logger == null) return;

        HashMap<String, String> testIdParam = new HashMap<>();
        if(testId != null) {
            testIdParam.put("vtestid", testId);
        }

        // The click is sent under pageName, with the same optional "vtestid" parameter that
        // buildLogList attaches to the declared links.
        logger.sendClickWithData(pageName, target, 0, testIdParam);
    }

    public void sendLog() {
        if (logger == null) return;

        logger.initDefaults()
              .setPageType(url)
              .setVTestId(url)
              .setContentType(articleId)
              .withLinkData(buildLogList());
        // Optional fields are applied only when non-null, so unset ones keep whatever initDefaults
        // left.
        if (sectionId != null) logger.setContentId(sectionId);
        if (pageTag != null) logger.setArticleId(pageTag);
        if (testId != null) logger.setVTestId(testId);

        logger.sendViewAsync();
    }

    public PageLogger(String articleId, String url, String pageName) {
        this.articleId = articleId;
        this.url = url;
        this.pageName = pageName;
    }

    public PageLogger setPageTag(String tag) {
        this.pageTag = tag;
        return this;
    }

    public PageLogger setSectionId(String id) {
        this.sectionId = id;
        return this;
    }

    public void setLogger(CustomLogBuilder builder) {
        logger = builder;
    }

    public PageLogger setTestId(String testId) {
        this.testId = testId;
        return this;
    }
}
