/*
 * Singleton that mirrors log text to logcat and appends it, AES-encrypted and Base64-encoded, to a
 * per-day file under Android/log on external storage. setContext must be called before init can
 * open the file, and init also needs both storage permissions and mounted storage. The AES key is
 * generated once, kept Base64-encoded in the "Aes" preferences and reused, so getLog can decrypt
 * any file written under it. saveToFile reopens the writer through init when the file is missing
 * or the day has changed and then retries, while getLog reads back the tail of a file and decrypts
 * each record.
 */
package com.telvodor.pda2.library.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.crypto.SecretKey;

/**
 * Write logs to sdcard
 * Support maximun files
 * <p>
 * Important: AES encryption
 */

public class Logger {

    private static final String TAG = "library_llt";
    /**
     * Cleanup starts once the directory holds this many files and then deletes down to six.
     */
    private static final int MAX_LOG_FILE = 7;
    private static final String SECRET_CACHE_KEY = "AesKey";
    /**
     * Opened in append mode by init; null until init succeeds.
     */
    private BufferedWriter mWriter = null;
    private File mLogFile;
    private Context mContext;
    private static final String LOG_FILE_PATH = "Android/log/";
    /**
     * Record separator; Base64.DEFAULT wraps lines with a bare \n, so this \r\n\r\n never occurs
     * inside an encoded record and getLog can split on it.
     */
    private static final String LINE_DIVIDER = "\r\n\r\n";

    /**
     * Raw AES key bytes decoded from preferences, used both for writing and for reading back.
     */
    private byte[] mSecretKey;

    /**
     * Created eagerly; every static logging method routes through this instance.
     */
    private static final Logger mInstance = new Logger();

