/*
 * Builds a SoundPool for up to ten streams on the music stream type, using the builder API on API
 * 21+ and the legacy constructor below that. It then starts loading seven raw sounds. Loading is
 * asynchronous: load returns a sample id at once, and the completion listener later records each
 * successfully decoded id in loadedSamples.
 */
package com.telvodor.pda2.sound;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.lifecycle.LifecycleObserver;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoundPoolPlayer implements LifecycleObserver {
    private SoundPool soundPool;
    /**
     * Sample ids whose load finished with status 0; a sample not in this set has not finished
     * decoding.
     */
    private Set<Integer> loadedSamples = new HashSet<>();
    /**
     * Keyed by raw resource id, holding the sample id that load returned for that resource.
     */
    private SparseIntArray streamIds = new SparseIntArray();
    /**
     * Raw resource ids from the latest non-empty loadSounds call, in argument order.
     */
    private List<Integer> sampleIds = new ArrayList<>();

    private SoundPoolPlayer() {
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .setAudioAttributes(attr)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        // The listener is set before loadDefaultSounds, so no load completion can arrive
        // unobserved.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> onSampleLoaded(pool, sampleId, status));
        loadDefaultSounds();
    }

    private void onSampleLoaded(SoundPool pool, int sampleId, int status) {
        // Zero is SoundPool's success status; any other status only logs the sample id.
        if (status == 0) {
            loadedSamples.add(sampleId);
        } else {
            Log.e("SoundPoolPlayer", "raw load error,sampleId is " + sampleId);
        }
    }

    private SoundPoolPlayer loadDefaultSounds() {
        loadSounds(R.raw.normal,
                R.raw.finish_goods,
                R.raw.finish_position,
                R.raw.error,
                R.raw.examsuccess,
                R.raw.fail,
                R.raw.sent
        );
        return this;
    }

    private SoundPoolPlayer loadSounds(int... rawResIds) {
        if (rawResIds.length > 0) {
            // Only the id list is cleared. streamIds keeps entries from earlier calls, and an
            // entry is overwritten when the same resource id is loaded again. An empty argument
            // list changes nothing.
            sampleIds.clear();
            for (int sound : rawResIds) {
                sampleIds.add(sound);
                // Loads through the application context from APP, with priority 1.
                streamIds.put(sound, soundPool.load(APP.getInstance(), sound, 1));
            }
        }
        return this;
    }
}
