/*
 * Builds the RemoteViews for the list-style widget in one of eight designs and fills in its header
 * and weather box. The static settings and currentDesign fields are shared by the constructor and
 * the static helpers. create loads both before the private constructor reads them. getThemeColor
 * and getLayoutId load them only when currentDesign is still null, and otherwise reuse whatever
 * design was loaded last. updateWeather attaches broadcast PendingIntents aimed at
 * ListWidgetProvider, and as a Picasso Target the instance swaps in the weather icon once it
 * downloads.
 */
package jp.co.weltalin.android.news.widget.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import appcontext.AppContextHolder;

import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.android.news.libs.newspaper.data.NewspaperWeatherData;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.widget.data.WidgetDesignData;
import jp.co.weltalin.android.news.libs.widget.data.WidgetSettingsData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.widget.ListWidgetProvider;

public class ListRemoteViews extends RemoteViews implements Target {
	/**
	 * Written by create and by the lazy loads in getThemeColor and getLayoutId. Read by the
	 * constructor, so one load affects every later instance.
	 */
	private static WidgetSettingsData settings;
	private static WidgetDesignData currentDesign;

	private final Context context;

	/**
	 * The entries have the ids 0 to 7, each used once, and findDesignById searches them by id. bw,
	 * pw and gw share one layout resource, and bb, pb and gb share another; they differ by
	 * thumbnail and by the colors the constructor picks.
	 */
	private static final List<WidgetDesignData> designs = Arrays.asList(
			createDesign("leather", 2131493346, 2131231323, 6),
			createDesign("pastel", 2131493347, 2131231325, 7),
			createDesign("bw", 2131493350, 2131231317, 0),
			createDesign("pw", 2131493350, 2131231329, 1),
			createDesign("gw", 2131493350, 2131231321, 2),
			createDesign("bb", 2131493343, 2131231315, 3),
			createDesign("pb", 2131493343, 2131231327, 4),
			createDesign("gb", 2131493343, 2131231319, 5)
	);

	private static WidgetDesignData createDesign(String name, int layoutResource, int thumbnailResource, int id) {
		WidgetDesignData widgetDesignData = new WidgetDesignData();
		widgetDesignData.setName(name);
		widgetDesignData.setLayout(layoutResource);
		widgetDesignData.setThumbnail(thumbnailResource);
		widgetDesignData.setId(id);
		return widgetDesignData;
	}

	/**
	 * Reachable only through create, which sets currentDesign and settings first; the super call
	 * reads currentDesign.getLayout() before anything else runs.
	 */
	private ListRemoteViews(String packageName, Context ctx) {
		super(packageName, currentDesign.getLayout());
		context = ctx;
		Resources res = context.getResources();
		String name = currentDesign.getName();
		// leather and pastel keep their layout's own background. The other six get a tinted
		// background color: pb and pw share one color, gw and gb share another, and bw and bb keep
		// the default set below.
		if (!("leather".equals(name) || "pastel".equals(name))) {
			int colorId = 2131100433;
			switch (name) {
				case "pb":
					colorId = 2131100450;
					break;
				case "pw":
					colorId = 2131100450;
					break;
				case "gw":
					colorId = 2131100434;
					break;
				case "gb":
					colorId = 2131100434;
					break;
			}
			// The stored list transparency becomes one alpha value. It is used for the drawable's
			// alpha, which is then baked into the color passed as the background, and for the
			// alpha of a second view.
			int widgetBackgroundAlpha = WidgetSettings.toAlpha(settings.getListTransparency());
			ColorDrawable drawable = new ColorDrawable(res.getColor(colorId));
			drawable.setAlpha(widgetBackgroundAlpha);
			setInt(2131297974, "setBackgroundColor", drawable.getColor());
			setInt(2131297973, "setAlpha", widgetBackgroundAlpha);
		}
		// These defaults stay in place for bw and pw, whose case only breaks, and for gw, which
		// has no case.
		int headerColor = 2131100460;
		int titleColor = 2131100455;
		switch (name) {
			case "leather":
				headerColor = 2131100438;
				titleColor = 2131100435;
				break;
			case "pastel":
				headerColor = 2131100446;
				titleColor = 2131100443;
				break;	
			case "bb":
			case "gb":
			case "pb":
				headerColor = 2131100431;
				titleColor = 2131100426;
				break;
			case "bw":
			case "pw":
				break;
		}
		setInt(2131297971, "setTextColor", res.getColor(headerColor));
		setInt(2131297970, "setTextColor", res.getColor(titleColor));
	}

	/**
	 * デザインに応じたテーマ色を返す
	 */
	public static int getThemeColor(Context context) {
        // Loads the design only when none is cached; otherwise the color follows the design from
        // the last create or lazy load.
        if (currentDesign == null) {
            settings = WidgetSettings.loadSettings(context);
            currentDesign = findDesignById(settings.getListDesign());
        }
	    String name = currentDesign.getName();
        // The default color covers bw, pw and gw, which have no case of their own.
        int color = 2131100461;
        switch (name) {
            case "pastel":
                color = 2131100447;
                break;
            case "bb":
            case "gb":
            case "pb":
                color = 2131100432;
                break;
            case "leather":
                color = 2131100439;
                break;
        }
        int themeColor = context.getResources().getColor(color);
        return themeColor;
    }

	public static ListRemoteViews create(String packageName, Context context) {
        settings = WidgetSettings.loadSettings(context);
        currentDesign = findDesignById(settings.getListDesign());
		ListRemoteViews listRemoteViews = new ListRemoteViews(packageName, context);
		return listRemoteViews;
	}

