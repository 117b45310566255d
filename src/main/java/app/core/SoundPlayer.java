package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.media.SoundPool;

public final class SoundPlayer {
    public static final SoundPlayer instance = new SoundPlayer();
    private SoundPool soundPool;

    public final void playDefaultSound(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        loadSound(context, RawIds.rawResId1);
    }

    /**
     * Builds a new single-stream SoundPool on every call and releases the one before it. Playback
     * starts only once loading completes.
     */
    public final void loadSound(Context context, int resId) {
        if (soundPool != null) {
            soundPool.release();
        }
        SoundPool build = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool = build;
        build.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays the loaded sample once, at full volume on both channels, without
                // looping, at normal rate.
                soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        });
        build.load(context, resId, 1);
    }
}
