package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.settings.model.PushSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the push settings send to the device registration, and which of them are kept without an area. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsRulesTest {

    @Test
    public void registrationSendsLevelsAndGatesBySwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AreaSettingData pref2 = area("13101");
        AreaSettings.saveSetting(app, pref2, AreaSettings.Area.NEWS_PREFECTURE2);
        PushSettingsData data = PushSettings.load(app, true);
        data.setExtraLevel(2);
        data.setEmg1Level(3);

        // logged in, all on, no prefecture 1: levels are sent, the area-bound rain is off
        JSONObject all = new JSONObject(PushSettings.getSettingsString(data, true));
        assertEquals(2, all.getInt("extra"));
        assertEquals(3, all.getInt("disaster_emg1"));
        assertEquals(0, all.getInt("disaster_rain"));
        assertEquals(1, all.getInt("disaster_jalt"));
        assertEquals(1, all.getInt("yid_all"));
        assertEquals(0, all.getInt("yid_theme")); // theme only with extra level 1
        assertEquals("13101", all.getString("pref2_jis"));
        assertEquals("00000", all.getString("disaster_jis"));

        // logged out: no yid_* subscriptions and no second prefecture
        JSONObject out = new JSONObject(PushSettings.getSettingsString(data, false));
        assertEquals(0, out.getInt("yid_all"));
        assertEquals("00000", out.getString("pref2_jis"));

        // disaster switch off: every disaster type is 0, news stays
        data.setDisasterEnabled(false);
        JSONObject noDisaster = new JSONObject(PushSettings.getSettingsString(data, true));
        assertEquals(0, noDisaster.getInt("disaster_emg1"));
        assertEquals(0, noDisaster.getInt("disaster_jalt"));
        assertEquals(1, noDisaster.getInt("newspaper_morning"));

        // master switch off: nothing but the live selection
        data.setPushEnabled(false);
        JSONObject off = new JSONObject(PushSettings.getSettingsString(data, true));
        assertEquals(0, off.getInt("extra"));
        assertEquals(0, off.getInt("newspaper_morning"));
        assertEquals(0, off.getInt("selection"));
        assertEquals(1, off.getInt("selection_live"));
        assertEquals(0, off.getInt("yid_all"));
    }

    @Test
    public void areaBoundChoicesSurviveASaveWithoutAnArea() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushSettingsData data = PushSettings.load(app, false);
        assertFalse(data.isRainEnabled()); // no area yet: reported off
        data.setExtraEnabled(false);
        PushSettings.saveSettings(app, data);

        AreaSettings.saveSetting(app, area("27100"), AreaSettings.Area.BULK);
        PushSettingsData later = PushSettings.load(app, false);
        assertTrue(later.isRainEnabled()); // the stored choice was not overwritten with "off"
        assertTrue(later.isFloodEnabled());
        assertFalse(later.isExtraEnabled());
        assertEquals("27100", new JSONObject(PushSettings.getSettingsString(later, false)).getString("disaster_jis"));
    }

    private static AreaSettingData area(String code) {
        AreaSettingData area = new AreaSettingData();
        area.setName("area " + code);
        area.setCode(code);
        return area;
    }
}
