/*
 * Builds comment-area analytics through a CustomLogBuilder. logComments walks the shown comment
 * items and registers, for each one, the links it displays, with choices that depend on the
 * comment type, the page, the text length and the user's own votes. All links go out in a single
 * view event. The send methods log a click on one of those links. Any comment type "cmt_main" or
 * "cmt_self" reports every position as 0.
 */
package app.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.weltalin.android.customlog.CustomLogList;
import jp.co.weltalin.android.customlog.CustomLogMap;
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbCache;

import app.comment2.CommentItem;
import app.logging.CustomLogBuilder;
import app.logging.EmergencyLinkCreator;
import app.recycler.RecyclerItem;

public class CommentLogSender {

    private final String commentType;
    private final String screenName;
    private final String pageName;

    private String lineId;
    private String itemId;
    private String testId;

    private CustomLogBuilder sender;

    public CommentLogSender(final String pageName, final String screenName, final String commentType) {
        this.screenName = screenName;
        this.pageName = pageName;
        this.commentType = commentType;
    }

    /**
     * Sends a click with commentType as the link area; only the test ID goes into params.
     */
    private void sendLog(String linkPos, int position) {
        if (sender == null) { return; }
        HashMap<String, String> params = new HashMap<>();
        if (testId != null) {
            params.put("vtestid", testId);
        }
        sender.sendClickWithData(commentType, linkPos, isMainOrSelf() ? 0 : position, params);
    }

    /**
     * Adds vtestid straight into the caller's map, so the map passed in is changed.
     */
    private void sendWithMap(String linkPos, int position, HashMap<String, String> params) {
        if (sender == null) { return; }
        if (this.testId != null) {
            params.put("vtestid", this.testId);
        }
        sender.sendClickWithData(commentType, linkPos, isMainOrSelf() ? 0 : position, params);
    }

    /**
     * External types get a helpful link instead of agree, disagree and cancel links, and no reply
     * link.
     */
    private Boolean isExternalComment() {
        return "cmt_athr".equals(commentType)
                || "cmt_pro".equals(commentType)
                || "cmt_celb".equals(commentType);
    }

    public void logComments(Context context, List<? extends RecyclerItem> comments) {
        // Nothing is sent for an empty list. If no entry is a CommentItem, a view is still sent
        // with a link group that has no links added.
        if (sender == null || comments == null || comments.size() == 0) { return; }

        // Prepare emergency links
        final EmergencyLinkCreator creator = new EmergencyLinkCreator(commentType);
        final CommentThumbCache cache = new CommentThumbCache(context);
        int position;

        // For each comment item, add the links it shows
        for (final RecyclerItem recyclerItem : comments) {
            if (!(recyclerItem instanceof CommentItem)) { continue; }
            CommentItem item = (CommentItem) recyclerItem;
            // Each item gets its own params map carrying its comment ID, so links from different
            // items do not share values.
            HashMap<String, String> params = new HashMap<>();
            if (testId != null) {
                params.put("vtestid", testId);
            }
            params.put("cmt_id", item.getData().getCommentId());
            // Positions are 1-based: an ultIndex of 4 gives 5, but it is sent as 0 when the type
            // is main or self.
            position = item.getData().getUltIndex() + 1;
            creator.addLinkWithParams("prof", isMainOrSelf() ? 0 : position, params)
                    .addLinkWithParams("menu", isMainOrSelf() ? 0 : position, params);
            if ("cmt_list".equals(pageName) && !isExternalComment()) {
                creator.addLinkWithParams("relpy", isMainOrSelf() ? 0 : position, params);
            }
            // Example: a 200-character comment that is not expanded gets "more", and a
            // 171-character one does not.
            if ((item.getData().getText().length() > 171) && !item.getExpanded()) {
                creator.addLinkWithParams("more", isMainOrSelf() ? 0 : position, params);
            }
            if ("cmt_list".equals(pageName) && item.getData().isShareable()) {
                creator.addLinkWithParams("share", isMainOrSelf() ? 0 : position, params);
            }
            if (isExternalComment()) {
                // Helpful is offered only while the cached vote state is 0, and its position is
                // not zeroed for main or self.
                if (cache.getVoteState(item.getData().getCommentId()) == 0) {
                    creator.addLinkWithParams("hlpflbtn", position, params);
                }
            } else {
                // Example: pageName "cmt_list" and type "cmt_pro", ultIndex 2, shareable, unvoted,
                // with long text that is not expanded, gives prof, menu, more, share and hlpflbtn,
                // all at position 3.
                if (!item.getData().isMe()) {
                    creator.addLinkWithParams("agbtn", isMainOrSelf() ? 0 : position, params)
                            .addLinkWithParams("disbtn", isMainOrSelf() ? 0 : position, params)
                            .addLinkWithParams("cnclbtn", isMainOrSelf() ? 0 : position, params);
                }
            }
        }
        final CustomLogList<CustomLogMap> logs = new CustomLogList<>();
        logs.add(creator.get());

        // Send link collection
        sender.initDefaults()
                .setContentType(pageName)
                .setPageType(screenName)
                .withLinkData(logs);
        // lineId is sent as the content ID and itemId as the article ID.
        if (lineId != null) {
            sender.setContentId(lineId);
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
     * Wraps one item in a list; a null item sends nothing.
     */
    public void logComment(Context context, final RecyclerItem comment) {
        if (comment != null) {
            final ArrayList<RecyclerItem> arrayList = new ArrayList<>();
            arrayList.add(comment);
            logComments(context, arrayList);
        }
    }

    private boolean isMainOrSelf() {
        return "cmt_self".equals(commentType) || "cmt_main".equals(commentType);
    }

    /**
     * Agree, disagree, helpful and cancel pass the caller's params through sendWithMap; share,
     * menu, more, profile and reply use sendLog with only the test ID.
     */
    public void sendAgreeTap(int position, HashMap<String, String> params) {
        sendWithMap("agbtn", position, params);
    }

    public void sendShare(int position) {
        sendLog("share", position);
    }

    public void sendDisagree(int position, HashMap<String, String> params) {
        sendWithMap("disbtn", position, params);
    }

    public void sendHelpful(int position, HashMap<String, String> params) {
        sendWithMap("hlpflbtn", position, params);
    }

    public void sendMenu(int position) {
        sendLog("menu", position);
    }

    public void sendMore(int position) {
        sendLog("more", position);
    }

    public void sendProfile(int position) {
        sendLog("prof", position);
    }

    public void sendReply(int position) {
        sendLog("relpy", position);
    }

    public void sendCancel(int position, HashMap<String, String> params) {
        sendWithMap("cnclbtn", position, params);
    }

    public CommentLogSender setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public CommentLogSender setLineId(String lineId) {
        this.lineId = lineId;
        return this;
    }

    public void setSender(CustomLogBuilder sender) {
        this.sender = sender;
    }

    public CommentLogSender setTestId(String testId) {
        this.testId = testId;
        return this;
    }
}
