package jp.co.weltalin.android.news.libs.info.data;

public class DeviceInfoData {
    /**
     * Defaults are non-null, so equals can compare a freshly created instance without extra
     * checks.
     */
    private String _mRegId = "";
    private String _mUUID = "";
    private String _mAppVerName = "0.0.0";
    private int _mOSId = 0;

    /**
    * アプリバージョンを取得する
    * @return アプリバージョン
    */
    public String getAppVerName() {
        return _mAppVerName;
    }

    /**
    * OS種類を取得します。
    * @return OS種類
    */
    public int getOSId() {
        return _mOSId;
    }

    /**
    * プッシュ通知の登録IDを取得します。
    * @return プッシュ通知の登録ID
    */
    public String getRegId() {
        return _mRegId;
    }

    /**
    * デバイスUUIDを取得します
    * @return デバイスUUID
    */
    public String getUUID() {
        return _mUUID;
    }

    /**
    * アプリバージョンを設定する
    * @param value アプリバージョン
    */
    public void setAppVerName(String value) {
        _mAppVerName = value;
    }

    /**
    * OS種類を設定します。
    * @param value OS種類
    */
    public void setOSId(int value) {
        _mOSId = value;
    }

    /**
    * プッシュ通知の登録IDを設定します。
    * @param value プッシュ通知の登録ID
    */
    public void setRegId(String value) {
        _mRegId = value;
    }

    /**
    * UUID
    * @param value UUID
    */
    public void setUUID(String value) {
        _mUUID = value;
    }

    /**
     * 比較検査をします<br>
     * 引数に null を指定可能です
     * @param object 比較対象のObject
     * @return boolean 参照の一致または全フィールドが同じか否か
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        // All four fields must match. RegistrationIdClient relies on this to skip posting
        // unchanged data. The setters accept any value, but this object's strings must stay
        // non-null because equals is called on them.
        if (object instanceof DeviceInfoData) {
            DeviceInfoData target = (DeviceInfoData) object;
            if (!_mRegId.equals(target.getRegId())) return false;
            if (!_mUUID.equals(target.getUUID())) return false;
            if (!_mAppVerName.equals(target.getAppVerName())) return false;
            if (_mOSId != target.getOSId()) return false;
            return true;
        }
        return false;
    }
}
