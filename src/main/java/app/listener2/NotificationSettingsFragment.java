/*
 * Shows the push and reception notification settings through data binding and keeps them stored.
 * onResume reloads PushSettingsData from preferences and ReceptionSettingsData from storage, binds
 * both, and attaches property callbacks once the bind has run; onPause detaches the push callback.
 * A change to a reception property is saved at once. A change to a push property is queued on the
 * handler and then sent by registerDevice, which saves it only when registration succeeds and
 * reloads the stored values when it fails. Switches that would turn on a category whose OS
 * notification channel is off open the system channel screen instead of changing the setting.
 */
package app.listener2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.OnRebindCallback;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.binding.SettingsSwitchBinding;

import io.reactivex.Single;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.app.fragment.dialog.StateDialogFragment;
import jp.co.weltalin.android.news.app.view.setting.NewsRadioGroupLayout;
import jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell;
import jp.co.weltalin.android.news.libs.gcm.model.DeviceRegisterClient;
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsDataConverterKt;
import jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.settings.model.PushSettings;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.app.customlogger.KEY;
import jp.co.weltalin.android.news.v2.app.settings.DisasterNotificationFragment;
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService;
import jp.co.weltalin.android.news.v2.domain.NotificationChannelsKt;
import jp.co.weltalin.android.news.v2.domain.PageView;
import jp.co.weltalin.android.news.v2.domain.PageViewService;
import jp.co.weltalin.android.news.v2.domain.ScreenName;
import jp.co.weltalin.android.news.v2.domain.YConnect;

import app.logging.PushSettingLogKt;

import app.notification.NotificationOSSettingsService;
import app.notification.NotificationServiceFactoryKt;

import news.ui.ext.SchedulerProvider;

import api.ApiCallback;

import base.BaseFragment2;

