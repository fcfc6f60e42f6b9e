package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for Tencent MMKV (served, but it loads native Android libraries the JVM can't). Each
 * key is one file in the app's files/mmkv/default folder, holding the value as UTF-8 text. Only
 * the members the app calls are here.
 */
public class MMKV {

    private static File rootDir;
    private static MMKV defaultInstance;

    private final File dir;

    private MMKV(File dir) {
        this.dir = dir;
    }

    /**
     * @return the folder that holds the stores
     */
    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        return rootDir.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null || !defaultInstance.dir.getParentFile().equals(rootDir)) {
            File dir = new File(rootDir, "default");
            dir.mkdirs();
            defaultInstance = new MMKV(dir);
        }
        return defaultInstance;
    }

    private File file(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            remove(key);
            return true;
        }
        try {
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized String decodeString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean containsKey(String key) {
        return file(key).exists();
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }

    public synchronized void clearAll() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
