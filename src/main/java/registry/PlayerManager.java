/*
 * Static registry of player views keyed by the item's code, label and value, kept in insertion
 * order; touchPlayer and putPlayer move a key to the end. The update methods pick the attached
 * player whose view offset for the given x and width is smallest, give it the viewport and stop
 * the rest. Pause, resume, removal and capacity checks walk the same map. Every method that reads
 * or changes the map is synchronized on the class, and putPlayer accepts only items with code 0 or
 * 1.
 */
package registry;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.videoads.util.ViewPositionUtils;
import jp.co.weltalin.android.videoads.util.ViewUtils;
import jp.co.weltalin.android.ymlv.BasePlayerView;
import model.DetailedItem;
import model.Item;
import videoads.VideoAdManager;

public final class PlayerManager {
    /**
     * Insertion-ordered, so iteration visits players from least to most recently put or touched;
     * ties in findBestPlayer go to the earlier entry.
     */
    static Map<String, BasePlayerView> players = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Exposed only through the getter and setter below.
     */
    private static Item currentPlayerViewInfo = null;
    /**
     * Keys that have already been granted their single retry; never cleared here.
     */
    private static final java.util.Set<String> retriedKeys = new java.util.HashSet<>();

    /**
     * 最も条件に合うプレイヤーを再生し、それ以外を停止する
     */
    public static synchronized void update(boolean canPlay, float visibleWidth, float visibleHeight, int x, int y, int width, int height) {
        updatePlayers(canPlay, visibleWidth, visibleHeight, x, y, width, height, null);
    }

    /**
     * Applies the winner of findBestPlayer. When canPlay is true, only that player gets
     * setViewport and every other attached player is stopped; when canPlay is false or there is no
     * winner, all of them stop.
     */
    public static synchronized void updatePlayers(boolean canPlay, float visibleWidth, float visibleHeight, int x, int y, int width, int height, View originalView) {
        // 表示可能プレイヤー探索
        List<BasePlayerView> playablePlayers = getPlayablePlayers();
        BasePlayerView bestPlayerView = findBestPlayer(playablePlayers, x, width, originalView);
        for (BasePlayerView p : playablePlayers) {
            if (p == null) {
                continue;
            }
            if (canPlay && bestPlayerView == p) {
                p.setViewport(visibleWidth, visibleHeight, x, y, width, height);
            } else {
                p.stop();
            }
        }
    }

    /**
     * Collects the non-null players that ViewUtils reports as attached, in map order.
     */
    private static synchronized List<BasePlayerView> getPlayablePlayers() {
        List<BasePlayerView> playablePlayers = new ArrayList<>();
        for (BasePlayerView p : players.values()) {
            if (p == null) {
                continue;
            }
            if (ViewUtils.isAttached(p)) {
                playablePlayers.add(p);
            }
        }
        return playablePlayers;
    }

    /**
     * Skips players whose setVolume(0.01f) returns false and offsets of -1. A candidate must be
     * strictly below the current minimum, so on equal offsets the earlier player wins; e.g.
     * offsets 40, 10, 10 pick the second. The root check runs only for such a candidate, and a
     * rejected candidate leaves minOffset unchanged.
     */
    private static synchronized BasePlayerView findBestPlayer(List<BasePlayerView> playablePlayers, int x, int width, View originalView) {
        int minOffset = Integer.MAX_VALUE;
        BasePlayerView bestPlayerView = null;
        ViewParent rootParent = ViewUtils.getRootParent(originalView);
        for (BasePlayerView p : playablePlayers) {
            if (p == null) {
                continue;
            }
            // setVolume is called on every scanned player as part of this test.
            if (!(p.setVolume(0.01f))) {
                continue;
            }
            int offset = ViewPositionUtils.getViewOffset(p, x, width);
            if (offset != -1 && offset < minOffset) {
                // オフセットが最小のプレイヤーを選出する
                if (rootParent != null && !ViewUtils.isRootOf(p, rootParent)) {
                    //originViewがある場合は同じrootViewでない限りは再生しない
                    continue;
                }
                minOffset = offset;
                bestPlayerView = p;
            }
        }
        return bestPlayerView;
    }

