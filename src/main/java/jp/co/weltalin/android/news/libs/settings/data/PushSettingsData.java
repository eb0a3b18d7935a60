/*
 * Observable holder of push notification choices for data binding: on/off switches for each notice
 * type, three integer levels and three selected areas. Each getter carries @Bindable, and each
 * setter stores the value and then calls notifyPropertyChanged with a fixed integer id, so bound
 * views re-read that property. equals compares the switches, the levels and the disaster area,
 * which lets two snapshots be checked for changes. The two prefecture areas take no part in
 * equality.
 */
package jp.co.weltalin.android.news.libs.settings.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class PushSettingsData extends BaseObservable {

    /**
     * Every boolean switch starts true, so a new instance has every notice type on.
     */
    private boolean _mPushEnabled = true;

    private boolean _mExtraEnabled = true;

    /**
     * The three levels start at 0 and have no range check here; any int is stored and compared as
     * given.
     */
    private int _mExtraLevel;

    private boolean _mNewspaperMorningEnabled = true;

    private boolean _mNewspaperNoonEnabled = true;

    private boolean _mNewspaperEveningEnabled = true;

    private boolean _mDisasterEnabled = true;

    private boolean _mEmg1Enabled = true;

    private boolean _mEmg2Enabled = true;

    private boolean _mRainEnabled = true;

    private int _mEmg1Level;

    private int _mRainLevel;

    private boolean _mHeavyRainRiskEnabled = true;

    private boolean _mWarnEnabled = true;

    private boolean _mVolcEnabled = true;

    private boolean _mEvacEnabled = true;

    private boolean _mLandslideEnabled = true;

    private boolean _mFloodEnabled = true;

    private boolean _mJAlertEnabled = true;

    /**
     * The three area fields start null and their setters accept null; equals handles a null
     * disaster area.
     */
    private AreaSettingData _mPrefecture1Area;

    private AreaSettingData _mPrefecture2Area;

    private AreaSettingData _mDisasterArea;

    /**
     * The selection and local switches take part in equals but are not printed by toString.
     */
    private boolean _mSelectionEnabled = true;

    private boolean _mLocalEnabled = true;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The areas print through AreaSettingData.toString, or as "null" when unset.
        sb.append("pushEnabled: ").append(_mPushEnabled).append(", ")
                .append("extraEnabled: ").append(_mExtraEnabled).append(", ")
                .append("extraLevel: ").append(_mExtraLevel).append(", ")
                .append("newspaperMorningEnabled: ").append(_mNewspaperMorningEnabled).append(", ")
                .append("newspaperNoonEnabled: ").append(_mNewspaperNoonEnabled).append(", ")
                .append("newspaperEveningEnabled: ").append(_mNewspaperEveningEnabled).append(", ")
                .append("disasterEnabled: ").append(_mDisasterEnabled).append(", ")
                .append("emg1Enabled: ").append(_mEmg1Enabled).append(", ")
                .append("emg2Enabled: ").append(_mEmg2Enabled).append(", ")
                .append("rainEnabled: ").append(_mRainEnabled).append(", ")
                .append("heavyRainRiskEnabled: ").append(_mHeavyRainRiskEnabled).append(", ")
                .append("warnEnabled: ").append(_mWarnEnabled).append(", ")
                .append("volcEnabled: ").append(_mVolcEnabled).append(", ")
                .append("evacEnabled: ").append(_mEvacEnabled).append(", ")
                .append("landslideEnabled: ").append(_mLandslideEnabled).append(", ")
                .append("floodEnabled: ").append(_mFloodEnabled).append(", ")
                .append("jAlertEnabled: ").append(_mJAlertEnabled).append(", ")
                .append("emg1Level: ").append(_mEmg1Level).append(", ")
                .append("rainLevel: ").append(_mRainLevel).append(", ")
                .append("disasterArea: ").append(_mDisasterArea).append(", ")
                .append("prefecture1Area: ").append(_mPrefecture1Area).append(", ")
                .append("prefecture2Area: ").append(_mPrefecture2Area);
        return sb.toString();
    }

    @Bindable
    public boolean isPushEnabled() {
        return _mPushEnabled;
    }

    @Bindable
    public boolean isExtraEnabled() {
        return _mExtraEnabled;
    }

    @Bindable
    public boolean isNewspaperMorningEnabled() {
        return _mNewspaperMorningEnabled;
    }

    @Bindable
    public boolean isNewspaperNoonEnabled() {
        return _mNewspaperNoonEnabled;
    }

    @Bindable
    public boolean isNewspaperEveningEnabled() {
        return _mNewspaperEveningEnabled;
    }

    @Bindable
    public boolean isDisasterEnabled() {
        return _mDisasterEnabled;
    }

    @Bindable
    public boolean isEmg1Enabled() {
        return _mEmg1Enabled;
    }

    @Bindable
    public boolean isEmg2Enabled() {
        return _mEmg2Enabled;
    }

    @Bindable
    public boolean isRainEnabled() {
        return _mRainEnabled;
    }

    @Bindable
    public boolean isHeavyRainRiskEnabled() {
        return _mHeavyRainRiskEnabled;
    }

    @Bindable
    public boolean isWarnEnabled() {
        return _mWarnEnabled;
    }

    @Bindable
    public boolean isVolcEnabled() {
        return _mVolcEnabled;
    }

    @Bindable
    public boolean isEvacEnabled() {
        return _mEvacEnabled;
    }

    @Bindable
    public boolean isLandslideEnabled() {
        return _mLandslideEnabled;
    }

    @Bindable
    public boolean isFloodEnabled() {
        return _mFloodEnabled;
    }

    @Bindable
    public boolean isJAlertEnabled() {
        return _mJAlertEnabled;
    }

    @Bindable
    public AreaSettingData getPrefecture1Area() {
        return _mPrefecture1Area;
    }

    @Bindable
    public AreaSettingData getPrefecture2Area() {
        return _mPrefecture2Area;
    }

    @Bindable
    public AreaSettingData getDisasterArea() {
        return _mDisasterArea;
    }

    @Bindable
    public boolean isSelectionEnabled() {
        return _mSelectionEnabled;
    }

    @Bindable
    public boolean isLocalEnabled() {
        return _mLocalEnabled;
    }

    @Bindable
    public int getExtraLevel() {
        return _mExtraLevel;
    }

    @Bindable
    public int getEmg1Level() {
        return _mEmg1Level;
    }

    @Bindable
    public int getRainLevel() {
        return _mRainLevel;
    }

    /**
     * Each setter stores the value first and notifies afterwards, so a listener that reacts by
     * calling the getter sees the new value. The notification fires even when the new value equals
     * the old one. The integer is the data binding field id that listeners are keyed by, and each
     * setter in this class uses a different one.
     */
    public void setPushEnabled(boolean pushEnabled) {
        _mPushEnabled = pushEnabled;
        notifyPropertyChanged(22);
    }

    public void setExtraEnabled(boolean extraEnabled) {
        _mExtraEnabled = extraEnabled;
        notifyPropertyChanged(7);
    }

    /**
     * Like the other level setters, this stores any int without clamping.
     */
    public void setExtraLevel(int extraLevel) {
        _mExtraLevel = extraLevel;
        notifyPropertyChanged(8);
    }

    public void setNewspaperMorningEnabled(boolean newspaperMorningEnabled) {
        _mNewspaperMorningEnabled = newspaperMorningEnabled;
        notifyPropertyChanged(17);
    }

    public void setNewspaperNoonEnabled(boolean newspaperNoonEnabled) {
        _mNewspaperNoonEnabled = newspaperNoonEnabled;
        notifyPropertyChanged(18);
    }

    public void setNewspaperEveningEnabled(boolean newspaperEveningEnabled) {
        _mNewspaperEveningEnabled = newspaperEveningEnabled;
        notifyPropertyChanged(16);
    }

    public void setDisasterEnabled(boolean disasterEnabled) {
        _mDisasterEnabled = disasterEnabled;
        notifyPropertyChanged(2);
    }

    public void setEmg1Enabled(boolean emg1Enabled) {
        _mEmg1Enabled = emg1Enabled;
        notifyPropertyChanged(3);
    }

    public void setEmg2Enabled(boolean emg2Enabled) {
        _mEmg2Enabled = emg2Enabled;
        notifyPropertyChanged(5);
    }

    public void setRainEnabled(boolean rainEnabled) {
        _mRainEnabled = rainEnabled;
        notifyPropertyChanged(24);
    }

    public void setEmg1Level(int emg1Level) {
        _mEmg1Level = emg1Level;
        notifyPropertyChanged(4);
    }

    public void setRainLevel(int rainLevel) {
        _mRainLevel = rainLevel;
        notifyPropertyChanged(25);
    }

    public void setHeavyRainRiskEnabled(boolean heavyRainRiskEnabled) {
        _mHeavyRainRiskEnabled = heavyRainRiskEnabled;
        notifyPropertyChanged(11);
    }

    public void setWarnEnabled(boolean warnEnabled) {
        _mWarnEnabled = warnEnabled;
        notifyPropertyChanged(31);
    }

    public void setVolcEnabled(boolean volcEnabled) {
        _mVolcEnabled = volcEnabled;
        notifyPropertyChanged(30);
    }

    public void setEvacEnabled(boolean evacEnabled) {
        _mEvacEnabled = evacEnabled;
        notifyPropertyChanged(6);
    }

    public void setLandslideEnabled(boolean landslideEnabled) {
        _mLandslideEnabled = landslideEnabled;
        notifyPropertyChanged(13);
    }

    public void setFloodEnabled(boolean floodEnabled) {
        _mFloodEnabled = floodEnabled;
        notifyPropertyChanged(9);
    }

    public void setJAlertEnabled(boolean JAlertEnabled) {
        _mJAlertEnabled = JAlertEnabled;
        notifyPropertyChanged(12);
    }

    /**
     * Stores the reference given, so later changes made to that AreaSettingData show through here
     * without a notification.
     */
    public void setPrefecture1Area(AreaSettingData prefecture1Area) {
        _mPrefecture1Area = prefecture1Area;
        notifyPropertyChanged(19);
    }

    public void setPrefecture2Area(AreaSettingData prefecture2Area) {
        _mPrefecture2Area = prefecture2Area;
        notifyPropertyChanged(20);
    }

    /**
     * Setting null is allowed; equals treats two null disaster areas as equal.
     */
    public void setDisasterArea(AreaSettingData disasterArea) {
        _mDisasterArea = disasterArea;
        notifyPropertyChanged(1);
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        _mSelectionEnabled = selectionEnabled;
        notifyPropertyChanged(27);
    }

    public void setLocalEnabled(boolean localEnabled) {
        _mLocalEnabled = localEnabled;
        notifyPropertyChanged(15);
    }

    @Override
    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        }
        // Any other type, including null, gives false.
        if (rhs instanceof PushSettingsData) {
            PushSettingsData rhsSettings = (PushSettingsData) rhs;
            // The && chain stops at the first mismatch. For the disaster area, a null area on this
            // side passes the first clause, and the second clause then requires the other side to
            // be null too. A non-null area defers to AreaSettingData.equals, which is false when
            // the other side is null. So: both null gives true, exactly one null gives false, both
            // set compares their JSON. The prefecture areas are not compared.
            return _mPushEnabled == rhsSettings.isPushEnabled()
                    && _mExtraEnabled == rhsSettings.isExtraEnabled()
                    && _mExtraLevel == rhsSettings.getExtraLevel()
                    && _mNewspaperMorningEnabled == rhsSettings.isNewspaperMorningEnabled()
                    && _mNewspaperNoonEnabled == rhsSettings.isNewspaperNoonEnabled()
                    && _mNewspaperEveningEnabled == rhsSettings.isNewspaperEveningEnabled()
                    && _mSelectionEnabled == rhsSettings.isSelectionEnabled()
                    && _mLocalEnabled == rhsSettings.isLocalEnabled()
                    && _mDisasterEnabled == rhsSettings.isDisasterEnabled()
                    && _mEmg1Enabled == rhsSettings.isEmg1Enabled()
                    && _mEmg2Enabled == rhsSettings.isEmg2Enabled()
                    && _mRainEnabled == rhsSettings.isRainEnabled()
                    && _mHeavyRainRiskEnabled == rhsSettings.isHeavyRainRiskEnabled()
                    && _mWarnEnabled == rhsSettings.isWarnEnabled()
                    && _mVolcEnabled == rhsSettings.isVolcEnabled()
                    && _mEvacEnabled == rhsSettings.isEvacEnabled()
                    && _mLandslideEnabled == rhsSettings.isLandslideEnabled()
                    && _mFloodEnabled == rhsSettings.isFloodEnabled()
                    && _mJAlertEnabled == rhsSettings.isJAlertEnabled()
                    && _mEmg1Level == rhsSettings.getEmg1Level()
                    && _mRainLevel == rhsSettings.getRainLevel()
                    && (_mDisasterArea == null || _mDisasterArea.equals(rhsSettings.getDisasterArea()))
                    && (_mDisasterArea != null || rhsSettings.getDisasterArea() == null);
        }
        return false;
    }
}
