package start;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import jp.co.weltalin.android.news.app.application.NewsApplication;

import org.robolectric.Robolectric;

/**
 * The application of every test (robolectric.properties): the manifest's NewsApplication, with the one step of
 * the system's start that Robolectric leaves out (robolectric#8461): the manifest's content providers (Firebase's
 * init provider) are created before onCreate.
 */
public class SystemStartedApplication extends NewsApplication {
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
