/*
 * Text view whose size and weight go through TextViewFont instead of being set directly. The
 * constructor reads a font type from the NewsTextView styleable and remembers the size set in XML.
 * The refresh and apply methods then pass a size, truncated to an int, together with a style that
 * toFontStyle derives from the font type. A font type of 3 turns off every size call made here.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.settings.model.TextViewFont;

/**
 * テキストサイズごとに {@link TextViewFont} を経由してフォントを設定する.
 * フォントの種類（細字・太字などの装飾）を属性で設定する.
 */
public class NewsTextView extends AppCompatTextView {
    private float originalTextSize = 10.0f;
    private int fontType = 0;

    public NewsTextView(Context context) {
        this(context, null);
    }

    public NewsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = null;
        if(attrs != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewsTextView);
        }
        applyFontFromAttributes(typedArray);
    }

    @Override
    @Deprecated
    public void setTextSize(float size){
        super.setTextSize(size);
    }

    /**
     * 廃止
     * 代わりに applyTextSize(float size) もしくは、applyFontWithContext(Context context, float size) を使う。
     */
    @Override
    @Deprecated
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    /**
     * Set font and text size from the attributes.
     *
     * @param typedArray attributes of this view (may be null)
     */
    private void applyFontFromAttributes(TypedArray typedArray) {

        if (isInEditMode()) {
            return;
        }

        if (typedArray != null) {
            // Index 0 is the first attribute in the NewsTextView styleable. It defaults to 0 when
            // that attribute is absent.
            fontType = typedArray.getInt(0, 0);
        }

        // getTextSize returns pixels, and this value is kept so refreshFont can apply it again
        // later.
        originalTextSize = getTextSize();

        if(fontType != 3) {
            TextViewFont.applyScaledTextSizeDefault(this, (int)originalTextSize, toFontStyle(fontType));
        }

        if (typedArray != null) {
            typedArray.recycle();
        }
    }


    public void refreshFont(){
        if(fontType != 3) {
            TextViewFont.applyScaledTextSizeDefault(this, (int)originalTextSize, toFontStyle(fontType));
        }
    }

    /**
     * フォントサイズを設定する
     */
    public void applyTextSize(float size){
        if(fontType != 3) {
            TextViewFont.applyScaledTextSizeDefault(this, (int)size, toFontStyle(fontType));
        }
    }

    /**
     * context を指定してフォントサイズを設定する
     *
     * @param context コンテキスト
     * @param size textSize
     *
     */
    public void applyFontWithContext(Context context, float size){
        if(3 != fontType) {
            TextViewFont.applyScaledTextSize(context,this, (int)size, toFontStyle(fontType));
        }
    }

    /** 属性のフォント種別を {@link TextViewFont} に渡すスタイル値に変換する. */
    private int toFontStyle(final int typeId) {
        // The attribute values 1 and 2 map to the swapped style values 2 and 1. Type 0 and any
        // unknown type map to 0.
        switch (typeId) {
            case 1:
                return 2;

            case 2:
                return 1;

            case 0:
            default:
                return 0;

        }
    }
}
