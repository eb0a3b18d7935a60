/*
 * Maps special-section codes and emergency codes to fixed ID strings through switches. A null code
 * and any unknown code both get the same fallback value, which is also the value for "tpc".
 */
package jp.co.weltalin.android.news.libs.tools;

public class SpaceIdUtil {
    public static String getSpaceIdForSpecial(String code) {
        if (code == null) {
            return "2080280574";
        }
        switch (code) {
            case "tpc": return "2080280574";
            case "zsh": return "2080477591";
            case "byl": return "2080475836";
            case "hdl": return "2080477587";
            default:    return "2080280574";
        }
    }

    public static String getSpaceIdForEmergency(String code) {
        if (code == null) {
            return "2080280574";
        }
        switch (code) {
            case "dosha": return "2080436290";
            case "flood": return "2080436291";
            case "jalt":  return "2080436292";
            case "emg1":  return "2080349373";
            case "emg2":  return "2080349374";
            case "volc":  return "2080398583";
            case "evac":  return "2080398582";
            case "hrrsk": return "2080349375";
            // "rain" returns the same value as "hrrsk".
            case "rain":  return "2080349375";
            case "warn":  return "2080349376";
            default:      return "2080280574";
        }
    }
}