public class NotificationSettingsFragment extends BaseFragment2 implements
        View.OnClickListener, StateDialogFragment.StateDialogListener,
        NewsRadioGroupLayout.OnRadioCheckedListener, NewsSwitchCell.OnSwitchCheckedListener {
    private SettingsSwitchBinding binding;
    /**
     * Replaced on each onResume and after a failed registration; the push callback is removed from
     * the old object before each swap.
     */
    private PushSettingsData pushSettings;
    private ReceptionSettingsData receptionSettings;
    private ViewGroup legacyGroup;
    private ViewGroup channelGroup;
    private View channelSettingsRow;
    private TextView legacyLabel;
    private View legacyDivider;
    private NewsSwitchCell dialogSwitch;

    /**
     * Created in the constructor on the constructing thread's looper; messages with what 1 carry
     * pending device registrations.
     */
    private final Handler handler;

    private PageViewService requestSender;

    private Disposable accessTokenSubscription;

    private NotificationOSSettingsService notificationService;

    /**
     * Debounces push changes by removing a still-queued registration before posting a new one.
     * Several changes made before the handler runs, for example two switches flipped in one pass,
     * lead to a single registerDevice call using the latest pushSettings.
     */
    private final Observable.OnPropertyChangedCallback propertyCallback =
            new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // Taken now, while the change is handled, and captured by the queued runnable.
                    Context appContext = getContext().getApplicationContext();
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    Message message = Message.obtain(handler, new Runnable() {
                        @Override
                        public void run() {
                            registerDevice(appContext);
                        }
                    });
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
    private final Observable.OnPropertyChangedCallback receptionCallback =
            new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // Saves the whole reception object on each change; these settings make no
                    // server call.
                    PushSettings.saveReceptionSettings(getContext(), receptionSettings);
                }
            };

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and finds views; the data objects are set later in onResume.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting_push, container, false);
        if (getActivity() != null) {
            getActivity().setTitle(R.string.title_notification_settings);
        }

        View rootView = binding.getRoot();
        legacyGroup = rootView.findViewById(R.id.settingsLegacyGroup);
        channelGroup = rootView.findViewById(R.id.channelGroup);
        channelSettingsRow = rootView.findViewById(R.id.channelSettingRow);
        legacyLabel = rootView.findViewById(R.id.settings_display_label);
        legacyDivider = rootView.findViewById(R.id.settingsDisplayDivider);
        dialogSwitch = rootView.findViewById(R.id.notification_dialog_switch);

        return rootView;
    }

    @Override
    public boolean interceptBack() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        finishScreen();
        return true;
    }

    @Override
    public void onPause() {
        // Removed before the object is replaced in the next onResume; the reception callback stays
        // attached to its object.
        pushSettings.removeOnPropertyChangedCallback(propertyCallback);
        super.onPause();
        if (accessTokenSubscription != null) {
            accessTokenSubscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Single<String> accessToken = YConnect.INSTANCE.accessToken();
        SchedulerProvider schedulerProvider = SchedulerProvider.INSTANCE;
        // Fetches the access token on the io scheduler and delivers it on the main thread. Both
        // outcomes are ignored, and the subscription is kept only so that onPause can dispose it.
        accessTokenSubscription = accessToken
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String token) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        // From API 26 the legacy group is hidden; from API 29 the display label, its divider and
        // the dialog switch are hidden as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            legacyGroup.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            legacyLabel.setVisibility(View.GONE);
            legacyDivider.setVisibility(View.GONE);
            dialogSwitch.setVisibility(View.GONE);
        }

        // The channel group is shown only while at least one OS channel is disabled.
        channelGroup.setVisibility(notificationService.allChannelEnabled() ? View.GONE : View.VISIBLE);

        channelSettingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushSettingLogKt.logDevPushSetting();
                Intent intent = NotificationChannelsKt.notificationChannelIntent();
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });



        // Fresh settings, read with the current login state and converted for display, replace the
        // previous object.
        pushSettings = PushSettings.createSettingsFromPreferences(getContext(), OldYConnect.isLoggedIn(getContext()));
        pushSettings = PushSettingsDataConverterKt.pushSettingsDisplayData(pushSettings);
        receptionSettings = PushSettings.loadReceptionSettings(getContext());
        binding.setSettings(this);
        binding.setPushSettings(pushSettings);
        binding.setReceptionSettings(receptionSettings);
        // Called after the new objects are set, so the callbacks attach in onBound, after the
        // pending bind; property changes made while that bind runs happen before the callbacks
        // exist.
        registerPropertyCallbacks();

        AppUtil.initialize(getActivity());
        PageView pageView = new PageView(ScreenName.SETTING_PUSH, "2080286581", "", "");
        requestSender.send(pageView);

        // Copies each stored area into pushSettings only when isAreaChanged reports a new non-null
        // value.
        AreaSettingData area = AreaSettings.getSetting(getContext(), AreaSettings.Area.WEATHER_AND_ROUTE);
        if (isAreaChanged(pushSettings.getDisasterArea(), area)) {
            pushSettings.setDisasterArea(area);
        }
        area = AreaSettings.getSetting(getContext(), AreaSettings.Area.NEWS_PREFECTURE1);
        if (isAreaChanged(pushSettings.getPrefecture1Area(), area)) {
            pushSettings.setPrefecture1Area(area);
        }
        area = AreaSettings.getSetting(getContext(), AreaSettings.Area.NEWS_PREFECTURE2);
        if (isAreaChanged(pushSettings.getPrefecture2Area(), area)) {
            pushSettings.setPrefecture2Area(area);
        }
    }

    private void registerPropertyCallbacks() {
        binding.addOnRebindCallback(new OnRebindCallback() {
            @Override
            public void onBound(ViewDataBinding boundBinding) {
                // The callback removes itself, so the property callbacks are added once per call,
                // on the first bind only.
                binding.removeOnRebindCallback(this);
                pushSettings.addOnPropertyChangedCallback(propertyCallback);
                receptionSettings.addOnPropertyChangedCallback(receptionCallback);
            }
        });
    }

    /**
     * True only when newArea is non-null and differs from oldArea. Traces: old null and new set
     * gives true; new null gives false whatever old is; both set gives the negated equals.
     */
    private boolean isAreaChanged(@Nullable AreaSettingData oldArea, @Nullable AreaSettingData newArea) {
        if (oldArea != null || newArea == null) {
            return newArea != null && !newArea.equals(oldArea);
        }
        return true;
    }

    @Override
    public void onSecondaryClick(int requestCode, int id) {

    }

    @Override
    public void onPrimaryClick(int requestCode, int id) {
        // Dismisses the loading dialog that registerDevice added under the same tag, allowing
        // state loss.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("LOADING_DIALOG");
        if (fragment instanceof StateDialogFragment) {
            ((StateDialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCellChecked(NewsRadioGroupLayout newsRadioGroup, @IdRes int checkedId) {
        // The radio index is zero-based and the stored level starts at one, so the first option
        // stores 1.
        pushSettings.setExtraLevel(newsRadioGroup.getCheckIndex() + 1);
    }

    @Override
    public void onClick(View v) {
        // Every click this listener receives opens the disaster notification screen.
        new GeneralActivity.Builder(getActivity(), DisasterNotificationFragment.class).start();
    }

    @Override
    public void onSwitchChecked(int id, boolean isChecked) {
        switch (id) {
            case R.id.notification_all_switch:
                // Turning all notifications on while OS notifications are off only opens the
                // channel screen and leaves the setting as it was; turning them off is always
                // recorded.
                if (isChecked && !notificationService.notificationEnabled()) {
                    Intent intent = NotificationChannelsKt.notificationChannelIntent();
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    // Each logged change records the old value before the setter overwrites it.
                    PushSettingLogKt.logPushSettingChange(KEY.ALL, pushSettings.isPushEnabled(), isChecked);
                    pushSettings.setPushEnabled(isChecked);
                }
                break;
            case R.id.notification_local_switch:
                // The local switch checks that every channel is enabled, but it opens the
                // "default" channel.
                if (isChecked && !notificationService.allChannelEnabled()) {
                    openNotificationChannel("default");
                } else {
                    PushSettingLogKt.logPushSettingChange(KEY.LOCAL, pushSettings.isLocalEnabled(), isChecked);
                    pushSettings.setLocalEnabled(isChecked);
                }
                break;
            case R.id.notification_weather_switch:
                // The weather switch has no OS channel check.
                PushSettingLogKt.logPushSettingChange(KEY.DISASTER, pushSettings.isDisasterEnabled(), isChecked);
                pushSettings.setDisasterEnabled(isChecked);
                break;
            case R.id.notification_selection_switch:
                if (isChecked && !notificationService.selectionEnabled()) {
                    openNotificationChannel("1_selection");
                } else {
                    PushSettingLogKt.logPushSettingChange(KEY.SELECTION, pushSettings.isSelectionEnabled(), isChecked);
                    pushSettings.setSelectionEnabled(isChecked);
                }
                break;
            case R.id.notification_extra_switch:
                if (isChecked && !notificationService.extraEnabled()) {
                    openNotificationChannel("1_extra");
                } else {
                    PushSettingLogKt.logPushSettingChange(KEY.EXTRA, pushSettings.isExtraEnabled(), isChecked);
                    pushSettings.setExtraEnabled(isChecked);
                }
                break;
            case R.id.notification_morning_switch:
                if (isChecked && !notificationService.newsPaperMorningEnabled()) {
                    openNotificationChannel("1_morning");
                } else {
                    PushSettingLogKt.logPushSettingChange(KEY.MORNING, pushSettings.isNewspaperMorningEnabled(), isChecked);
                    pushSettings.setNewspaperMorningEnabled(isChecked);
                }
                break;
            case R.id.notification_noon_switch:
                if (isChecked && !notificationService.newsPaperNoonEnabled()) {
                    openNotificationChannel("2_noon");
                } else {
                    PushSettingLogKt.logPushSettingChange(KEY.NOON, pushSettings.isNewspaperNoonEnabled(), isChecked);
                    pushSettings.setNewspaperNoonEnabled(isChecked);
                }
                break;
            case R.id.notification_evening_switch:
                if (isChecked && !notificationService.newsPaperEveningEnabled()) {
                    openNotificationChannel("3_evening");
                } else {
                    PushSettingLogKt.logPushSettingChange(KEY.EVENING, pushSettings.isNewspaperEveningEnabled(), isChecked);
                    pushSettings.setNewspaperEveningEnabled(isChecked);
                }
                break;
            case R.id.notification_dialog_switch:
                // Dialog, lights, sound and vibration go to receptionSettings, which
                // receptionCallback saves locally; of these, only the dialog change is logged.
                PushSettingLogKt.logPushSettingChange(KEY.DIALOG, receptionSettings.isPushDialogEnabled(), isChecked);
                receptionSettings.setPushDialogEnabled(isChecked);
                break;
            case R.id.notification_lights_switch:
                receptionSettings.setLightsEnabled(isChecked);
                break;
            case R.id.notification_sound_switch:
                receptionSettings.setSoundEnabled(isChecked);
                break;
            case R.id.notification_vibration_switch:
                receptionSettings.setVibrationEnabled(isChecked);
                break;
        }
    }

    private void openNotificationChannel(String channelId) {
        // A null intent leaves the tap with no effect.
        Intent intent = NotificationChannelsKt.notificationChannelIntent(channelId);
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void registerDevice(final @NonNull Context context) {
        StateDialogFragment dialog = null;
        // The loading dialog is shown only while the fragment is attached; commitNow adds it at
        // once, so the tag lookup in onPrimaryClick can find it.
        if (!isDetached() && isAdded()) {
            dialog = new StateDialogFragment.StateDialogBuilder()
                    .withState(0)
                    .withCancelable(false)
                    .withText(getResources().getString(R.string.text_register_progress))
                    .withButton(0)
                    .build();
            getChildFragmentManager().beginTransaction().add(dialog, "LOADING_DIALOG").commitNow();
        }
        // The client sends the pushSettings object that is current at this moment.
        DeviceRegisterClient client = new DeviceRegisterClient.Builder(context)
                .setPushSettings(pushSettings)
                .build();

        // Final copy for the callback; null when no dialog was shown.
        final StateDialogFragment df = dialog;
        client.setCallback(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void ignore) {
                if (df != null) {
                    df.dismissAllowingStateLoss();
                }
                // Settings are persisted only after the registration call succeeds.
                PushSettings.saveSettings(context, pushSettings);
            }

            @Override
            public void onError(int code) {
                Context context = getContext();
                // A detached fragment skips both the error dialog and the reload.
                if (context == null) {
                    return;
                }

                if (df != null) {
                    int res = R.string.text_register_error;
                    // Code -11 selects the auth message, -2 the network message, and any other
                    // code the general one.
                    if (code == -11) {
                        res = R.string.text_register_error_auth;
                    } else if (code == -2) {
                        res = R.string.text_register_error_network;
                    }
                    df.setTitle(getString(R.string.text_register_error_title));
                    df.setText(getString(res));
                    df.setButton(1);
                    df.showState(2);
                }

                // Registration failed: reload the stored settings and rebind them
                pushSettings.removeOnPropertyChangedCallback(propertyCallback);
                pushSettings = PushSettings.createSettingsFromPreferences(context, OldYConnect.isLoggedIn(context));
                pushSettings = PushSettingsDataConverterKt.pushSettingsDisplayData(pushSettings);
                binding.setPushSettings(pushSettings);
                // Rebuilt the same way as in onResume; the callback is attached to the new object
                // only after this bind runs.
                registerPropertyCallbacks();
            }
        });
        client.post();
    }

    /**
     * Only sets up fields; the views and settings objects come in onCreateView and onResume.
     */
    public NotificationSettingsFragment() {
        notificationService = NotificationServiceFactoryKt.notificationOSSettingsServiceFactory();
        requestSender = new DefaultPageViewService();
        handler = new Handler();
    }
}
