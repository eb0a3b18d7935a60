/*
 * Shows duration text with one leading minus sign removed, and makes itself visible whenever new
 * text is set through this setText path.
 */
package jp.co.weltalin.android.ymlv.player.content.gyao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class GyaoDurationTextView extends TextView {

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only the first character is checked, so "-1:23" becomes "1:23" while "--5" keeps one
        // minus; null or empty text skips the check and is passed on unchanged.
        if (!TextUtils.isEmpty(text) && TextUtils.equals(text.subSequence(0, 1), "-")) {
            text = text.subSequence(1, text.length());
        }
        super.setText(text, type);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public GyaoDurationTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
