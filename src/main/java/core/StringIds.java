/*
 * Holds the app-name string resource id in a static int.
 */
package core;

import com.obmetra.jryh.R;

public abstract class StringIds {
    /**
     * The app's name; UpdateManager names the downloaded APK after it.
     */
    public static int appName = R.string.app_name;
}