    /**
     * Returns the stored player and marks it most recent; a null item or an unknown key returns
     * null and leaves the order unchanged.
     */
    public static synchronized BasePlayerView touchPlayer(Item playerViewInfo) {
        if (playerViewInfo == null) {
            return null;
        }

        String key = buildKey(playerViewInfo);
        if (!players.containsKey(key)) {
            return null;
        } else {
            // A plain put on an existing key would keep its old position in a LinkedHashMap, hence
            // the remove first.
            BasePlayerView player = players.remove(key);
            // リストの最後へ移動 delete -> put
            players.put(key, player);
            return player;
        }
    }

    /**
     * Acts only on code 1 items. Attached players are paused then stopped; detached ones get
     * hideControls unless they are playing at width 100 or less. VideoAdManager.pauseAll runs
     * afterwards in every case.
     */
    public static synchronized void pauseOutOfView() {
        for (BasePlayerView p : players.values()) {
            if (p == null) {
                continue;
            }
            DetailedItem info = p.getPlayerViewInfo();
            if (info != null && info.code == 1) {
                if (!ViewUtils.isAttached(p)) {
                    // 再生中で幅が100以下のプレイヤーはそのままにする
                    if (p.isPlaying() && info.width <= 100) {
                        continue;
                    }
                    p.hideControls();
                } else {
                    p.pause();
                    p.stop();
                }
            }
        }
        VideoAdManager.pauseAll();
    }

    public static synchronized void updateWithSkip(boolean canPlay, float visibleWidth, float visibleHeight, int x, int y, int width, int height) {
        updatePlayersWithSkip(canPlay, visibleWidth, visibleHeight, x, y, width, height, null);
    }

    /**
     * Same as updatePlayers, except that play() is called on each attached player just before it
     * is either given the viewport or stopped.
     */
    public static synchronized void updatePlayersWithSkip(boolean canPlay, float visibleWidth, float visibleHeight, int x, int y, int width, int height, View originalView) {
        // 表示可能プレイヤー探索
        List<BasePlayerView> playablePlayers = getPlayablePlayers();
        BasePlayerView bestPlayerView = findBestPlayer(playablePlayers, x, width, originalView);
        for (BasePlayerView p : playablePlayers) {
            if (p == null) {
                continue;
            }
            p.play();
            if (
                    canPlay && bestPlayerView == p
            ) {
                p.setViewport(visibleWidth, visibleHeight, x, y, width, height);
            } else {
                p.stop();
            }
        }
    }

    /**
     * Stops the attached players of code 1 items, then VideoAdManager.startAll runs.
     */
    public static synchronized void resumeInView() {
        for (BasePlayerView p : players.values()) {
            if (p == null) {
                continue;
            }

            Item info = p.getPlayerViewInfo();
            if (info != null) {
                if (info.code == 1) {
                    if (ViewUtils.isAttached(p)) {
                        p.stop();
                    }
                }
            }
        }
        VideoAdManager.startAll();
    }

