/*
 * A lazily created singleton that loads seven raw sound samples into a SoundPool on the system
 * stream. It plays one of them for a numeric cue id, at a volume read from GoodsDataRepository on
 * every call. Callers create it through getInstance or getOrCreate, which behave the same, before
 * using the static playSound, which otherwise throws.
 */
package com.telvodor.pda2.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telvodor.pda2.R;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

public class SoundPlayer {
    private SoundPool soundPool;
    /**
     * Sample ids returned by load, indexed 0..6 in the order the constructor loads the raw
     * resources; playCue maps cue ids onto these indexes.
     */
    private int[] soundIds;

    public GoodsDataRepository settings;
    /**
     * volatile makes the double-checked creation in the factory methods publish a fully built
     * player to other threads.
     */
    private volatile static SoundPlayer instance;

    private SoundPlayer(Context context) {
        // Up to 4 sounds can play at the same time on the system stream type.
        this.soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
        this.soundIds = new int[7];
        this.soundIds[0] = this.soundPool.load(context, R.raw.normal, 1);
        this.soundIds[1] = this.soundPool.load(context, R.raw.finish_goods, 1);
        this.soundIds[2] = this.soundPool.load(context, R.raw.finish_position, 1);
        this.soundIds[3] = this.soundPool.load(context, R.raw.error, 1);
        this.soundIds[4] = this.soundPool.load(context, R.raw.examsuccess, 1);
        this.soundIds[5] = this.soundPool.load(context, R.raw.fail, 1);
        this.soundIds[6] = this.soundPool.load(context, R.raw.sent, 1);
    }

    /**
     * 获取单例
     *
     * @param context 上下文
     * @return SoundPlayer 实例
     */
    public static SoundPlayer getInstance(Context context) {
        // The context is used only on the first creation; later calls return the existing player
        // and ignore it.
        if (null == instance) {
            synchronized (SoundPlayer.class) {
                if (null == instance) {
                    instance = new SoundPlayer(context);
                }
            }
        }
        return instance;
    }

    public static SoundPlayer getOrCreate(Context context) {
        if (null == instance) {
            synchronized (SoundPlayer.class) {
                if (null == instance) {
                    instance = new SoundPlayer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 播放音频
     *
     * @param cueId 音频ID
     */
    public static void playSound(int cueId) {
        if (null == instance) {
            // Creating the player needs a Context, which this static method lacks, so it fails
            // instead of creating one.
            throw new NullPointerException("SoundPlayer must be init before playSound!");
        } else {
            instance.playCue(cueId);
        }
    }

    public void playCue(int cueId) {
        String defaultVol = "1.0";
        settings = GoodsDataRepository.getInstance();
        // Volume comes from key "d4", defaults to "1.0" and is used for both channels. A stored
        // value that is not a number makes parseFloat throw NumberFormatException.
        float vol = Float.parseFloat(this.settings.getString("d4", defaultVol));

        // Several cue ids share a sample. For example, 1 and 7 both play index 0, and 4 and 11
        // both play index 3. Id 6 and anything below 1 or above 13 match no case and play nothing.
        switch (cueId) {
            case 1:
                // Arguments are left and right volume, priority 1, loop 0 (play once) and normal
                // rate 1.0.
                this.soundPool.play(this.soundIds[0], vol, vol, 1, 0, 1.0F);
                break;
            case 2:
                this.soundPool.play(this.soundIds[1], vol, vol, 1, 0, 1.0F);
                break;
            case 3:
                this.soundPool.play(this.soundIds[2], vol, vol, 1, 0, 1.0F);
                break;
            case 4:
                this.soundPool.play(this.soundIds[3], vol, vol, 1, 0, 1.0F);
                break;
            case 5:
                this.soundPool.play(this.soundIds[4], vol, vol, 1, 0, 1.0F);
                break;
            case 7:
                this.soundPool.play(this.soundIds[0], vol, vol, 1, 0, 1.0F);
                break;
            case 8:
                this.soundPool.play(this.soundIds[1], vol, vol, 1, 0, 1.0F);
                break;
            case 9:
                this.soundPool.play(this.soundIds[2], vol, vol, 1, 0, 1.0F);
                break;
            case 10:
                this.soundPool.play(this.soundIds[4], vol, vol, 1, 0, 1.0F);
                break;
            case 11:
                this.soundPool.play(this.soundIds[3], vol, vol, 1, 0, 1.0F);
                break;
            case 12:
                this.soundPool.play(this.soundIds[5], vol, vol, 1, 0, 1.0F);
                break;
            case 13:
                this.soundPool.play(this.soundIds[6], vol, vol, 1, 0, 1.0F);
                break;
        }
    }
}
