/*
 * Tests MainActivity's update check at startup under Robolectric, feeding it version JSON from
 * local file URLs instead of a server. Each test goes through start(), which sets the URL, creates
 * the activity, waits for any threads it spawned and then runs the main looper. The test then
 * reads the resulting dialog and its message, clicks a button and checks the outcome: a download
 * request and toast, nothing at all, or an install intent.
 */
package com.obmetra.jryh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Gives each test a fresh directory that holds the served JSON files and stands in for
     * external storage.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the launcher activity, waits for its update check and returns the dialog it shows. */
    private MainActivity start(String versionUrl) throws InterruptedException {
        // Set before the activity is created so that the check the activity starts reads this URL.
        UpdateManager.setVersionUrl(versionUrl);
        // Snapshots the existing threads so only threads started during setup are joined, each for
        // at most five seconds; the looper is idled afterwards so work posted back to the main
        // thread, such as showing the dialog, runs.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns a file: URI for the JSON, so the check reads it without any network.
     */
    private String serve(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    private static AlertDialog dialog() {
        // Robolectric resets this between tests, so it is null when no dialog has been shown in
        // the current test.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newerVersionOffersDownload() throws Exception {
        // Resolved against the working directory, so the test must run from the project root.
        MainActivity activity = start(new File("stubs/app/apkdown/version.txt").toURI().toString());
        AlertDialog dialog = dialog();
        assertEquals("1.新增地图导航。\n2.修复角标显示。", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "download" is the value of Context.DOWNLOAD_SERVICE.
        DownloadManager downloads = (DownloadManager) activity.getSystemService("download");
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("开始下载更新: jryh", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyDescShowsDefaultTextAndLaterDoesNothing() throws Exception {
        // A desc made only of whitespace still produces the default text, so blank counts as
        // empty.
        MainActivity activity = start(serve("{\"version\":\"1.4\",\"downloadUrl\":\"http://localhost/a.apk\",\"desc\":\" \"}"));
        AlertDialog dialog = dialog();
        assertEquals("1.修复部分已知问题。\n2.优化用户体验。", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService("download")).getRequestCount());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void onlyANewerVersionIsOffered() throws Exception {
        start(serve("{\"version\":\"1.3\",\"downloadUrl\":\"http://localhost/a.apk\"}"));
        assertNull(ShadowDialog.getLatestDialog());
        // Versions compare by number, so 1.10 is newer than 1.3.
        start(serve("{\"version\":\"1.10\",\"downloadUrl\":\"http://localhost/a.apk\"}"));
        assertEquals("1.修复部分已知问题。\n2.优化用户体验。", message(dialog()));
    }

    @Test
    public void downloadedApkOffersInstall() throws Exception {
        // As on a device, the public Downloads folder lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(folder.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(folder.getRoot().toPath());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Named after the app name and the served version, here 1.5.
        File apk = new File(downloads, "jryh1.5.apk");
        // The size 4 matches the four bytes written below, so only the signature check can reject
        // the file.
        String versionUrl = serve("{\"version\":\"1.5\",\"downloadUrl\":\"http://localhost/a.apk\",\"size\":4}");
        // A file of the right size that isn't an APK signed like this app is deleted and downloaded again.
        Files.write(apk.toPath(), new byte[4]);
        start(versionUrl);
        assertEquals("1.修复部分已知问题。\n2.优化用户体验。", message(dialog()));
        // The rejected file is gone and the dialog offers the update again.
        assertFalse(apk.exists());

        // This time the installed package and the archive carry the same signature, 0102, so the
        // file should pass.
        Files.write(apk.toPath(), new byte[4]);
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        Signature[] signatures = {new Signature("0102")};
        shadowOf(packages).getInternalMutablePackageInfo("com.obmetra.jryh").signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.obmetra.jryh";
        archive.signatures = signatures;
        // Makes getPackageArchiveInfo on this path return the prepared info.
        shadowOf(packages).setPackageArchiveInfo(apk.getPath(), archive);
        MainActivity activity = start(versionUrl);
        AlertDialog dialog = dialog();
        assertEquals("最新版本已下载完成，是否现在安装？", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A FileProvider URI whose authority is the package name plus .fileprovider, with
        // downloads as the path name for that folder.
        assertEquals("content://com.obmetra.jryh.fileprovider/downloads/jryh1.5.apk", install.getData().toString());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
