/*
 * Opens the system installer for an APK Uri. If that launch throws, it queues an error Toast and,
 * on Android 8.0 and later, a task that opens this app's unknown-sources settings page. Queued
 * work goes through postToMain to a main-looper Handler built on first use by the Lazy field;
 * logDebug is a null-checked Log.d.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

public abstract class ApkInstaller {
    // Lazy 委托用的 mainHandler
    public static final Lazy<Handler> mainHandlerLazy = LazyKt.lazy(ApkInstaller::createMainHandler);

    /**
     * Returns the same Handler on every call; Kotlin's default lazy initializes it once under a
     * lock.
     */
    public static final Handler getMainHandler() {
        return mainHandlerLazy.getValue();
    }

    // 安装 APK
    public static void installApk(Context context, Uri apkUri) {
        // Throws at once on a null context or Uri, before any intent is built.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apkUri, "apkUri");

        // 1. 创建安装 APK 的意图
        // Intent.FLAG_ACTIVITY_NEW_TASK 用于在非 Activity 上下文中启动 Activity
        // Intent.FLAG_GRANT_READ_URI_PERMISSION 授予临时读取 Uri 的权限
        Intent installIntent = new Intent(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setDataAndType(apkUri, "application/vnd.android.package-archive");

        // startActivity runs on the calling thread. Only the Toasts and the settings launch, with
        // its own try/catch, are posted to the main looper.
        try {
            // 尝试直接启动安装程序
            context.startActivity(installIntent);
        } catch (Exception e) {
            // 如果出现异常，通常是因为未授予“安装未知应用”权限
            postToMain(() -> {
                Toast.makeText(context, "无法打开安装程序，请确保已授予安装未知应用的权限。", Toast.LENGTH_LONG).show();
            });
            e.printStackTrace(); // 打印完整日志便于调试

            // 2. 引导用户去授予权限 (针对 Android 8.0+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The package: Uri points the settings screen at this app's own entry.
                Uri packageUri = Uri.parse("package:" + context.getPackageName());
                // 直接跳转到“安装未知来源”的精确页面
                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The prompt Toast shows only when the settings launch succeeds; if it throws, the
                // manual-path Toast shows instead.
                postToMain(() -> {
                    try {
                        // 提示用户去设置页面手动授权
                        context.startActivity(settingsIntent);
                        Toast.makeText(context, "请在设置中授予安装未知应用的权限。", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        // 如果连设置页面都打不开，给个更通用的提示
                        Toast.makeText(context, "无法打开设置页面，请手动前往设置->应用->你的应用->安装未知应用。", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * A null tag or content throws instead of reaching Log.d.
     */
    public static final void logDebug(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "tag");
        Intrinsics.checkNotNullParameter(str2, "content");
        Log.d(str, str2);
    }

    /**
     * Posts rather than runs, so r executes later on the main thread even when called from it.
     */
    public static final void postToMain(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "r");
        getMainHandler().post(runnable);
    }

    public static final Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