    /**
     * Returns a layout id from its own mapping rather than the design's layout field. bb, pb, gb
     * and leather share one id, pastel has its own, and bw, pw and gw use the default. The default
     * is assigned first, so every name yields an id.
     */
    public static int getLayoutId(Context context) {
        if (currentDesign == null) {
            settings = WidgetSettings.loadSettings(context);
            currentDesign = findDesignById(settings.getListDesign());
        }
        // 必ず一件は当てはまる
        String name = currentDesign.getName();
        int layoutId = 2131493351;
        switch (name) {
            case "bb":
            case "pb":
            case "gb":
            case "leather":
                layoutId = 2131493344;
                break;
            case "pastel":
                layoutId = 2131493348;
                break;
        }
        return layoutId;
	}

	/**
	 * An unknown id falls back to the first entry. For example, id 9 returns the leather design.
	 */
	public static WidgetDesignData findDesignById(int id) {
		List<WidgetDesignData> designs = getDesigns();
		WidgetDesignData designData = designs.get(0);
		for (int i = 0; i < designs.size(); i++) {
			if (designs.get(i).getId() == id) {
				designData = designs.get(i);
				break;
			}
		}
		return designData;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		// When the icon arrives, the image view is shown and the other view in the weather box is
		// hidden.
		setImageViewBitmap(2131297966, bitmap);
		setViewVisibility(2131297966, View.VISIBLE);
		setViewVisibility(2131297965, View.GONE);
	}

	/**
	 * On failure or while loading, the views stay as they were.
	 */
	@Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
    }

	@Override
	public void onPrepareLoad(Drawable drawable) {
	}

	public void updateWeather(String updateDate,
	                          boolean refreshEnable,
	                          NewspaperWeatherData weatherData) {
        // The refresh button's enabled state is set every time. When refresh is disabled, the
        // update stops right after, so the date, intents and weather are not touched.
        setBoolean(2131297983, "setEnabled", refreshEnable);
        // リフレッシュできないときは以降の処理は行わない
        if (!refreshEnable) {
            return;
        }
        setTextViewText(2131297981, updateDate);
		// ヘッダーアクション設定
		setOnClickPendingIntent(2131297972, createActionIntent("appli", "logo"));
		setOnClickPendingIntent(2131297983, createActionIntent("refresh", null));
		// The template for list rows is built mutable, because row fill-in intents are merged into
		// it. Since API 31 a mutable flag must be requested explicitly.
		setPendingIntentTemplate(2131297982, 
		        createBroadcastIntent("list", null, null, null, getPendingIntentFlags(false)));
		// 天気が地域設定されていないときは地域設定に飛ぶ
		if(AreaSettings.getSetting(context, AreaSettings.Area.WEATHER_AND_ROUTE) == null){
			setViewVisibility(2131297964, View.GONE);
			setViewVisibility(2131297969, View.VISIBLE);
			setOnClickPendingIntent(2131297984, createActionIntent("area_setting", null));
		}else{
			// weatherのboxのvisibilityを戻す
			setViewVisibility(2131297964, View.VISIBLE);
			setViewVisibility(2131297969, View.GONE);

			// With no weather data or a missing temperature, the box stays visible but its texts
			// and weather link are left unset.
			if (weatherData == null || weatherData.getMaxTemp() == null || weatherData.getMinTemp() == null) {
				return;
			}

            String temperatureUnit = context.getResources().getString(2131887002);
            setTextViewText(2131297967, weatherData.getMaxTemp() + temperatureUnit);
            setTextViewText(2131297968, weatherData.getMinTemp() + temperatureUnit);
            setOnClickPendingIntent(2131297984, createBroadcastIntent("browser", "weather", "weather_url", weatherData.getLinkUrl(), getPendingIntentFlags(true)));
            // The icon is fetched only when there is a link and a color icon.
            if (weatherData.getLinkUrl().isEmpty() || weatherData.getColorIcon() == null) {
                return;
            }
            Picasso.get().load(weatherData.getColorIcon().getUrl()).into(this);
		}
	}

	/**
	 * Every PendingIntent here uses request code 2 and targets the same class. Intents that differ
	 * only in extras therefore resolve to one PendingIntent, and FLAG_UPDATE_CURRENT overwrites
	 * its extras; distinct actions keep them apart. Module and key/value extras are added only
	 * when non-null.
	 */
	private PendingIntent createBroadcastIntent(String action, String module, String key, String value, int flag) {
		Intent intent = new Intent(action);
		if (module != null) {
			intent.putExtra("module", module);
		}
		if (key != null && value != null) {
			intent.putExtra(key, value);
		}
		intent.setClass(AppContextHolder.getContext(), ListWidgetProvider.class);

		PendingIntent pending = PendingIntent.getBroadcast(context, 2, intent, flag);
		return pending;
	}

	private PendingIntent createActionIntent(String action, String module) {
		return createBroadcastIntent(action, module, null, null, getPendingIntentFlags(true));
	}

	/**
	 * Immutable requests get FLAG_IMMUTABLE. Mutable ones add FLAG_MUTABLE only on API 31 or
	 * later, where a mutability flag is required; earlier versions are mutable by default.
	 */
	private int getPendingIntentFlags(boolean immutable) {
		int flag = PendingIntent.FLAG_UPDATE_CURRENT;
		if (immutable) {
			flag = flag | PendingIntent.FLAG_IMMUTABLE;
		} else if (31 <= Build.VERSION.SDK_INT) {
			flag = flag | PendingIntent.FLAG_MUTABLE;
		}
		return flag;
	}

	public static List<WidgetDesignData> getDesigns() {
		return designs;
	}
}
