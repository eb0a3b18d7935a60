/*
 * Builds and launches ACTION_VIEW intents and inspects incoming intents for deeplink data. The mdl
 * JSON and the dltoken/snonce pair are looked for in the intent's extras and in the query of its
 * data URI. getMdlJson is the shared reader behind hasMdl and hasHistory.
 */
package app.deeplink;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

import jp.co.weltalin.approach.ApproachLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentUtil is provides useful Intent functions and private values
 */
public class IntentUtil {

  // mdl parameter
  private static final String PARAM_MDL = "mdl";
  // deeplink token
  private static final String PARAM_TOKEN = "dltoken";
  // deeplink nonce
  private static final String PARAM_NONCE = "snonce";

  private static final String PARAM_HISTORY = "history";

  /**
   * Creates an ACTION_VIEW Intent with the given uri.
   * @param uri the uri to send the ACTION_VIEW with
   * @return Intent includes action, data with the given uri
   */
  public static Intent createViewIntent(Uri uri) {
    Intent viewIntent = new Intent();
    viewIntent.setData(uri);
    viewIntent.setAction(Intent.ACTION_VIEW);
    return viewIntent;
  }

  /**
   * Unlike createViewIntent, a null uri is rejected with IllegalArgumentException before any
   * intent is built.
   */
  public static Intent createViewIntentStrict(Uri uri) {
    if (uri == null) {
      throw new IllegalArgumentException("Invalid uri has given!");
    }

    return new Intent(Intent.ACTION_VIEW, uri);
  }

  /**
   * True when at least one activity answers the intent; a null list from the package manager
   * counts as none.
   */
  public static boolean canResolveIntent(Context context, Intent intent) {

    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,0);

    if (list != null && list.size() > 0) {
      return true;
    }
    return false;
  }

  /**
   * The probe intent carries the uri as data with no action set.
   */
  public static boolean canResolveUri(Context context, Uri uri) {
    Intent intent = new Intent();
    intent.setData(uri);
    return canResolveIntent(context,intent);
  }

  public static boolean isPackageInstalled(Context context, String packageName) {

    List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);

    for (ApplicationInfo packageInfo : packages) {

      if (packageName.equals(packageInfo.packageName))  {
        return true;
      }
    }

    return false;
  }

  /**
   * An empty package name means no package is set, so the system picks the handler.
   */
  public static void startViewIntentDefault(Uri uri, Context context){

    startViewIntentWithPackage(uri, context, "");
  }

  public static void startViewIntentWithPackage(Uri uri, Context context, String packageName){

    try {
      Intent i = IntentUtil.createViewIntentStrict(uri);

      if (!packageName.equals("")) {
        i.setPackage(packageName);
      }

      // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an activity, which
      // Android requires for starting activities.
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(i);
    } catch (ActivityNotFoundException ex){
      Intent i = IntentUtil.createViewIntentStrict(uri);
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(i);
    }
  }

  public static void startViewIntent(Uri uri, Context context){
    Intent i = IntentUtil.createViewIntent(uri);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }

  /**
   * Any exception while reading mdl counts as absent.
   */
  public static boolean hasMdl(Intent intent) {
    try {
      JSONObject json = IntentUtil.getMdlJson(intent);
      if (json != null) {
        return true;
      }
    } catch (Exception e) {
    }
    return false;
  }

  public static boolean hasDeeplinkTokens(Intent intent) {

    if (intent == null) {
      return false;
    }

    Bundle bundle = intent.getExtras();

    if (bundle != null) {
      Object token = bundle.get(PARAM_TOKEN);
      Object data = bundle.get(PARAM_NONCE);
      // Both values must come from the same source: a token in the extras and a nonce in the URI
      // don't count.
      if (token != null && data != null) {
        return true;
      }
    }

    Uri uri = intent.getData();

    if (uri != null) {
      String token = uri.getQueryParameter(PARAM_TOKEN);
      String data = uri.getQueryParameter(PARAM_NONCE);
      if (token != null && data != null) {
        return true;
      }
    }

    return false;
  }

  public static boolean hasHistory(Intent i) {
    JSONObject json = IntentUtil.getMdlJson(i);

    // A missing or empty history, or the string "0", means no history; any other value, such as
    // "2", means history.
    if (json != null) {
      try {
        if (json.optString(PARAM_HISTORY).isEmpty()) {
          return false;
        } else if (json.optString(PARAM_HISTORY).equals("0")) {
          return false;
        }
      } catch (Exception e) {
        ApproachLogger.log("IntentUtil","hasHistory() failed.");
      }
      return true;
    }

    return false;
  }

  public static JSONObject getMdlJson(Intent intent) {

    if (intent != null) {

      String mdl = "";
      Bundle bundle = intent.getExtras();
      // Extras take precedence: when they hold mdl, the data URI is not consulted.
      if (bundle != null && bundle.get(PARAM_MDL) != null) {
        mdl = bundle.get(PARAM_MDL).toString();
      } else {

        Uri uri = intent.getData();
        if (uri != null) {
          mdl = uri.getQueryParameter(PARAM_MDL);
        } else {
          mdl = "";
        }
      }

      // An absent query parameter gives null, turned into an empty string here; that fails JSON
      // parsing, which is logged and yields null.
      if (mdl == null) {
        mdl = "";
      }

      try {
        JSONObject json = new JSONObject(mdl);
        return json;
      } catch (JSONException e) {
        ApproachLogger.log("IntentUtil", "json parse failed.");
      }
    }

    return null;
  }

  public static String getAppPackageName(Context context) {
    return context.getPackageName();
  }
}
