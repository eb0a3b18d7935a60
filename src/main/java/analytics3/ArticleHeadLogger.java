/*
 * Records analytics for an article header. The constructor captures seven article fields and
 * setLogger supplies the CustomLogBuilder; every other method does nothing until a builder is set.
 * sendLog sends one view event with those fields and a link block listing the header's three
 * tappable targets. The three tap methods each send a click under the "art_head" group.
 */
package analytics3;

import jp.co.weltalin.android.customlog.CustomLogList;
import jp.co.weltalin.android.customlog.CustomLogMap;

import app.logging.EmergencyLinkCreator;
import app.logging.CustomLogBuilder;

public class ArticleHeadLogger {

    private final String category;
    /**
     * title is the only article field not declared final, though nothing in this class reassigns
     * it after construction.
     */
    private String title;
    private final String source;
    private final String date;
    private final String author;
    private final String url;
    private final String shareUrl;

    private CustomLogBuilder logger;

    public ArticleHeadLogger(String title, String category, String source, String date, String author, String url, String shareUrl) {
        this.category = category;
        this.title = title;
        this.source = source;
        this.date = date;
        this.author = author;
        this.url = url;
        this.shareUrl = shareUrl;
    }

    public void logBackTap() {
        if (logger != null) logger.sendClick("art_head", "back_tap");
    }

    public void logFontTap() {
        if (logger != null) logger.sendClick("art_head", "font");
    }

    public void logSnsTap() {
        if (logger != null) logger.sendClick("art_head", "sns");
    }

    public void sendLog() {
        if (logger == null) return;

        // The link block declares back_tap, sns and font under "art_head", the same target names
        // the tap methods send, so view and click events refer to matching links.
        CustomLogList<CustomLogMap> links = new CustomLogList<>();
        links.add(new EmergencyLinkCreator("art_head").addLinks("back_tap").addLinks("sns").addLinks("font").get());

        // Each article field goes to one builder setter, and category goes to two: it is sent both
        // as page type and as test id. The url is sent as referrer.
        logger.initDefaults()
        .setContentType(title)
        .setPageType(category)
        .setVTestId(category)
        .setCtsId(source)
        .setReferrer(url)
        .setUiId(author)
        .setMid(date)
        .setContentId(shareUrl)
        .withLinkData(links);

        logger.sendViewAsync();
    }

    public void setLogger(CustomLogBuilder builder) {
        logger = builder;
    }
}