    private void init() {
        // Without both permissions or a Context, init returns before touching mWriter, leaving any
        // earlier writer in place.
        if (!PermissionUtil.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !PermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtil.warnPermission();
            return;
        }
        if (mContext == null) {
            return;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The file name is the current date plus .txt; saveToFile builds the same name to
            // detect a new day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd", Locale.CHINA);
            String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            date = date + ".txt";
            try {
                mLogFile = new File(Environment.getExternalStorageDirectory(), LOG_FILE_PATH + date);
                File parent = mLogFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                SharedPreferences secretSP = mContext.getSharedPreferences("Aes", Context.MODE_PRIVATE);
                String key = secretSP.getString(SECRET_CACHE_KEY, "");
                // 没有则重新生成
                if (key.isEmpty()) {
                    SecretKey secretKey = Encryption.generateAesKey(String.valueOf(System.currentTimeMillis()));
                    key = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
                    SharedPreferences.Editor edit = secretSP.edit();
                    edit.putString(SECRET_CACHE_KEY, key);
                    edit.apply();
                    //删除旧日志
                    if (mLogFile.exists()) {
                        mLogFile.delete();
                    }
                }
                mSecretKey = Base64.decode(key, Base64.DEFAULT);
                // Closes the previous writer so that reopening after a day change or a retry does
                // not leave the old stream open.
                if (mWriter != null) {
                    try {
                        mWriter.close();
                    } catch (Exception ignored) {
                    }
                }
                // Append mode keeps the day's earlier records when the file is reopened.
                mWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mLogFile, true), Charset.forName("UTF-8")));
            } catch (Exception e) {
                Log.e("logger", "init:" + e);
            }
            // Prunes after the current file has been opened, so today's file counts among those
            // kept.
            deleteOldJournal(mLogFile.getParent());
        }
    }

    /**
     * Does nothing below seven files; otherwise sorts names ascending, which puts the date-named
     * logs oldest first, and deletes length minus six of them. E.g. with 9 files, 3 are deleted
     * and 6 are left.
     */
    private void deleteOldJournal(String logDir) {
        Log.i(TAG, "deleteOldJournal: " + logDir);
        File dir = new File(logDir);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) return;
        if (files.length < MAX_LOG_FILE) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        int length = files.length - MAX_LOG_FILE + 1;
        for (int i = 0; i < length; i++) {
            files[i].delete();
        }
    }

    /**
     * Builds a tag from the prefix, a random double in [0, 10000), the repository's "b5" string or
     * "notLogin", and the current time in milliseconds.
     */
    private String generateApiTag(String tag) {
        return tag +
                Math.random() * 10000 % 10000 +
                GoodsDataRepository.getInstance().getString("b5", "notLogin") +
                System.currentTimeMillis();
    }

    public static Logger getInstance(){
        return mInstance;
    }

    /**
     * The tagged log and i forms send the same text to logcat and to the file; the one-argument
     * form uses TAG.
     */
    public static void log(String tag, String message){
        getInstance().log2(tag, message);
    }

    public static void log(String info){
        getInstance().log2(TAG, info);
    }

    public static void i(String tag, String info){
        getInstance().log2(tag, info);
    }

    private void log2(String tag, String info){
        Log.i(tag, info);
        saveToFile(info, 0);
    }

    /**
     * Sends message to logcat but writes info to the file, so the two outputs can differ.
     */
    private void log2(String tag, String message, String info){
        Log.i(tag, message);
        saveToFile(info, 0);
    }

    public static void log(String tag, String message, String info){
        getInstance().log2(tag, message, info);
    }

    /**
     * Each record is the time, CRLF and the content, encrypted, Base64-encoded, followed by
     * LINE_DIVIDER and flushed at once. Any failure, including the missing-file and new-day
     * exceptions thrown on purpose, reinitialises and retries; starting from retry 0 there are up
     * to four attempts, and the fourth failure gives up silently.
     */
    private void saveToFile(String content, int retry) {
        try {
            if (!mLogFile.exists()) {
                throw new FileNotFoundException("找不到日志文件!");
            }

            SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            String dateString = format.format(date);
            dateString = dateString + ".txt";
            // A name mismatch means the day has rolled over since init; throwing sends control to
            // the catch, where init opens the new day's file.
            if (!dateString.equals(mLogFile.getName())){
                throw new FileNotFoundException("切换日志文件!");
            }
            // Reuses the formatter with a time-of-day pattern for the record header.
            format.applyLocalizedPattern("HH:mm:ss");
            String time = format.format(date);
            String log = time + "\r\n"+content;
            // If init still cannot open a writer, the record is dropped with no exception and so
            // no retry.
            if (mWriter == null) {
                init();
            }
            if (mWriter != null) {
                byte[] bytes = null;
                bytes = Encryption.AesEncrypt(log, mSecretKey);
                log = Base64.encodeToString(bytes, Base64.DEFAULT);
                mWriter.write(log + LINE_DIVIDER);
                mWriter.flush();
            }
        } catch (Exception e) {
            if (retry > 2){
                return;
            }
            init();
            Log.i("Logger", "write log to file faild!"+e.toString());
            saveToFile(content, ++retry);
        }
    }

    /**
     * Reads the last count bytes of the current day's file.
     */
    public String getLog(int count) {
        return getLog(count, "");
    }

    /**
     * filename is a date name without .txt, and null or empty selects the current file. Returns an
     * empty string when the file is absent, and an error text rather than throwing when reading or
     * decrypting fails.
     */
    public String getLog(int count, String filename) {
        File file;
        if (filename == null || filename.isEmpty()) {
            file = mLogFile;
        }else {
            file = new File(Environment.getExternalStorageDirectory(), LOG_FILE_PATH + filename + ".txt");
        }
        if (file == null || !file.exists()){
            return "";
        }
        boolean skip = false;
        byte[] bytes = new byte[1024];
        int len;
        try {
            FileInputStream in = new FileInputStream(file);
            int available = in.available();
            // Only the last count bytes are read; e.g. a 5000-byte file with count 2000 skips 3000
            // bytes, so the first split piece is likely a partial record and is dropped below.
            if (available > count) {
                skip = true;
                in.skip(available - count);
            }
            StringBuilder sb = new StringBuilder();
            while ((len = in.read(bytes)) != -1) {
                sb.append(new String(bytes, 0, len));
            }
            in.close();
            String record = sb.toString();
            // split drops trailing empty strings, so the final divider does not yield an empty
            // record.
            String[] lines = record.split(LINE_DIVIDER);

            StringBuilder dec = new StringBuilder();

            for (String line : lines){
                // the first record may be cut by the skip, so it is dropped
                if (skip){
                    skip = false;
                    continue;
                }else {
                    // decrypt by aes
                    line = new String(Encryption.AesDecrypt(Base64.decode(line,Base64.DEFAULT), mSecretKey));
                }

                dec.append(line).append(LINE_DIVIDER);
            }

            return dec.toString();
        } catch (Exception e) {
            return "getLog error:"+e.toString();
        }

    }

    /**
     * Must be set before the first init, which returns early without a Context.
     */
    public void setContext(Context context) {
        mContext = context;
    }
}
