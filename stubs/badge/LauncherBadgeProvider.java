/*
 * Records each call's method and extras, in order, in two public lists and returns null; the other
 * operations do nothing.
 */
package badge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei launcher's badge provider (authority com.huawei.android.launcher.settings),
 * which only that launcher has: it keeps every call it gets, so a test can read what was asked.
 */
public class LauncherBadgeProvider extends ContentProvider {
    public final List<String> methods = new ArrayList<>();
    public final List<Bundle> extras = new ArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        this.methods.add(method);
        this.extras.add(extras);
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
