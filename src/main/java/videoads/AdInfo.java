/*
 * Immutable value object identifying one ad in event callbacks: its ad ID, key name, position and
 * management ID, all fixed at construction.
 */
package videoads;

// 広告のイベント通知に使用する情報を格納するクラス
public class AdInfo {
    private String adId;
    private String keyName;
    private int position;
    private String managementId;

    public AdInfo(String adId, String keyName, int position, String managementId) {
        this.adId = adId;
        this.keyName = keyName;
        this.position = position;
        this.managementId = managementId;
    }

    @Override
    public String toString() {
        // Formats as position, then management ID, then labelled fields; for example, "2: abc
        // AdId=x KeyName=y".
        return this.getPosition() + ": " +
                this.getManagementId() +
                " AdId=" + this.getAdId() +
                " KeyName=" + this.getKeyName();
    }

    public String getAdId() { return adId; }
    public int getPosition() { return position; }
    public String getKeyName() { return keyName; }
    public String getManagementId() { return managementId; }
}
