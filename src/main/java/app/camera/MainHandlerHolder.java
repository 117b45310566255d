/*
 * Lazily creates one async Handler on the main looper with double-checked locking; volatile makes
 * the created handler visible to every thread, and async messages skip sync barriers.
 */
package app.camera;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

public abstract class MainHandlerHolder {
    public static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler != null) {
            return mainHandler;
        }
        synchronized (MainHandlerHolder.class) {
            if (mainHandler == null) {
                mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }
}
