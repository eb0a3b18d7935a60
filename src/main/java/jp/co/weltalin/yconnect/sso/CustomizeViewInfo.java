package jp.co.weltalin.yconnect.sso;

import java.io.Serializable;

/**
 * Local paths, sizes and colors with which an app customizes the SDK's login screens. Built by
 * LoginViewConfig.Builder and passed to the screens as the serializable "customViewInfo" extra.
 * Sizes of 0 and null paths or colors mean the screen's default.
 */
public class CustomizeViewInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appLogoPath;
    private int appLogoWidth;
    private int appLogoHeight;
    private String appTitle;
    private String btnBgColor;
    private String imgBgColor;
    private String imgPath;
    private int imgWidth;
    private int imgHeight;
    private int imgPaddingUD;
    private int imgPaddingLR;
    private boolean lightStatusBar;

    public String getAppLogoPath() {
        return appLogoPath;
    }

    public void setAppLogoPath(String appLogoPath) {
        this.appLogoPath = appLogoPath;
    }

    public int getAppLogoWidth() {
        return appLogoWidth;
    }

    public void setAppLogoWidth(int appLogoWidth) {
        this.appLogoWidth = appLogoWidth;
    }

    public int getAppLogoHeight() {
        return appLogoHeight;
    }

    public void setAppLogoHeight(int appLogoHeight) {
        this.appLogoHeight = appLogoHeight;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }

    public void setBtnBgColor(String btnBgColor) {
        this.btnBgColor = btnBgColor;
    }

    public String getImgBgColor() {
        return imgBgColor;
    }

    public void setImgBgColor(String imgBgColor) {
        this.imgBgColor = imgBgColor;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgPaddingUD() {
        return imgPaddingUD;
    }

    public void setImgPaddingUD(int imgPaddingUD) {
        this.imgPaddingUD = imgPaddingUD;
    }

    public int getImgPaddingLR() {
        return imgPaddingLR;
    }

    public void setImgPaddingLR(int imgPaddingLR) {
        this.imgPaddingLR = imgPaddingLR;
    }

    /** True when the status bar of the customized screen uses dark icons on a light background. */
    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
    }
}
