package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.media.SoundPool;

public final class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();

    public final void playDefaultSound(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        loadSound(context, RawIds.rawResId1);
    }

    /**
     * Builds a new single-stream SoundPool on every call. Playback starts only once loading
     * completes.
     */
    public final void loadSound(Context context, int i) {
        SoundPool build = new SoundPool.Builder().setMaxStreams(1).build();
        int load = build.load(context, i, 1);
        build.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i2) {
                // Plays the id returned by load once, at full volume on both channels, without
                // looping, at normal rate.
                soundPool.play(load, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        });
    }
}
