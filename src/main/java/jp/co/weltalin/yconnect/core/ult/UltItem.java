package jp.co.weltalin.yconnect.core.ult;

/**
 * One link shown on a login screen, handed to the app's view-log listener: section, link name and
 * position, the same three values a click log carries.
 */
public class UltItem {
    private final String sec;
    private final String slk;
    private final String pos;

    public UltItem(String sec, String slk, String pos) {
        this.sec = sec;
        this.slk = slk;
        this.pos = pos;
    }

    public String getSec() {
        return sec;
    }

    public String getSlk() {
        return slk;
    }

    public String getPos() {
        return pos;
    }
}
