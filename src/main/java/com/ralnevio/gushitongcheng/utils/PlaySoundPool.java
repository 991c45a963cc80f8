package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.ralnevio.gushitongcheng.R;

/**
 * The short alert sounds: 1 for a new chat message, 2 for a new order pushed to the shop. Both
 * are the beep resource. A sound asked for before it has finished loading plays once it is
 * loaded.
 */
public class PlaySoundPool {
    private static PlaySoundPool instance;

    private final SoundPool soundPool;
    /** Sound number to SoundPool sample id. */
    private final SparseIntArray samples = new SparseIntArray();
    private final SparseBooleanArray loaded = new SparseBooleanArray();
    private final SparseBooleanArray pending = new SparseBooleanArray();

    private PlaySoundPool(Context context) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attributes).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status != 0) {
                    return;
                }
                loaded.put(sampleId, true);
                if (pending.get(sampleId)) {
                    pending.delete(sampleId);
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
        int beep = soundPool.load(context.getApplicationContext(), R.raw.beep, 1);
        samples.put(1, beep);
        samples.put(2, beep);
    }

    public static synchronized PlaySoundPool getInstance(Context context) {
        if (instance == null) {
            instance = new PlaySoundPool(context);
        }
        return instance;
    }

    public void play(int sound) {
        int sampleId = samples.get(sound, 0);
        if (sampleId == 0) {
            return;
        }
        if (loaded.get(sampleId)) {
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
        } else {
            pending.put(sampleId, true);
        }
    }

    public void playSound(int sound) {
        play(sound);
    }
}
