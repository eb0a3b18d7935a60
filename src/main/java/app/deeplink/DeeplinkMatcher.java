/*
 * Maps a web URL onto an in-app deeplink using per-host rules. resolveDeeplink fetches the rules
 * for the URL's host and tries each in list order. buildDeeplinkUrl checks one rule's path and
 * query regexes against the URL and, on a match, fills the rule's app template with path captures
 * and query values. The first rule that yields a non-null URL wins.
 */
package app.deeplink;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.weltalin.approach.data.DeeplinkMapData;
import jp.co.weltalin.approach.data.DeeplinkMapResponse;

/**
 * DeeplinkMatcher provides utility functions to validate if a given uri should be
 * opened in app and then to build the app deeplink url.
 */
public class DeeplinkMatcher {

  public static String buildDeeplinkUrl(@NonNull final Uri originalUriInput,
                                        @NonNull final String webPathRegex,
                                        @NonNull final Map<String, String> webQueryRegex,
                                        @NonNull final String appPathRegex) {

    String path = originalUriInput.getPath();
    Pattern pathPattern = Pattern.compile(webPathRegex);
    Matcher pathMatcher = pathPattern.matcher(path);

    // find() matches anywhere in the path, so an unanchored regex accepts any path that merely
    // contains it; no match rules this entry out with null.
    if (!pathMatcher.find()) {
      return null;
    }

    int captureSize = pathMatcher.groupCount();
    String replaceUrl = appPathRegex;

    for(int i = 1; i <= captureSize; i++){
      String capture = pathMatcher.group(i);

      replaceUrl = replaceUrl.replace("$"+i, capture == null ? "" : capture);
    }

    // Every listed parameter must be present, and its value must contain a match of its regex; a
    // single failure rejects the whole rule.
    for (String queryName : webQueryRegex.keySet()) {

      String queryRegex = webQueryRegex.get(queryName);

      String queryMatchTarget = originalUriInput.getQueryParameter(queryName);
      if (queryMatchTarget == null) {
        return null;
      }
      Pattern queryPattern = Pattern.compile(queryRegex);
      Matcher queryPatternMatcher = queryPattern.matcher(queryMatchTarget);

      if (!queryPatternMatcher.find()) {
        return null;
      }
    }


    // Collects the <name> placeholders first, then replaces each with the URL's own value for
    // name, Uri-encoded, or an empty string when absent; e.g. <ref> with ref=a b becomes a%20b.
    Pattern urlPattern = Pattern.compile("<[^>]*>");
    Matcher urlMatcher = urlPattern.matcher(replaceUrl);
    List<String> matches = new ArrayList<>();

    while (urlMatcher.find()) {
      String match = urlMatcher.group();
      matches.add(match);
    }

    for (int i=0; i<matches.size(); i++) {
      String match = matches.get(i);
      String matchedParameter = originalUriInput.getQueryParameter(match.replaceAll("<|>",""));
      matchedParameter = matchedParameter == null ? "" : matchedParameter;

      replaceUrl = replaceUrl.replace(match, Uri.encode(matchedParameter));
    }

    return replaceUrl;
  }

  public static DeeplinkMapData resolveDeeplink(@NonNull String webUrl, @Nullable String adTag, @NonNull DeeplinkMapResponse deeplinkMapResponse){

    Uri url = Uri.parse(webUrl);
    String host = url.getHost();

    // Rules are chosen by host alone; the scheme plays no part.
    List<DeeplinkMapData> deeplinkEntries = deeplinkMapResponse.getDeeplinkMaps(host);

    for( int i=0; i<deeplinkEntries.size(); i++ ) {
      DeeplinkMapData entry = deeplinkEntries.get(i);
      // A null adTag accepts every rule; otherwise only rules whose tag equals it are tried.
      if (adTag == null || adTag.equals(entry.getTag())) {
        String deeplinkUrl = DeeplinkMatcher.buildDeeplinkUrl(url, entry.getWebRegex(), entry.getWebRegexQuery(), entry.getAppRegex());

        if (deeplinkUrl != null){
          return new DeeplinkMapData( Uri.parse(deeplinkUrl), entry);
        }
      }
    }

    return null;
  }
}
