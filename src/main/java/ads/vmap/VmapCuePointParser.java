/*
 * Turns a VMAP document into player cue points. The XML is parsed into an XmlNode tree, and runs
 * of consecutive AdBreak children of the root that share a time offset are grouped. Each group
 * becomes one ad cue point carrying the URLs of its linear ad tags. The offset picks the position:
 * start or a zero time means pre-roll, end means post-roll, and any other HH:MM:SS time means a
 * numbered mid-roll at that many milliseconds.
 */
package ads.vmap;

import com.brightcove.player.model.CuePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VmapCuePointParser extends XmlTreeParser {
    /**
     * Splits on ':' or '.' and weights the pieces as hours, minutes, seconds and milliseconds,
     * counting non-numeric pieces as 0, e.g. "01:02:03.500" gives 3600000 + 120000 + 3000 + 500 =
     * 3723500.
     */
    private static int parseTimeMillis(String timeText) {
        int total = 0;
        String[] pieces = timeText.split("[:.]");
        if (pieces.length >= 1) {
            total = 0 + (StringUtils.parseIntOrDefault(pieces[0], 0) * 3600000);
        }
        if (pieces.length >= 2) {
            total += StringUtils.parseIntOrDefault(pieces[1], 0) * 60000;
        }
        if (pieces.length >= 3) {
            total += StringUtils.parseIntOrDefault(pieces[2], 0) * 1000;
        }
        if (pieces.length >= 4) {
            return total + StringUtils.parseIntOrDefault(pieces[3], 0);
        }
        return total;
    }

    /**
     * Appends to the caller's list. Returns false when the XML yields no root or anything throws,
     * and cue points added before a throw stay in the list.
     */
    public static boolean addAdCuePoints(String vmapXml, List<CuePoint> cuePoints) {
        try {
            XmlNode root = parseRoot(vmapXml);
            if (root == null) {
                return false;
            }
            List<XmlNode> adBreaks = root.getChildrenNamed("vmap:AdBreak");
            if (adBreaks == null) {
                return true;
            }
            // Counts only groups that become mid-rolls, so the names run Mid-roll1, Mid-roll2 and
            // so on in document order.
            int midrollIndex = 0;
            int index = 0;
            while (index < adBreaks.size()) {
                XmlNode aBreak = adBreaks.get(index);
                String breakTime = aBreak.getAttribute("timeOffset");
                if (StringUtils.isNullOrEmpty(breakTime)) {
                    index++;
                } else {
                    // Collect the ad tags of all consecutive breaks sharing this time offset
                    List<String> adTags = new ArrayList();
                    while (index < adBreaks.size()) {
                        XmlNode aBreak2 = adBreaks.get(index);
                        String offset = aBreak2.getAttribute("timeOffset");
                        // A break without an offset inside a run is skipped but does not end the
                        // run; offsets are compared ignoring case.
                        if (!StringUtils.isNullOrEmpty(offset)) {
                            if (!offset.equalsIgnoreCase(breakTime)) {
                                break;
                            }
                            String breakType = aBreak2.getAttribute("breakType");
                            String adTag = aBreak2.select("vmap:AdSource/vmap:VASTAdData/VAST/Ad/Wrapper/VASTAdTagURI").getTrimmedText();
                            // select gives an empty node for a missing path, so its text is null
                            // here and the direct AdTagURI is tried instead.
                            if (StringUtils.isNullOrEmpty(adTag)) {
                                adTag = aBreak2.select("vmap:AdSource/vmap:AdTagURI").getTrimmedText();
                            }
                            // Only linear breaks with a non-empty tag add to the list, yet other
                            // breaks still belong to the group.
                            if (!(StringUtils.isNullOrEmpty(breakType) || !breakType.equalsIgnoreCase("linear") || StringUtils.isNullOrEmpty(adTag))) {
                                adTags.add(adTag);
                            }
                        }
                        index++;
                    }
                    Map<String, Object> properties = new HashMap();
                    // The cue point is still built when no tag qualified, with adNumber=0 and an
                    // empty array.
                    properties.put("metadata", String.format("#vmap&adNumber=%d", new Object[]{Integer.valueOf(adTags.size())}));
                    properties.put("adtag_array", adTags);
                    CuePoint cuePoint = null;
                    if (breakTime.equalsIgnoreCase("start")) {
                        properties.put("name", "Pre-roll");
                        cuePoint = new CuePoint(CuePoint.PositionType.BEFORE, "ad", properties);
                    } else if (breakTime.equalsIgnoreCase("end")) {
                        properties.put("name", "Post-roll");
                        cuePoint = new CuePoint(CuePoint.PositionType.AFTER, "ad", properties);
                    }
                    // An offset in any other form, such as a percentage, matches no branch, so the
                    // whole group is consumed without a cue point.
                    if (breakTime.matches("[0-9]{2}:[0-9]{2}:[0-9]{2}.*")) {
                        int adTagTimeMillis = parseTimeMillis(breakTime);
                        // e.g. "00:00:00.000" gives 0 and becomes a pre-roll, while "00:10:00"
                        // gives 600000 and becomes a mid-roll there.
                        if (adTagTimeMillis == 0) {
                            properties.put("name", "Pre-roll");
                            cuePoint = new CuePoint(CuePoint.PositionType.BEFORE, "ad", properties);
                        } else {
                            midrollIndex++;
                            properties.put("name", String.format("Mid-roll%d", new Object[]{Integer.valueOf(midrollIndex)}));
                            cuePoint = new CuePoint(adTagTimeMillis, "ad", properties);
                        }
                    }
                    if (cuePoint != null) {
                        cuePoints.add(cuePoint);
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
