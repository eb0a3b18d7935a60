package app.tracking;

import java.util.HashMap;

import appcontext.AppContextHolder;

import jp.co.weltalin.android.customlog.CustomLogSender;
import jp.co.weltalin.android.news.v2.domain.comment.CommentSort;

/**
 * Logs the taps on the comment list's sort header: opening the sort menu and the sort picked. It
 * sends through its own log sender (the list's other loggers share the ad-space builder), with the
 * section, line and test ids attached when set.
 */
public class CommentViewLogger {

    private final String pageName;
    private final String screenName;
    private final CustomLogSender sender;
    private String sectionId;
    private String lineId;
    private String testId;

    public CommentViewLogger(final String pageName, final String screenName) {
        this.pageName = pageName;
        this.screenName = screenName;
        this.sender = new CustomLogSender(AppContextHolder.getAppContext(), "", pageName);
    }

    private void sendClick(final String link) {
        HashMap<String, String> params = new HashMap<>();
        params.put("conttype", pageName);
        params.put("pagetype", screenName);
        if (sectionId != null) {
            params.put("contid", sectionId);
        }
        if (lineId != null) {
            params.put("line", lineId);
        }
        if (testId != null) {
            params.put("vtestid", testId);
        }
        sender.logClick("", "sort", link, "0", params);
    }

    /** The sort menu was opened. */
    public void logHeaderClick() {
        sendClick("open");
    }

    /** A sort was picked from the menu. */
    public void logSort(final CommentSort sort) {
        sendClick(sort.getParam());
    }

    public void setSectionId(final String sectionId) {
        this.sectionId = sectionId;
    }

    public void setLineId(final String lineId) {
        this.lineId = lineId;
    }

    public void setTestId(final String testId) {
        this.testId = testId;
    }
}
