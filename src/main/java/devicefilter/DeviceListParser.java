/*
 * Parses a device-list JSON document into blacklist and whitelist rules and decides whether the
 * running device, identified by Build.MODEL and Build.VERSION.RELEASE, may be used. Both lists are
 * read from the Contents object when the parser is built. isAllowed checks the blacklist first,
 * then the whitelist.
 */
package devicefilter;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListParser
{
    /**
     * One rule: a model name and an OS release string, either of which may be "*" to match
     * anything.
     */
    class DeviceRule {
        String device;
        String os;
        DeviceRule(String device, String os) {
            this.device = device;
            this.os = os;
        }
    }
    String json;
    String model = Build.MODEL;
    String osVersion = Build.VERSION.RELEASE;
    List<DeviceRule> blackList = new ArrayList<>();
    List<DeviceRule> whiteList = new ArrayList<>();

    public DeviceListParser(String json)
    {
        this.json = json;
        parseBlackList();
        parseWhiteList();
    }

    private void parseBlackList() {
        // Entries that lack Device or OS, or hold null there, are skipped. A JSONException, such
        // as a missing Contents or BlackList key, ends parsing and keeps whatever rules were added
        // before it.
        blackList.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject contents = jsonObject.getJSONObject("Contents");
            JSONArray list = contents.getJSONArray("BlackList");
            for (int i=0; i<list.length(); i++) {
                JSONObject item = list.getJSONObject(i);

                // "Device" key must be contained
                if (!item.has("Device") || item.isNull("Device")) {
                    continue;
                }
                // "OS" key must be contained
                if (!item.has("OS") || item.isNull("OS")) {
                    continue;
                }

                String device = item.getString("Device");
                String os = item.getString("OS");
                blackList.add(new DeviceRule(device, os));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseWhiteList() {
        // Same rules as parseBlackList, applied to the WhiteList array.
        whiteList.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject contents = jsonObject.getJSONObject("Contents");
            JSONArray list = contents.getJSONArray("WhiteList");
            for (int i=0; i<list.length(); i++) {
                JSONObject item = list.getJSONObject(i);

                // "Device" key must be contained
                if (!item.has("Device") || item.isNull("Device")) {
                    continue;
                }
                // "OS" key must be contained
                if (!item.has("OS") || item.isNull("OS")) {
                    continue;
                }

                String device = item.getString("Device");
                String os = item.getString("OS");
                whiteList.add(new DeviceRule(device, os));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching is exact and case-sensitive. Example: model "A1", OS "12", blacklist [{"*","11"}]
     * and whitelist [{"A1","*"}]. No blacklist rule matches OS 12, the whitelist is not empty, and
     * the whitelist rule matches A1, so the result is true.
     */
    public boolean isAllowed()
    {
        // Check if blacklisted
        for (DeviceRule blacklist : blackList) {
            String device = blacklist.device;
            String os = blacklist.os;
            if (device.equals("*") || device.equals(model)) {
                if (os.equals("*") || os.equals(osVersion)) {
                    return false;    // blacklisted
                }
            }
        }

        // Not included in blacklist
        // If whitelist is empty, allowed.
        if (whiteList.isEmpty()) {
            // An absent or unparsable WhiteList leaves this empty, which allows every device that
            // is not blacklisted.
            return true;
        }

        // Check if whitelisted
        for (DeviceRule whiteList : whiteList) {
            String device = whiteList.device;
            String os = whiteList.os;
            if (device.equals("*") || device.equals(model)) {
                if (os.equals("*") || os.equals(osVersion)) {
                    return true;    // whitelisted
                }
            }
        }
        // A non-empty whitelist with no matching rule denies the device.
        return false;
    }
}
