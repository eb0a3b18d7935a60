/*
 * Its fields are final and are set once by ApproachEventTracker.parseLaunchCallback. id is never
 * null there, because getString throws when it is absent. propertyId is null when the config omits
 * it, and toString then prints it as 'null'.
 */
package jp.co.weltalin.android.yas.yaplugin;

/**
 * 設定ファイルの "loggingids" の1件：ロガーのID、送信先のプロパティID、自動ログの設定。
 */
class LaunchCallback {
    private final String id;
    private final String propertyId;
    private final AutoLogging autoLogging;

    LaunchCallback(String id, String propertyId, AutoLogging autoLogging) {
        this.id = id;
        this.propertyId = propertyId;
        this.autoLogging = autoLogging;
    }

    String getId() {
        return id;
    }

    String getPropertyId() {
        return propertyId;
    }

    AutoLogging getAutoLogging() {
        return autoLogging;
    }

    @Override
    public String toString() {
        return "LaunchCallback{" +
                "id='" + id + '\'' +
                ", propertyId='" + propertyId + '\'' +
                ", autoLogging=" + autoLogging +
                '}';
    }
}
