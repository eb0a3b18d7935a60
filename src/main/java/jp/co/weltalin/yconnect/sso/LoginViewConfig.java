package jp.co.weltalin.yconnect.sso;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * ログイン画面のカスタマイズ設定を保持するクラス
 */
public class LoginViewConfig {
    private CustomizeViewInfo customizeViewInfo;

    private LoginViewConfig(@NonNull Builder builder) {
        // Keeps the builder's CustomizeViewInfo itself, so builder setters called after build()
        // still change this config.
        this.customizeViewInfo = builder.viewInfo;
    }

    /**
     * ログイン画面のカスタマイズを行う際に利用するローカルパスやサイズ、色を格納したDTO
     */
    public CustomizeViewInfo getCustomizeViewInfo() {
        return customizeViewInfo;
    }

    public static class Builder {

        CustomizeViewInfo viewInfo;
        Context context;

        /**
         * Builderインスタンス化
         *
         * @param context context
         */
        public Builder(@NonNull Context context) {
            viewInfo = new CustomizeViewInfo();
            // Only the application context is kept, so the builder does not hold an Activity.
            this.context = context.getApplicationContext();
        }

        /**
         * ロゴ画像設定
         *
         * 第1要素 → ロゴ画像の横幅
         * 第2要素 → ロゴ画像の縦幅
         *
         * @param path 画像パス
         * @param v 可変長引数 要素数が1か2の場合のみサイズを設定
         * @return Builder builder
         */
        public Builder setAppLogo(@NonNull String path, @IntRange(from = 1) int... v) {
            viewInfo.setAppLogoPath(path);
            // Case 2 falls through to case 1, so two values set both height and width. Any other
            // count, including none, sets only the path.
            switch (v.length) {
                case 2: // [2] appLogoHeightも指定された場合
                    viewInfo.setAppLogoHeight(v[1]);
                case 1: // [1] appLogoWidthのみが指定された場合
                    viewInfo.setAppLogoWidth(v[0]);
                    break;
            }
            return this;
        }


        /**
         * アプリのタイトル設定
         *
         * @param title タイトル
         */
        public Builder setAppTitle(@NonNull String title) {
            viewInfo.setAppTitle(title);
            return this;
        }

        /**
         * 各関ボタン　その関連領域背景色設定
         *
         * @param hex 16進数カラーコード
         */
        public Builder setBtnBgColor(@NonNull String hex) {
            viewInfo.setBtnBgColor(hex);
            return this;
        }

        /**
         * 画像領域背景色設定
         *
         * @param hex 16進数カラーコード
         */
        public Builder setImgBgColor(@NonNull String hex) {
            viewInfo.setImgBgColor(hex);
            return this;
        }

        /**
         * 画像設定
         *
         * 第1要素 → 画像の横幅
         * 第2要素 → 画像の縦幅
         * 第3要素 → 画像のPadding (UD)
         * 第4要素 → 画像のPadding (LR)
         *
         * @param path 画像パス
         * @param v 可変長引数 要素数が1, 2, 4の場合のみ設定
         * @return Builder builder
         */
        public Builder setImg(@NonNull String path, @IntRange(from = 1) int... v) {
            viewInfo.setImgPath(path);
            switch (v.length) {
                // Four values fall through to set height and width as well. For example, (p, 100,
                // 50, 8, 16) gives width 100, height 50, UD 8 and LR 16. A count of 3 or more than
                // 4 sets only the path.
                case 4: // [4] imgWidthと共にPadding(LR, UD)が指定された場合
                    viewInfo.setImgPaddingLR(v[3]);
                    viewInfo.setImgPaddingUD(v[2]);
                case 2: // [2] imgWidthと共にimgHeightが指定された場合
                    viewInfo.setImgHeight(v[1]);
                case 1: // [1] imgWidthのみが指定された場合
                    viewInfo.setImgWidth(v[0]);
                    break;
            }
            return this;
        }

        /**
         * LoginViewConfig作成
         *
         * @return LoginViewConfig　ログイン画面カスタマイズ設定
         */
        public LoginViewConfig build() {
            // Every build() from one builder wraps the same viewInfo instance.
            return new LoginViewConfig(this);
        }

    }

}
