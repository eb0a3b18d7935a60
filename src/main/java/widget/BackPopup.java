/*
 * A vertical panel built in code: a punctuation check box seeded from the voice config, and a back
 * button that reports clicks to one listener. The box's state is read back through
 * isPunctuationEnabled and is never written to the config.
 */
package widget;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.voice.ui.VoiceConfig;

/**
 * Settings panel laid over the voice overlay: a punctuation switch that starts from the config,
 * and a back button that closes the panel.
 */
public class BackPopup extends LinearLayout {

    public interface OnBackButtonClickListener {
        void onBackButtonClick(@NonNull BackPopup popup);
    }

    @NonNull private final CheckBox punctuation;
    @NonNull private final Button back;

    public BackPopup(@NonNull Context context, @NonNull VoiceConfig config) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(config.getBackgroundColorValue());
        punctuation = new CheckBox(context);
        punctuation.setText(R.string.voice_punctuation);
        // Only the starting state comes from the config; toggling changes the box alone.
        punctuation.setChecked(config.isPunctuationEnabled());
        addView(punctuation);
        back = new Button(context);
        back.setText(R.string.voice_back);
        addView(back);
    }

    public void setOnBackButtonClickListener(@Nullable OnBackButtonClickListener listener) {
        // A new listener replaces the previous one and null removes the handler. The popup itself
        // is passed, so one listener can serve several panels.
        back.setOnClickListener(
                listener == null ? null : v -> listener.onBackButtonClick(this));
    }

    public boolean isPunctuationEnabled() {
        return punctuation.isChecked();
    }
}
