/*
 * Observable holder of four on/off choices for how a received notice is presented, bound through
 * data binding the same way as PushSettingsData. Its @Bindable getters pair with setters that
 * store the value and then notify a fixed field id. equals and hashCode both use all four flags
 * and nothing else, so instances that compare equal always hash alike.
 */
package jp.co.weltalin.android.news.libs.settings.data;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class ReceptionSettingsData extends BaseObservable {

    /**
     * All four flags start true.
     */
    private boolean _mPushDialogEnabled = true;

    private boolean _mLightsEnabled = true;

    private boolean _mVibrationEnabled = true;

    private boolean _mSoundEnabled = true;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Prints all four flags in the same order that equals and hashCode use.
        sb.append("pushDialogEnabled: ").append(_mPushDialogEnabled).append(", ")
                .append("lightsEnabled: ").append(_mLightsEnabled).append(", ")
                .append("vibrationEnabled: ").append(_mVibrationEnabled).append(", ")
                .append("soundEnabled: ").append(_mSoundEnabled);
        return sb.toString();
    }

    @Bindable
    public boolean isPushDialogEnabled() {
        return _mPushDialogEnabled;
    }

    @Bindable
    public boolean isLightsEnabled() {
        return _mLightsEnabled;
    }

    @Bindable
    public boolean isVibrationEnabled() {
        return _mVibrationEnabled;
    }

    @Bindable
    public boolean isSoundEnabled() {
        return _mSoundEnabled;
    }

    public void setPushDialogEnabled(boolean pushDialogEnabled) {
        _mPushDialogEnabled = pushDialogEnabled;
        // Stores first and then notifies, even when the value is unchanged; each setter here uses
        // its own field id.
        notifyPropertyChanged(21);
    }

    public void setLightsEnabled(boolean lightsEnabled) {
        _mLightsEnabled = lightsEnabled;
        notifyPropertyChanged(14);
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        _mVibrationEnabled = vibrationEnabled;
        notifyPropertyChanged(29);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        _mSoundEnabled = soundEnabled;
        notifyPropertyChanged(28);
    }

    @Override
    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        }
        if (rhs instanceof ReceptionSettingsData) {
            ReceptionSettingsData rhsSettings = (ReceptionSettingsData) rhs;
            // Equal only when all four flags match; any other type, including null, falls through
            // to false.
            return _mPushDialogEnabled == rhsSettings.isPushDialogEnabled()
                    && _mLightsEnabled == rhsSettings.isLightsEnabled()
                    && _mVibrationEnabled == rhsSettings.isVibrationEnabled()
                    && _mSoundEnabled == rhsSettings.isSoundEnabled();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Builds a 31-based hash with each flag counted as 0 or 1, the first flag weighted most.
        // All true gives 1, then 32, then 993, then 30784; all false gives 0.
        int result = _mPushDialogEnabled ? 1 : 0;
        result = 31 * result + (_mLightsEnabled ? 1 : 0);
        result = 31 * result + (_mVibrationEnabled ? 1 : 0);
        result = 31 * result + (_mSoundEnabled ? 1 : 0);
        return result;
    }
}
