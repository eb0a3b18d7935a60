/*
 * Groups the tracking senders for the comment list screen, each built for page "cmt_list" and
 * "list", with the per-comment senders told apart by their slot name ("cmt_self", "cmt_athr",
 * "cmt_pro", "cmt_celb", "cmt"). selectLogger picks one of those five senders for a comment item.
 * setPageInfo, resetPageInfo and setAdSpace push shared values into the senders, so each sender
 * carries the same page ids, test id and builder. The getters hand the configured senders out to
 * callers.
 */
package comment;

import androidx.annotation.Nullable;

import app.comment2.CommentItem;
import app.comment2.CommentThumbItem;
import app.comment2.SelfCommentItem;

import app.logging.CustomLogBuilder;

import app.tracking.ArticleLogSender;
import app.tracking.CommentLogSender;
import app.tracking.CommentViewLogger;
import app.tracking.HeaderLogSender;
import app.tracking.ModerationLogSender;

import analytics3.PageLogger;

import jp.co.weltalin.android.news.v2.app.customlogger.module.CustomLoggerModule;

/**
 * コメントロギングバンドル
 */
public class CommentLoggerSet {

    /**
     * Null until setAdSpace first runs, so getSpaceId returns null before then; each later
     * setAdSpace call replaces it with a new builder.
     */
    @Nullable
    private CustomLogBuilder currentSpaceId = null;

    /**
     * The third constructor argument is false here, while the reply screen's list sender passes
     * true.
     */
    private final HeaderLogSender listLogger = new HeaderLogSender("cmt_list", "list", false);

    private final ArticleLogSender listCountLogger = new ArticleLogSender("cmt_list", "list");

    // 自分のコメント
    private final CommentLogSender selfLogger = new CommentLogSender("cmt_list", "list", "cmt_self");

    // 記者
    private final CommentLogSender athrLogger = new CommentLogSender("cmt_list", "list", "cmt_athr");

    // プロコメンテータ
    private final CommentLogSender proLogger = new CommentLogSender("cmt_list", "list", "cmt_pro");

    // セレブ
    private final CommentLogSender celbLogger = new CommentLogSender("cmt_list", "list", "cmt_celb");

    // その他のコメント
    private final CommentLogSender commonLogger = new CommentLogSender("cmt_list", "list", "cmt");

    private final CommentViewLogger viewLogger = new CommentViewLogger("cmt_list", "list");

    // コメント投稿フォーム用ロガー
    private final PageLogger formLogger = new PageLogger("cmt_list", "list", "form");

    // モジュールロガー
    private final CustomLoggerModule moduleLogger = new CustomLoggerModule("cmt_list", "list");

    private final ModerationLogSender adLogger = new ModerationLogSender("cmt_list", "list");

    /**
     * ロガー選択
     * コメントアイテムに応じてロガーを取得する
     * @param item コメントアイテム
     * @return {@link CommentLogSender}
     */
    public CommentLogSender selectLogger(final CommentItem item) {
        // The thumb check runs first, so a thumb item never reaches the self-comment branch;
        // PROFESSIONAL maps to proLogger, CELEBRITY to celbLogger, and any other commentator type
        // falls to athrLogger.
        if (item instanceof CommentThumbItem) {
            switch (item.getData().getCommentatorType()) {
                case PROFESSIONAL:
                    return proLogger;
                case CELEBRITY:
                    return celbLogger;
                default:
                    return athrLogger;
            }
        }

        if (item instanceof SelfCommentItem) {
            return selfLogger;
        }

        // Any item that is neither a thumb item nor a self comment, including null, gets the
        // generic "cmt" sender.
        return commonLogger;
    }

    /**
     * The same two arguments land in different fields per sender type: pVal becomes the section id
     * for the list, count, view, module and form senders but the line id for the comment and ad
     * senders, while line becomes an item id, line id or page tag. For example, setPageInfo("a",
     * "b") gives listLogger section "a" and item "b", but selfLogger line "a" and item "b".
     */
    public void setPageInfo(final String pVal, final String line) {
        listLogger.setSectionId(pVal).setItemId(line);
        listCountLogger.setSectionId(pVal).setLineId(line);
        selfLogger.setLineId(pVal).setItemId(line);
        athrLogger.setLineId(pVal).setItemId(line);
        proLogger.setLineId(pVal).setItemId(line);
        celbLogger.setLineId(pVal).setItemId(line);
        commonLogger.setLineId(pVal).setItemId(line);
        viewLogger.setSectionId(pVal);
        viewLogger.setLineId(line);
        moduleLogger.setSectionId(pVal);
        moduleLogger.setLineId(line);
        formLogger.setSectionId(pVal).setPageTag(line);
        adLogger.setLineId(pVal).setItemId(line);
    }

    /**
     * Only the test id is set, on each of the eleven senders; the section, line and item ids from
     * setPageInfo are left as they were.
     */
    public void resetPageInfo(final String testId) {
        listLogger.setTestId(testId);
        listCountLogger.setTestId(testId);
        selfLogger.setTestId(testId);
        athrLogger.setTestId(testId);
        proLogger.setTestId(testId);
        celbLogger.setTestId(testId);
        commonLogger.setTestId(testId);
        viewLogger.setTestId(testId);
        moduleLogger.setTestId(testId);
        formLogger.setTestId(testId);
        adLogger.setTestId(testId);
    }

    public void setAdSpace(final boolean isDark) {
        // One builder is created per call, its id chosen by isDark, and the same instance is
        // shared by the senders below; viewLogger is not among them, and formLogger takes it
        // through setLogger rather than setSender.
        currentSpaceId = new CustomLogBuilder(isDark ? "2080463787" : "2080463788");
        listLogger.setSender(currentSpaceId);
        listCountLogger.setSender(currentSpaceId);
        selfLogger.setSender(currentSpaceId);
        athrLogger.setSender(currentSpaceId);
        proLogger.setSender(currentSpaceId);
        celbLogger.setSender(currentSpaceId);
        commonLogger.setSender(currentSpaceId);
        moduleLogger.setSender(currentSpaceId);
        formLogger.setLogger(currentSpaceId);
        adLogger.setSender(currentSpaceId);
    }

    public ArticleLogSender getListCountLogger() {
        return listCountLogger;
    }

    public CommentLogSender getAthrLogger() {
        return athrLogger;
    }

    public CustomLoggerModule getModuleLogger() {
        return moduleLogger;
    }

    public CommentLogSender getCelbLogger() {
        return celbLogger;
    }

    public PageLogger getFormLogger() {
        return formLogger;
    }

    public CommentViewLogger getViewLogger() {
        return viewLogger;
    }

    public ModerationLogSender getAdLogger() {
        return adLogger;
    }

    public HeaderLogSender getListLogger() {
        return listLogger;
    }

    public CommentLogSender getProLogger() {
        return proLogger;
    }

    public CommentLogSender getSelfLogger() {
        return selfLogger;
    }

    /**
     * Null before the first setAdSpace call.
     */
    @Nullable
    public CustomLogBuilder getSpaceId() {
        return currentSpaceId;
    }

    public CommentLogSender getCommonLogger() {
        return commonLogger;
    }
}
