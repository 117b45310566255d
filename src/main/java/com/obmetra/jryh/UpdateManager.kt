/*
 * Checks a remote JSON version file on a background thread and, when it announces a version newer
 * than "1.3", either offers an already downloaded APK for installation or asks the user to
 * download it. checkUpdate hands UI work to the dialog builders through ApkInstaller.postToMain.
 * Each dialog's positive button leads to installation through ApkInstaller, or to a
 * DownloadManager download into the public Downloads directory. The download is saved under the
 * same app name + version + ".apk" name that checkUpdate looks for, so a finished download is
 * found on the next check. Any failure during the check is only logged.
 */
package com.obmetra.jryh

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.core.ApkInstaller
import core.StringIds
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

abstract class UpdateManager {

    companion object {

        /* 版本信息地址 */
        @JvmStatic
        var versionUrl = "https://www.vendor.example/app/apkdown/version.txt"

        fun checkUpdate(context: Context) {
            // The network read runs on a new thread so the caller is not blocked; dialogs are
            // posted back through ApkInstaller.postToMain.
            Thread(object : Runnable {
                override fun run() {
                    try {
                        val connection = URL(versionUrl).openConnection()
                        connection.connectTimeout = 5000
                        connection.readTimeout = 10000
                        connection.connect()
                        val builder = StringBuilder()
                        BufferedReader(InputStreamReader(connection.getInputStream(), "UTF-8")).use { reader ->
                            while (true) {
                                val line = reader.readLine() ?: break
                                builder.append(line)
                                builder.append("\n")
                            }
                        }
                        val json = JSONObject(builder.toString())
                        val version = json.getString("version")
                        val downloadUrl = json.getString("downloadUrl")
                        // A missing "size" yields the default value, which the length test below
                        // then compares against.
                        val size = json.optLong("size", 10485760L)
                        // A missing or blank "desc" falls back to the fixed default text, so the
                        // prompt never shows an empty message.
                        val desc = try {
                            val text = json.getString("desc")
                            if (text.trim().length <= 0) "1.修复部分已知问题。\n2.优化用户体验。" else text
                        } catch (e: Exception) {
                            "1.修复部分已知问题。\n2.优化用户体验。"
                        }
                        // A negative result means the remote version is newer, e.g.
                        // compareVersions("1.3", "1.10") gives 3 - 10 = -7 and triggers the update
                        // path.
                        if (compareVersions("1.3", version) < 0) {
                            val appName = context.getString(StringIds.appName)
                            val fileName = appName + version + ".apk"
                            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
                            if (file.exists() && file.isFile) {
                                // An already downloaded, complete APK signed like this app is offered for installation directly
                                if ((size != 10485760L && file.length() == size || file.length() >= size) && isSignedLikeThisApp(context, file)) {
                                    // getUriForFile throws if this authority is not a configured
                                    // FileProvider covering the file; the outer catch then only
                                    // logs it.
                                    val uri = FileProvider.getUriForFile(context, "com.obmetra.jryh.fileprovider", file)
                                    UpdateManager.installApk(context, uri)
                                    return
                                }
                                // A short or differently signed file is removed so the new
                                // download can reuse the same name.
                                file.delete()
                            }
                            // The description argument becomes the download notification's
                            // description once the user accepts.
                            UpdateManager.showUpdatePrompt(context, desc, downloadUrl, fileName, appName,
                                "正在下载 " + appName + "_" + version + " ")
                        }
                    } catch (e: Exception) {
                        Log.d("TAG", "checkUpdata: " + e)
                    }
                }
            }).start()
        }

        /* 按数字逐段比较版本号 */
        fun compareVersions(a: String, b: String): Int {
            // Segments are compared numerically, not as text; a missing or non-numeric segment
            // counts as 0, so "1.3" equals "1.3.0" and "1.3b" compares like "1.0".
            val x = a.split(".")
            val y = b.split(".")
            for (i in 0 until maxOf(x.size, y.size)) {
                val diff = (x.getOrNull(i)?.toIntOrNull() ?: 0) - (y.getOrNull(i)?.toIntOrNull() ?: 0)
                if (diff != 0) return diff
            }
            return 0
        }

        fun isSignedLikeThisApp(context: Context, file: File): Boolean {
            val packageManager = context.packageManager
            // An archive that cannot be parsed gives null and counts as not matching.
            val archive = packageManager.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNATURES) ?: return false
            val own = packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Signatures must match element by element and in order; an archive with no signatures
            // never matches.
            return !archive.signatures.isNullOrEmpty() && archive.signatures contentEquals own.signatures
        }

        fun installApk(context: Context, uri: Uri) {
            // Dialogs must be built on the main thread because checkUpdate calls this from its
            // worker thread.
            ApkInstaller.postToMain { showInstallDialog(context, uri) }
        }

        fun showInstallDialog(context: Context, uri: Uri) {
            AlertDialog.Builder(context).setTitle("提示").setMessage("最新版本已下载完成，是否现在安装？")
                .setNegativeButton("下次再提醒") { dialog, which -> onRemindLaterClick(dialog, which) }
                .setPositiveButton("现在安装") { dialog, which -> onInstallClick(context, uri, dialog, which) }
                .show()
        }

        /**
         * Only the dialog's own dismissal happens, so the next checkUpdate offers the install
         * again.
         */
        fun onRemindLaterClick(dialog: DialogInterface, which: Int) {
        }

        fun onInstallClick(context: Context, uri: Uri, dialog: DialogInterface, which: Int) {
            ApkInstaller.installApk(context, uri)
        }

        /* 提示更新 */
        fun showUpdatePrompt(context: Context, updateDialog: String, url: String, fileName: String,
                             title: String, description: String) {
            ApkInstaller.postToMain { showUpdateDialog(context, updateDialog, url, fileName, title, description) }
        }

        fun showUpdateDialog(context: Context, updateDialog: String, url: String, fileName: String,
                             title: String, description: String) {
            AlertDialog.Builder(context).setTitle("发现新版本").setMessage(updateDialog)
                .setNegativeButton("下次再提醒") { dialog, which -> onUpdateLaterClick(dialog, which) }
                .setPositiveButton("现在更新") { dialog, which ->
                    onUpdateNowClick(context, url, fileName, title, description, dialog, which)
                }
                .show()
        }

        fun onUpdateLaterClick(dialog: DialogInterface, which: Int) {
        }

        fun onUpdateNowClick(context: Context, url: String, fileName: String, title: String,
                             description: String, dialog: DialogInterface, which: Int) {
            UpdateManager.downloadApk(context, url, fileName, title, description)
        }

        fun downloadApk(context: Context, url: String, fileName: String, title: String, description: String): Long {
            // The AtomicLong carries the DownloadManager id from the main-thread task back to this
            // caller.
            val checkId = AtomicLong(0L)
            ApkInstaller.postToMain { startDownload(context, url, title, description, fileName, checkId) }
            return checkId.get()
        }

        fun startDownload(context: Context, downloadUrl: String, title: String, description: String,
                          fileName: String, checkId: AtomicLong) {
            val dlManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // The destination name equals the one checkUpdate checks, so a completed file is
            // recognised there.
            val id = dlManager.enqueue(DownloadManager.Request(Uri.parse(downloadUrl)).setTitle(title).setDescription(description)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI).setAllowedOverMetered(true).setAllowedOverRoaming(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName))
            Toast.makeText(context, "开始下载更新: " + title, Toast.LENGTH_SHORT).show()
            checkId.set(id)
        }
    }
}
