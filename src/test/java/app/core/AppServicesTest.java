/*
 * Runs the app services under Robolectric, with shadows that record what they would have done:
 * started activities, broadcasts, toasts, log lines, badge-provider calls and SoundPool playback.
 * The Config line installs LatestSoundPool for every SoundPool here, so the sound test can reach a
 * pool it holds no reference to. Within a test, broadcasts, toasts and log lines accumulate across
 * calls, so asserts read them by index.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import app.map.MapNavigator;
import badge.LauncherBadgeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppServicesTest.LatestSoundPool.class)
public class AppServicesTest {
    /**
     * Robolectric's application: the context for every service call here except navigation.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Keeps the SoundPool that loaded last, which SoundPlayer makes and keeps to itself. */
    @Implements(SoundPool.class)
    public static class LatestSoundPool extends ShadowSoundPool {
        /**
         * Static, so it outlives each pool. It points at whichever instance loaded most recently.
         */
        static LatestSoundPool latest;
        /**
         * Set by release in place of the real release.
         */
        boolean released;

        @Implementation
        @Override
        protected int load(android.content.Context context, int resId, int priority) {
            // Recorded before delegating, so the test can reach this pool even when load is the
            // only call made on it.
            latest = this;
            // Delegating keeps the shadow's own load tracking, which the later loaded and played
            // checks rely on.
            return super.load(context, resId, priority);
        }

        @Implementation
        protected void release() {
            released = true;
        }
    }

    /** Lets startActivity fail unless an activity resolves the intent; resolves the given ones. */
    private void onlyResolve(Intent... intents) {
        // With checks on, starting an activity that no resolver answers fails as it would on a
        // device, so the fallback paths run.
        shadowOf(app).checkActivities(true);
        for (Intent intent : intents) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            // Any package and class will do; they only have to make the intent resolve.
            info.activityInfo.packageName = "other.app";
            info.activityInfo.name = "other.app.Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }

    private void idle() {
        // Runs the tasks queued on the main looper, so posted work such as toasts has happened
        // before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installApkStartsInstallerOrOpensUnknownSourcesSettings() {
        Uri apk = Uri.parse("content://com.obmetra.jryh.fileprovider/downloads/jryh1.4.apk");
        // Activity checks are still off here, so the install intent starts without needing a
        // resolver.
        ApkInstaller.installApk(app, apk);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk, install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Exactly these two flags: a new task because the caller is the application context, and
        // read access so the installer can open the content URI.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());

        // The unknown-sources settings page for this package. Its package URI must equal the one
        // ApkInstaller builds, or filterEquals below fails.
        Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:com.obmetra.jryh"));
        // Now only the settings page resolves, so starting the installer fails and the fallback
        // runs.
        onlyResolve(settings);
        ApkInstaller.installApk(app, apk);
        idle();
        // showedToast searches every toast shown, because this one is not the latest. The
        // installer-failure message comes first, then the one asking to grant the permission in
        // settings.
        assertTrue(ShadowToast.showedToast("无法打开安装程序，请确保已授予安装未知应用的权限。"));
        assertEquals("请在设置中授予安装未知应用的权限。", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(app).getNextStartedActivity();
        // filterEquals compares action, data, type, package, component and categories, but not
        // extras or flags.
        assertTrue(opened.filterEquals(settings));

        // Without the settings page either, a toast says where to go.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(settings, "other.app");
        ApkInstaller.installApk(app, apk);
        idle();
        // The last fallback shows this toast, which points at the manual path through settings.
        assertEquals("无法打开设置页面，请手动前往设置->应用->你的应用->安装未知应用。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setBadgeFollowsTheBrand() {
        // Registers the recording provider under that authority; the HONOR path calls it there.
        LauncherBadgeProvider launcher = Robolectric.setupContentProvider(LauncherBadgeProvider.class, "com.huawei.android.launcher.settings");
        Notification notification = new Notification();
        ShadowBuild.setBrand("HONOR");
        // HONOR goes through a content-provider call rather than a broadcast.
        AppBadgeHelper.instance.setBadge(app, notification, 5);
        // Index 0 because the provider collects every call. The end of the test checks that it got
        // only this one.
        assertEquals("change_badge", launcher.methods.get(0));
        Bundle extras = launcher.extras.get(0);
        assertEquals("com.obmetra.jryh", extras.getString("package"));
        assertEquals("com.obmetra.jryh.MainActivity", extras.getString("class"));
        assertEquals(5, extras.getInt("badgenumber"));

        ShadowBuild.setBrand("OPPO");
        AppBadgeHelper.instance.setBadge(app, notification, 6);
        // Broadcasts accumulate, so OPPO's is at index 0 and vivo's at index 1.
        Intent oppo = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.oppo.unsettledevent", oppo.getAction());
        assertEquals(6, oppo.getIntExtra("upgradeNumber", 0));

        ShadowBuild.setBrand("vivo");
        AppBadgeHelper.instance.setBadge(app, notification, 7);
        Intent vivo = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM", vivo.getAction());
        assertEquals("com.obmetra.jryh.MainActivity", vivo.getStringExtra("className"));
        assertEquals(7, vivo.getIntExtra("notificationNum", 0));

        ShadowBuild.setBrand("samsung");
        AppBadgeHelper.instance.setBadge(app, notification, 8);
        // samsung sends no broadcast, so the list stays at 2, and it logs nothing.
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertTrue(ShadowLog.getLogsForTag("BadgeHelper").isEmpty());

        // Off MIUI the notification has no extraNotification field: logged, not thrown.
        ShadowBuild.setBrand("Redmi");
        AppBadgeHelper.instance.setBadge(app, notification, 9);
        ShadowBuild.setBrand("Pixel");
        AppBadgeHelper.instance.setBadge(app, notification, 10);
        // The Redmi call produced the first log line and the Pixel call the second.
        assertTrue(ShadowLog.getLogsForTag("BadgeHelper").get(0).msg.startsWith("Xiaomi badge failed"));
        // The brand appears lowercased in the message: pixel for Pixel.
        assertEquals("此设备不支持设置角标: pixel", ShadowLog.getLogsForTag("BadgeHelper").get(1).msg);
        // Only the HONOR call reached the provider.
        assertEquals(1, launcher.methods.size());
    }

    @Test
    public void playDefaultSoundPlaysTheRawSoundOnceLoaded() {
        // rawResId1 must name the default_sound raw resource; otherwise the rest of the test
        // checks the wrong sound.
        assertEquals("default_sound", app.getResources().getResourceEntryName(RawIds.rawResId1));
        SoundPlayer.instance.playDefaultSound(app);
        // Nothing plays until the pool reports the sample loaded.
        assertTrue(!LatestSoundPool.latest.wasResourcePlayed(RawIds.rawResId1));
        // Reporting the load with success true leads to exactly one playback.
        LatestSoundPool.latest.notifyResourceLoaded(RawIds.rawResId1, true);
        assertEquals(1, LatestSoundPool.latest.getResourcePlaybacks(RawIds.rawResId1).size());
        // The next sound releases the pool of the one before.
        LatestSoundPool first = LatestSoundPool.latest;
        SoundPlayer.instance.playDefaultSound(app);
        assertTrue(first.released);
    }

    @Test
    public void navigateToOpensTencentMapOrTheWebMap() {
        // Started from an activity, as the app does: Android refuses activity starts without a
        // new task from the application context.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Input is longitude then latitude, with a space allowed after the comma. The marker puts
        // latitude first, coord:23.1,113.3.
        MapNavigator.INSTANCE.navigateTo(activity, "113.3, 23.1");
        Intent map = shadowOf(app).getNextStartedActivity();
        // The intent is aimed at the com.tencent.map package. Activity checks are off, so this
        // start succeeds.
        assertEquals("com.tencent.map", map.getPackage());
        assertEquals("qqmap://map/marker?marker=coord:23.1,113.3;title:目标位置&referer=yourAppName", map.getDataString());

        // The web fallback built from the same coordinates; only this intent is made resolvable
        // next.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apis.map.qq.com/uri/v1/marker?marker=coord:23.1,113.3;title:目标位置&referer=yourAppName"));
        // The app intent now no longer resolves, so the fallback toast shows and the web page
        // opens.
        onlyResolve(web);
        MapNavigator.INSTANCE.navigateTo(activity, "113.3,23.1");
        assertEquals("未安装腾讯地图应用，将打开腾讯地图网页版！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getNextStartedActivity().filterEquals(web));

        // 1,2 builds a different web URI that was never registered, so neither start works: a
        // toast appears and nothing starts.
        MapNavigator.INSTANCE.navigateTo(activity, "1,2");
        assertEquals("没有可用浏览器！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A single value and a non-numeric part are both refused with the invalid-address toast
        // and start nothing.
        for (String bad : new String[] {"113.3", "east,23.1"}) {
            // Reset so that the latest toast comes from this call alone.
            ShadowToast.reset();
            MapNavigator.INSTANCE.navigateTo(activity, bad);
            assertEquals("无效的地址", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
