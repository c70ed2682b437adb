/*
 * Stores live-room music rows through the DAO session from MyApplication, treating path as the
 * key. Every lookup loads the whole table and scans it for a matching path. Both saving and
 * deleting go through findMusic, so of several rows with one path, only the first found is
 * matched.
 */
package com.syvitra.tingshushenqi.live.util;

import android.text.TextUtils;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.bean.LocalAudioBean;
import com.syvitra.tingshushenqi.greendao.LocalAudioBeanDao;

import java.io.File;

/**
 * 直播间伴奏音乐：保存在数据库 LocalAudioBean 表里，同一个地址（path）只存一条
 */
public class MusicUtil {

    private static LocalAudioBeanDao getDao() {
        return MyApplication.getDaoSession().getLocalAudioBeanDao();
    }

    /**
     * 表中与 bean 地址相同的那条，没有时返回 null
     */
    private static LocalAudioBean findMusic(LocalAudioBean bean) {
        for (LocalAudioBean music : getDao().loadAll()) {
            // TextUtils.equals also matches two null paths.
            if (TextUtils.equals(music.getPath(), bean.getPath())) {
                return music;
            }
        }
        return null;
    }

    public static boolean getDbHasMusic(LocalAudioBean bean) {
        return findMusic(bean) != null;
    }

    /**
     * 已有同地址的音乐时更新那一条，否则新增一条
     */
    public static void saveOrUpdateMusic(LocalAudioBean bean) {
        LocalAudioBean music = findMusic(bean);
        // Copying the stored id onto the caller's bean makes insertOrReplace overwrite that row; a
        // null id makes it add a new row.
        bean.setId(music == null ? null : music.getId());
        getDao().insertOrReplace(bean);
    }

    /**
     * 删除下载到本地的文件和数据库中的这一条；扫描到的本地文件本身不删
     */
    public static void deleteMusic(LocalAudioBean bean) {
        if (!TextUtils.isEmpty(bean.getDownLoadPath())) {
            // The result of delete is ignored, so a file that is already gone causes no error.
            new File(bean.getDownLoadPath()).delete();
        }
        LocalAudioBean music = findMusic(bean);
        if (music != null) {
            getDao().delete(music);
        }
    }

    public static void deleteAllMusic() {
        // Each row goes to deleteMusic, which loads the table again, so n rows mean n+1 full
        // loads.
        for (LocalAudioBean music : getDao().loadAll()) {
            deleteMusic(music);
        }
    }
}
