/*
 * Stores objects as JSON files under the app's private files directory. writeObjectToJsonFile
 * serializes the object with Gson, and readObjectFromJsonFile parses it back into the class the
 * caller names. The file name is the only link between the two calls.
 */
package com.syvitra.tingshushenqi.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 本地缓存：对象以JSON存到应用私有目录下的文件，文件名即缓存名
 */
public class FileHelper {

    /**
     * 读取缓存；文件不存在或读取失败时返回null
     */
    public static <T> T readObjectFromJsonFile(Context context, String fileName, Class<T> clazz) {
        // fileName is resolved inside getFilesDir, so a name containing a sub-path only works when
        // that sub-folder already exists.
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, and a malformed file lands in the catch, so
            // callers must treat null as "no cache" in every case.
            return new Gson().fromJson(reader, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写入缓存，覆盖旧内容
     */
    public static void writeObjectToJsonFile(Context context, String fileName, Object object) {
        File file = new File(context.getFilesDir(), fileName);
        // FileOutputStream truncates the file before writing, so a write that fails partway leaves
        // a file that later reads back as null.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(object, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存目录不存在时创建
     */
    public static void _createSaveDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
