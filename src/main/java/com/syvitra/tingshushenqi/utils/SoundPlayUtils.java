/*
 * Plays short sound effects through a single static SoundPool that allows one stream at a time.
 * init creates the singleton once and keeps the first Context it is given; later calls ignore
 * theirs, so it must run before either play method. Both play methods load the sound again on
 * every call and set the pool's one load-complete listener, which plays the id just loaded once
 * loading reports status 0. The resource version loads by resource id, and the other reads a file
 * from assets.
 */
package com.syvitra.tingshushenqi.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.IOException;

/**
 * 音效播放工具
 */
public class SoundPlayUtils {

    /**
     * Shared by every caller and rebuilt only by initSound.
     */
    static SoundPool soundPool;
    /**
     * The Context from the first init call, used for both resource and asset loading.
     */
    static Context context;
    public static SoundPlayUtils soundPlayUtils;

    public SoundPlayUtils() {
        initSound();
    }

    /**
     * Only the first call creates the instance and stores its context; later calls return the same
     * object unchanged.
     */
    public static SoundPlayUtils init(Context context) {
        if (soundPlayUtils == null) {
            SoundPlayUtils.context = context;
            soundPlayUtils = new SoundPlayUtils();
        }
        return soundPlayUtils;
    }

    public SoundPlayUtils initSound() {
        // Android5.0新特性
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // From API 21 the pool is built with a builder, with media-stream attributes and a
            // limit of one stream.
            SoundPool.Builder builder = new SoundPool.Builder();
            // 传入音频数量
            builder.setMaxStreams(1);
            //AudioAttributes内部类
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            // 设置音频流的合适属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        return this;
    }

    /**
     * 播放
     *
     * @param soundID 音频资源ID
     */
    public void play(int soundID) {
        // load works asynchronously, so the sample cannot be played until the listener below
        // fires.
        final int voiceId = soundPool.load(context, soundID, 1);
        // Setting a listener replaces the pool's previous one, and this listener plays only this
        // call's id.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {


            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //第一个参数soundID
                //第二个参数leftVolume为左侧音量值（范围= 0.0到1.0）
                //第三个参数rightVolume为右的音量值（范围= 0.0到1.0）
                //第四个参数priority 为流的优先级，值越大优先级高，影响当同时播放数量超出了最大支持数时SoundPool对该流的处理
                //第五个参数loop 为音频重复播放次数，0为值播放一次，-1为无限循环，其他值为播放loop+1次
                //第六个参数 rate为播放的速率，范围0.5-2.0(0.5为一半速率，1.0为正常速率，2.0为两倍速率)
                if (0 == status) {
                    soundPool.play(voiceId, 1, 1, 1, 0, 1);
                }
            }
        });

    }

    /**
     * 播放 assets 中的音效文件
     *
     * @param fileName 文件名，如 "ganga.mp3"
     */
    public void play(String fileName) {
        try {
            // openFd opens the named file under assets. If opening fails, the IOException is
            // printed and no sound plays.
            final int voiceId = soundPool.load(context.getAssets().openFd(fileName), 1);
            // A nonzero status means the load failed, so nothing plays.
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
                if (0 == status) {
                    pool.play(voiceId, 1, 1, 1, 0, 1);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
