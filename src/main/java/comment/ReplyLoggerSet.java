/*
 * Groups the tracking senders for the reply screen, each built for page "cmt_reply" and "list".
 * selectLogger picks between two comment senders, setPageInfo pushes the same page ids into the
 * senders, and setAdSpace gives them one shared builder. Unlike the list-screen set, there is no
 * test-id method and the builder is not kept.
 */
package comment;

import app.comment2.CommentItem;
import app.comment2.ReplyItem;

import app.logging.CustomLogBuilder;

import app.tracking.CommentLogSender;
import app.tracking.HeaderLogSender;
import app.tracking.ModerationLogSender;

import analytics3.PageLogger;

import jp.co.weltalin.android.news.v2.app.customlogger.module.CustomLoggerModule;

public class ReplyLoggerSet {

    private final HeaderLogSender listLogger = new HeaderLogSender("cmt_reply", "list", true);

    private final CommentLogSender mainLogger = new CommentLogSender("cmt_reply", "list", "cmt_main");

    private final CommentLogSender replyLogger = new CommentLogSender("cmt_reply", "list", "cmt");

    // コメント投稿フォーム用ロガー
    private final PageLogger formLogger = new PageLogger("cmt_reply", "list", "form");

    // モジュールロガー
    private final CustomLoggerModule moduleLogger = new CustomLoggerModule("cmt_reply", "list");

    private final ModerationLogSender adLogger = new ModerationLogSender("cmt_reply", "list");

    /**
     * ロガー選択
     * コメントアイテムに応じてロガーを取得する
     * @param item コメントアイテム
     * @return {@link CommentLogSender}
     */
    public CommentLogSender selectLogger(final CommentItem item) {
        // A ReplyItem gets the "cmt_main" sender; every other item, including null, gets the "cmt"
        // sender.
        if (item instanceof ReplyItem) {
            return mainLogger;
        }

        return replyLogger;
    }

    /**
     * pVal goes to the section id of the list, module and form senders but to the line id of the
     * comment and ad senders; line fills the item id, line id or page tag.
     */
    public void setPageInfo(final String pVal, final String line) {
        listLogger.setSectionId(pVal).setItemId(line);
        mainLogger.setLineId(pVal).setItemId(line);
        replyLogger.setLineId(pVal).setItemId(line);
        moduleLogger.setSectionId(pVal);
        moduleLogger.setLineId(line);
        formLogger.setSectionId(pVal).setPageTag(line);
        adLogger.setLineId(pVal).setItemId(line);
    }

    public void setAdSpace(final boolean isDark) {
        // The builder lives only in this call; each call makes a fresh one, and no getter returns
        // it.
        final CustomLogBuilder sender = new CustomLogBuilder(isDark ? "2080463790" : "2080463791");
        listLogger.setSender(sender);
        mainLogger.setSender(sender);
        replyLogger.setSender(sender);
        moduleLogger.setSender(sender);
        formLogger.setLogger(sender);
        adLogger.setSender(sender);
    }

    public CustomLoggerModule getModuleLogger() {
        return moduleLogger;
    }

    public PageLogger getFormLogger() {
        return formLogger;
    }

    public ModerationLogSender getAdLogger() {
        return adLogger;
    }

    public HeaderLogSender getListLogger() {
        return listLogger;
    }

    public CommentLogSender getMainLogger() {
        return mainLogger;
    }

    public CommentLogSender getReplyLogger() {
        return replyLogger;
    }
}
