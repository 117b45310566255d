/*
 * Derives the application context while keeping two traits of the caller's context: on API 34 and
 * later its device id, and on API 30 and later its attribution tag, each reapplied through a
 * create call only when it differs from the application context's own. findApplication then
 * unwraps that result's ContextWrapper chain to reach the Application.
 */
package app.camera;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import java.util.Objects;

public abstract class ContextUtils {
    public static Context getCompatContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Device binding comes first so the attribution context below is built from the
        // device-bound one.
        if (Build.VERSION.SDK_INT >= 34) {
            int deviceId = DeviceContextApi.getDeviceId(context);
            if (deviceId != DeviceContextApi.getDeviceId(applicationContext)) {
                applicationContext = DeviceContextApi.createDeviceContext(applicationContext, deviceId);
            }
        }
        if (Build.VERSION.SDK_INT < 30) {
            return applicationContext;
        }
        String attributionTagOf = AttributionContextApi.getAttributionTagOf(context);
        // Objects.equals also treats two null tags as equal, avoiding a needless new context.
        if (Objects.equals(attributionTagOf, AttributionContextApi.getAttributionTagOf(applicationContext))) {
            return applicationContext;
        }
        return AttributionContextApi.createAttributionContext(applicationContext, attributionTagOf);
    }

    public static Application findApplication(Context context) {
        Context compatContext = getCompatContext(context);
        // Walks base contexts until an Application appears; a chain ending in a non-wrapper
        // context yields null.
        while (compatContext instanceof ContextWrapper) {
            if (compatContext instanceof Application) {
                return (Application) compatContext;
            }
            compatContext = ((ContextWrapper) compatContext).getBaseContext();
        }
        return null;
    }

    /**
     * Thin wrappers over API-level calls, reached only behind the SDK checks above.
     */
    public static abstract class DeviceContextApi {
        public static int getDeviceId(Context context) {
            return context.getDeviceId();
        }

        public static Context createDeviceContext(Context context, int i) {
            return context.createDeviceContext(i);
        }
    }

    public static abstract class AttributionContextApi {
        public static String getAttributionTagOf(Context context) {
            return context.getAttributionTag();
        }

        public static Context createAttributionContext(Context context, String str) {
            return context.createAttributionContext(str);
        }
    }
}
