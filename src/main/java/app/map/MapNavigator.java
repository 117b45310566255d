/*
 * Shows a map point in the Tencent Maps app, or falls back to the web marker page when the app
 * can't be opened. navigateTo parses a "longitude,latitude" string and passes it to
 * openInTencentMap. If starting that activity throws, openInTencentMap shows a toast and calls
 * openInWebMap, which shows its own toast if no activity handles the web link. The class holds no
 * state.
 */
package app.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 地图导航工具类 - 单例模式
 */
public final class MapNavigator {
    public static final MapNavigator INSTANCE = new MapNavigator();
    public MapNavigator() {
    }

    /**
     * 使用腾讯地图定位
     */
    public final void openInTencentMap(Context context,
                                       double latitude,
                                       double longitude,
                                       String name) {
        // 构造腾讯地图URI
        Uri uri = Uri.parse(
                "qqmap://map/marker?marker=coord:" + latitude + "," + longitude +
                        ";title:" + name +
                        "&referer=yourAppName"
        );

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package makes startActivity throw when that app is absent, rather than
        // letting another map app answer; the catch below relies on this.
        intent.setPackage("com.tencent.map"); // 指定打开腾讯地图

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 腾讯地图未安装，打开网页版
            Toast.makeText(context, "未安装腾讯地图应用，将打开腾讯地图网页版！",
                    Toast.LENGTH_SHORT).show();
            // The same coordinates and title go to the web page, so the marker matches the app's.
            openInWebMap(context, latitude, longitude, name);
        }
    }

    public final void openInWebMap(Context context,
                                   double latitude,
                                   double longitude,
                                   String name) {
        // Mirrors the app URI's marker and title query over https, so any browser can open it.
        String webUrl = "https://apis.map.qq.com/uri/v1/marker?marker=coord:" + latitude + "," + longitude +
                ";title:" + name +
                "&referer=yourAppName";
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        try {
            context.startActivity(webIntent);
        } catch (Exception ex) {
            Toast.makeText(context, "没有可用浏览器！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 导航到目标点
     */
    public final void navigateTo(Context context, String latLng) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        // 解析坐标
        List<String> coords = StringsKt.split(latLng, new String[]{","}, false, 0);
        double lat;
        double lng;
        try {
            // Index 1 is latitude and index 0 is longitude: "116.4,39.9" gives lat 39.9 and lng
            // 116.4. A string with no comma fails here, and a non-numeric part fails in
            // parseDouble; either exception lands in the catch below.
            lat = Double.parseDouble(StringsKt.trim(coords.get(1)).toString());
            lng = Double.parseDouble(StringsKt.trim(coords.get(0)).toString());
        } catch (Exception e) {
            Toast.makeText(context, "无效的地址", Toast.LENGTH_SHORT).show();
            return;
        }
        openInTencentMap(context, lat, lng, "目标位置");
    }
}
