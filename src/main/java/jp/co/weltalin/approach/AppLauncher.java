/*
 * Opens a resolved deeplink either in an installed app or through a store URL, according to the
 * bit flags passed to launch. launch reads the flags; openApp starts a view intent and may first
 * request a token through the accessor; openStore records the deeplink with ApproachManager. Both
 * paths build a LogInfo and DirectionInfo and ask the callback's onBeforeSend first, and a false
 * answer stops the launch. Approach creates one launcher and calls launch after a deeplink mapping
 * is found.
 */
package jp.co.weltalin.approach;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.deeplink.IntentUtil;

import jp.co.weltalin.approach.accessor.DlTokenDataAccessor;
import jp.co.weltalin.approach.data.DeeplinkMapData;
import jp.co.weltalin.approach.data.DirectionInfo;
import jp.co.weltalin.approach.data.LogInfo;
import jp.co.weltalin.approach.exception.ApproachAppOpenException;
import jp.co.weltalin.approach.exception.ApproachException;
import jp.co.weltalin.approach.exception.ApproachStoreOpenException;

public class AppLauncher {

    private static String tag = "AppLuncher";
    /**
     * Static, so each new AppLauncher replaces the accessor for every instance, and openApp always
     * uses the one given to the most recent constructor.
     */
    private static DlTokenDataAccessor accessor;
    Context context;
    ApproachManager deferredManager;

    public AppLauncher(@NonNull Context context, @NonNull ApproachManager deferredManager, @NonNull DlTokenDataAccessor accessor) {
        // Keeps the application context rather than the caller's, so later intents do not depend
        // on an activity that may be gone.
        this.context = context.getApplicationContext();
        this.deferredManager = deferredManager;
        AppLauncher.accessor = accessor;
    }

    /**
     * アプリを起動します。オプションに応じてstoreの起動もします
     */
    public void launch(@NonNull Uri uri,
                       @NonNull DeeplinkMapData map,
                       @NonNull Integer opt,
                       @Nullable String tokenRequestId,
                       @Nullable String nonce,
                       @NonNull ApproachCallback callback) throws ApproachException {
        // 1: open app, 2: open store, 4: deferred store open (handled as store open)
        if ((opt & 4) == 4) {
            // Bit 4 is mapped onto bit 2, so opt 5 (app plus deferred store) becomes 7 and behaves
            // like app first, store as fallback.
            ApproachLogger.debug(tag, "waring OPT_STORE_DEFERRED_OPEN. use OPT_STORE_OPEN instead");
            opt = opt | 2;
        }

        // Only the two low bits decide what runs after this point; with opt 7 this gives 3.
        Integer storeOption = opt & 0x03;
        if ((storeOption & 1) == 1) {
            try {
                // openApp either returns true or throws, so the store branch below is reached from
                // this path only after an exception.
                if (openApp(uri, map, tokenRequestId, nonce, callback)) {
                    return;
                }
            } catch (Exception e) {
                ApproachLogger.error(tag, "Failed to open app!");
                // Without the store bit the failure goes to the callback and launch stops; with
                // it, control falls through to openStore.
                if ((storeOption & 2) != 2) {
                    callback.onError(new ApproachException(e));
                    return;
                }
            }
        }

        if ((storeOption & 2) == 2) {
            // A missing store URL throws ApproachStoreOpenException out of launch to the caller
            // instead of going to the callback.
            openStore(map, uri, callback);
        }
    }

    protected boolean openApp(Uri uri, DeeplinkMapData map, String tokenRequestId, String nonce, ApproachCallback callback)
            throws ApproachAppOpenException {
        if (IntentUtil.canResolveUri(context, uri)) {
            // The anonymous subclass fills the log entries in its initializer; ap_to is "1" here
            // and "2" in openStore.
            LogInfo logInfo = new LogInfo() {
                {
                    put("ap_to", "1");
                    put("ap_id", map.getIdentifier());
                }
            };
            // Used only when no token is requested; the token path builds its own DirectionInfo
            // from the final URI.
            DirectionInfo directionInfo = new DirectionInfo(map, uri, uri.toString());

            // A token is requested only when both values are present; openApp then returns true
            // whatever the token outcome, and the launch happens inside the callback.
            if (tokenRequestId != null && nonce != null) {
                accessor.requestDlToken(tokenRequestId, nonce, map.getClientId(), new ApproachSimpleCallback() {
                            @Override
                            public void onResult(String token, String newNonce) {
                                // validのtokenがあればdltokenを入れて起動
                                Uri newUri = uri;
                                // Both values must be non-null for dltoken and snonce to be
                                // appended; otherwise the original URI is opened unchanged.
                                if (token != null && newNonce != null) {
                                    newUri = newUri.buildUpon()
                                            .appendQueryParameter("dltoken", token)
                                            .appendQueryParameter("snonce", newNonce)
                                            .build();
                                }
                                DirectionInfo newDirectionInfo = new DirectionInfo(map, newUri, newUri.toString());

                                // A false answer from onBeforeSend cancels the launch; no intent
                                // is started.
                                if (!callback.onBeforeSend(newDirectionInfo, logInfo)) {
                                    return;
                                }
                                IntentUtil.startViewIntent(newUri, context);
                            }

                            // A failed token request still opens the app, with the URI that has no
                            // token.
                            @Override
                            public void onError(Exception e) {
                                // アプリ起動させる。
                                DirectionInfo newDirectionInfo = new DirectionInfo(map, uri, uri.toString());
                                if (!callback.onBeforeSend(newDirectionInfo, logInfo)) {
                                    return;
                                }
                                IntentUtil.startViewIntent(uri, context);
                            }
                        }
                );
            } else {
                // A veto still returns true, so launch treats the link as handled and does not
                // fall back to the store.
                if (!callback.onBeforeSend(directionInfo, logInfo)) {
                    return true;
                }
                IntentUtil.startViewIntent(uri, context);
            }
            return true;
        }
        // A null URI gives the message with nothing after the colon.
        String error = "Could not open app:" + ((uri != null) ? uri.toString() : "");
        throw new ApproachAppOpenException(error);
    }

    protected boolean openStore(@NonNull DeeplinkMapData map, @NonNull Uri uri, @NonNull ApproachCallback callback)
            throws ApproachStoreOpenException {
        // The store URL comes from the mapping; when it is null nothing is recorded and the
        // exception reaches launch's caller.
        String storeUrl = map.getStoreUrl();
        if (storeUrl == null) {
            ApproachLogger.warn(tag, "store_url is null.");
            throw new ApproachStoreOpenException();
        }
        ApproachLogger.debug(tag, "Store Url: " + storeUrl);

        String identifier = map.getIdentifier();
        LogInfo logInfo = new LogInfo() {
            {
                put("ap_to", "2");
                put("ap_id", identifier);
            }
        };

        // The deeplink is saved before onBeforeSend is asked, so it is kept even when the callback
        // vetoes the store opening.
        deferredManager.storeDeeplink(uri.toString(), identifier);

        if (!callback.onBeforeSend(new DirectionInfo(map, uri, map.getStoreUrl()), logInfo)) {
            return true;
        }
        // Runs only when the callback allows it; the store URL is passed along with the deeplink
        // and identifier.
        deferredManager.updateEvent(uri.toString(), identifier, storeUrl);
        return true;
    }
}