    /**
     * Returns false at once for a null item or one whose own player is already playing. Otherwise,
     * at least three players must be playing and size minus 2 of them must fail setVolume(0.01f)
     * for the result to be true.
     */
    public static synchronized boolean checkMinimumPlayers(Item playerViewInfo) {
        if (playerViewInfo == null) {
            return false;
        }

        String key = buildKey(playerViewInfo);

        // すでに再生中の場合は何もしない
        BasePlayerView playerView = players.get(key);
        if (playerView != null && playerView.isPlaying()) {
            return false;
        }

        // 再生中のプレイヤーのリストを得る
        List<BasePlayerView> playingPlayers = new LinkedList<>();
        for (String k : players.keySet()) {
            BasePlayerView p = players.get(k);

            if (p == null) {
                continue;
            }

            if (p.isPlaying()) {
                playingPlayers.add(p);
            }
        }

        // 再生中のプレイヤーが3個未満の場合は何もしない
        if (playingPlayers.size() < 3) {
            playingPlayers.clear();
            return false;
        }

        // e.g. 5 playing players give a limit of 3, so the third failing player returns true.
        int limit = playingPlayers.size() - 3 + 1;
        int count = 0;

        // setVolume(0.01f) が false のプレイヤーを数える
        for (int i = 0; i < playingPlayers.size(); i++) {
            BasePlayerView p = playingPlayers.get(i);

            if (!(p.setVolume(0.01f))) {
                // Each counted player has its controls hidden, even if the limit is never reached.
                p.hideControls();

                count++;

                if (count >= limit) {
                    playingPlayers.clear();
                    return true;
                }
            }
        }

        playingPlayers.clear();

        return false;
    }

    /**
     * Code -1 matches both kinds: code 1 entries with an equal value are released and removed,
     * while code 0 entries are only removed. Values compare with TextUtils.equals, so two nulls
     * match.
     */
    public static synchronized void removeByType(int code, String value) {
        List<String> removeList = new ArrayList<>();

        for (BasePlayerView p : players.values()) {
            if (p == null) {
                continue;
            }

            Item info = p.getPlayerViewInfo();
            if (info == null) {
                continue;
            }

            if (code == -1 || code == 1) {
                if (info.code == 1) {
                    if (TextUtils.equals(value, info.value)) {
                        // remove and release
                        p.release();
                        // Keys are collected and removed after the loop so that the map is not
                        // changed while its values are iterated.
                        removeList.add(buildKey(info));
                    }
                }
            }

            if (code == -1 || code == 0) {
                if (info.code == 0) {
                    if (TextUtils.equals(value, info.value)) {
                        // remove
                        removeList.add(buildKey(info));
                    }
                }
            }
        }

        for (String key : removeList) {
            players.remove(key);
        }

        removeList.clear();

        if (code == -1 || code == 0) {
            // Runs for codes -1 and 0 even when no entry matched.
            VideoAdManager.destroyAdByKeyName(value);
        }
    }

    /**
     * Returns false for null arguments and for codes other than 0 or 1; otherwise stores the
     * player, replacing any entry with the same key.
     */
    public static synchronized boolean putPlayer(Item playerViewInfo, BasePlayerView playerView) {
        if (playerViewInfo == null || playerView == null) {
            return false;
        }

        if (playerViewInfo.code == 0 || playerViewInfo.code == 1) {
            // 既に同じキーのPlayerが存在する場合は置き換える
            String key = buildKey(playerViewInfo);
            // Removing first puts the new entry at the end of the insertion order rather than in
            // the old key's slot.
            if (players.containsKey(key)) {
                players.remove(key);
            }
            players.put(key, playerView);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins code, label and value with colons; e.g. code 1, label "main" and value "42" give
     * "1:main:42", and a null label appears as the text null.
     */
    public static String buildKey(Item playerViewInfo) {
        if (playerViewInfo == null) {
            return null;
        }

        return String.valueOf(playerViewInfo.code) + ":" + playerViewInfo.label + ":" + playerViewInfo.value;
    }

    public static Item getCurrentPlayerViewInfo() {
        return currentPlayerViewInfo;
    }

    public static void setCurrentPlayerViewInfo(Item currentPlayerViewInfo) {
        PlayerManager.currentPlayerViewInfo = currentPlayerViewInfo;
    }

    /**
     * A player that failed may retry once: true the first time it is asked for the item's key,
     * false after that.
     */
    public static synchronized boolean isRetryable(Item playerViewInfo) {
        // Set.add returns true only while the key is absent, so each key gets one true. A null
        // item gives a null key, which HashSet also accepts once.
        return retriedKeys.add(buildKey(playerViewInfo));
    }
}
