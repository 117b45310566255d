/*
 * Sets an app icon badge count through one of several launcher mechanisms chosen by matching
 * keywords in the lowercased Build.BRAND: a content provider call, reflection on the Notification,
 * or a broadcast intent. A brand matching none of the keywords is logged as unsupported, while the
 * last keyword quietly does nothing. Each mechanism catches and logs its own exceptions, so
 * failures never reach the caller. getLauncherActivityName supplies the launcher activity class
 * name that two mechanisms send, and the singleton instance holds no state.
 */
package app.core;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public final class AppBadgeHelper {
    public static final AppBadgeHelper instance = new AppBadgeHelper();

    public final void setBadge(Context context, Notification notification, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(notification, "notification");
        String str = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(str, "BRAND");
        // Locale.ROOT keeps lowercasing independent of device language, so matching cannot shift
        // with locale rules such as the Turkish dotted I.
        String lowerCase = str.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Branches are tried in order, and the first whose keyword appears anywhere in the brand
        // wins.
        if (StringsKt.contains(lowerCase, "huawei", false) || StringsKt.contains(lowerCase, "honor", false)) {
            setHuaweiBadge(context, i);
        } else if (StringsKt.contains(lowerCase, "xiaomi", false) || StringsKt.contains(lowerCase, "redmi", false)) {
            setXiaomiBadge(notification, i);
        } else if (StringsKt.contains(lowerCase, "oppo", false)) {
            setOppoBadge(context, i);
        } else if (StringsKt.contains(lowerCase, "vivo", false)) {
            setVivoBadge(context, i);
        } else if (!StringsKt.contains(lowerCase, "samsung", false)) {
            Log.e("BadgeHelper", "此设备不支持设置角标: " + lowerCase);
        }
    }

    /**
     * Reads a field declared on the notification's own runtime class and calls an int setter on
     * its value by reflection; a missing field or method, a null value or blocked access all end
     * in the catch.
     */
    public final void setXiaomiBadge(Notification notification, int i) {
        Class<?> cls = notification.getClass();
        try {
            Field declaredField = cls.getDeclaredField("extraNotification");
            Object obj = declaredField.get(notification);
            Method declaredMethod = obj.getClass().getDeclaredMethod("setMessageCount", int.class);
            declaredMethod.invoke(obj, i);
        } catch (Exception e) {
            Log.e("BadgeHelper", "Xiaomi badge failed: " + e.getMessage());
        }
    }

    public final String getLauncherActivityName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "queryIntentActivities(...)");
        // An empty query result gives null here and falls through to the empty-string return.
        ResolveInfo resolveInfo = CollectionsKt.firstOrNull(queryIntentActivities);
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                String name = activityInfo.name;
                if (name != null) {
                    return name;
                }
            }
        }
        return "";
    }

    public final void setHuaweiBadge(Context context, int i) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", instance.getLauncherActivityName(context));
            bundle.putInt("badgenumber", i);
            // Sends package, launcher class and count through ContentResolver.call; any exception
            // is logged rather than thrown.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {
            Log.e("BadgeHelper", "Huawei badge failed: " + e.getMessage());
        }
    }

    public final void setOppoBadge(Context context, int i) {
        try {
            Intent intent = new Intent("com.oppo.unsettledevent");
            intent.putExtra("pakeageName", context.getPackageName());
            // The same count goes under two extra keys.
            intent.putExtra("number", i);
            intent.putExtra("upgradeNumber", i);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("BadgeHelper", "OPPO badge failed: " + e.getMessage());
        }
    }

    public final void setVivoBadge(Context context, int i) {
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", instance.getLauncherActivityName(context));
            intent.putExtra("notificationNum", i);
            // sendBroadcast returns without knowing whether any receiver handled the intent.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("BadgeHelper", "VIVO badge failed: " + e.getMessage());
        }
    }
}
