/*
 * Builds a horizontal row with a weighted text column (title above subtitle) on the left and a
 * TextButtonView on the right; applyLayout places the row below an anchor. setupContent builds the
 * row, caps the title at 38 characters and keeps the text hidden. It then posts a task that, in
 * portrait, picks the title's line limit from the measured line count, restores the full title and
 * reveals both texts. In landscape the task returns early, so the subtitle, and any non-empty
 * title, stay invisible. The compact flag chooses smaller margins in setupTitle and applyLayout.
 * showButton is a variant that adds only a right-aligned button.
 */
package ad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

/**
 * タイトル・サブタイトルとボタンを横に並べる部品.
 */
public class TextRowView extends LinearLayout {
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextButtonView button;
    private RelativeLayout textContainer;
    /**
     * Kept for the posted task, which bails out if it is null.
     */
    private Context context = null;
    private int anchorId;
    private boolean compact = false;
    public TextRowView(final Context context) {
        super(context);
        this.context = context;
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        button = new TextButtonView(context);
        textContainer = new RelativeLayout(context);
    }

    private void setupTitle(final String title) {
        titleView.setTextColor(getResources().getColor(R.color.d));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.L0));
        titleView.setMaxLines(3);
        titleView.setLineSpacing(getResources().getDimension(R.dimen.U0), 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams = LayoutParamsFactory.createWrapLayoutParams();
        // titleの後にsubtitleが追加される場合のマージンを設定
        int margin = compact ? R.dimen.N0 : R.dimen.M0;
        layoutParams.setMargins(0, 0, 0, (int) (getResources().getDimension(margin)));
        titleView.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(title)) {
            String cutTitle = title;
            // For example, a 50-character title is measured as its first 38 characters; the posted
            // task later sets the full 50-character text.
            if (title.length() > 38) {
                cutTitle = title.substring(0, 38);
            }
            titleView.setText(cutTitle);
            // 行数確定後に表示する
            titleView.setVisibility(INVISIBLE);
        }
    }

    private void setupSubtitle(final String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setTextColor(getResources().getColor(R.color.m));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.V0));
        subtitleView.setMaxLines(2);
        subtitleView.setLineSpacing(getResources().getDimension(R.dimen.W0), 0);
        subtitleView.setGravity(Gravity.CENTER_VERTICAL);
        subtitleView.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
    }

    /**
     * Adds the same button instance that setupContent adds, so a row uses one of the two methods,
     * not both.
     */
    public void showButton(final String title, final View.OnClickListener listener, int anchorId) {
        this.anchorId = anchorId;
        button.setup(listener, title);
        button.applyWrapLayout();
        // button だけ右寄せ
        setGravity(Gravity.END);
        addView(button);
    }

    public void setupContent(final String title, final String subtitle, final String buttonText, final View.OnClickListener listener, int anchorId, boolean compact) {
        this.anchorId = anchorId;
        this.compact = compact;
        int titleId = ViewUtils.nextId();
        titleView.setId(titleId);
        setupTitle(title);
        textContainer.addView(titleView);

        // The subtitle is hidden until the posted task decides to show it.
        subtitleView.setVisibility(INVISIBLE);
        setupSubtitle(subtitle);
        // The cast holds because setupSubtitle installs RelativeLayout wrap params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)subtitleView.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, titleId);
        subtitleView.setLayoutParams(params);
        textContainer.addView(subtitleView);

        // 文字 と button 領域をわける
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, (int) (getResources().getDimension(R.dimen.O0)), 0);
        // Because the button has no weight, the MATCH_PARENT container shrinks by the button's
        // width and ends up with the space left beside it.
        layoutParams.weight = 1;
        textContainer.setLayoutParams(layoutParams);
        addView(textContainer);
        button.setup(listener, buttonText);
        button.applyWrapLayout();
        addView(button);
        // The task runs later on the UI thread, after the title has been laid out, so getLineCount
        // reflects the truncated text.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                if(context == null) return;
                // 横向きでは表示しない
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
                // 行数確定後にタイトルとサブタイトルを表示する
                if (titleView.getLineCount() <= 2) {
                    titleView.setMaxLines(2);
                }
                titleView.setText(title);
                titleView.setVisibility(VISIBLE);
                subtitleView.setVisibility(VISIBLE);
            }
        });
    }

    public void applyLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Uses the anchor id stored by setupContent or showButton.
        layoutParams.addRule(RelativeLayout.BELOW, anchorId);
        // 左右と上に余白
        int marginLeft = (int) (getResources().getDimension(R.dimen.Q0));
        int margin = compact ? R.dimen.T0 : R.dimen.S0;
        int marginV = (int) (getResources().getDimension(margin));
        int marginRight = (int) (getResources().getDimension(R.dimen.R0));
        layoutParams.setMargins(marginLeft, marginV, marginRight, 0);
        setLayoutParams(layoutParams);
        // Turning baseline alignment off stops the text column and button from being shifted to
        // line up text baselines.
        setBaselineAligned(false);
        setOrientation(HORIZONTAL);
    }

    public void setUiJsonData(UiJsonData data) {
        applyLayout();
    }
}
