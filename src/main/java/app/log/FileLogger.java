/*
 * Logs messages to logcat and appends them, AES-encrypted and Base64-encoded, to a daily text file
 * under Android/log on external storage, through one shared instance. logAndSave sends the same
 * text to both, while logTagAndWrite sends one text to logcat and another to the file. writeToFile
 * opens the file lazily and reopens it when the date changes. openLogFile loads or creates the key
 * kept in SharedPreferences and trims old files. Without setContext, no file is opened and writes
 * are dropped after their retries.
 */
package app.log;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import app.util.PermissionUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.crypto.SecretKey;


public class FileLogger {
    private static final FileLogger INSTANCE = new FileLogger();

    public static FileLogger getInstance() {
        return INSTANCE;
    }

    public static void log(String tag, String log) {
        getInstance().logAndSave(tag, log);
    }

    public static void logInfo(String log) {
        getInstance().logAndSave("library_llt", log);
    }

    public static void logWithTag(String tag, String log) {
        getInstance().logAndSave(tag, log);
    }

    /**
     * log1 goes only to logcat and log2 only to the file.
     */
    public static void logWithTagAndSave(String tag, String log1, String log2) {
        getInstance().logTagAndWrite(tag, log1, log2);
    }

    /**
     * Points at the current day's file; while it is null, writeToFile fails and retries.
     */
    private File logFile;
    private BufferedWriter writer = null;
    /**
     * Decoded by openLogFile; readLogFile decrypts every file with it, older days' files included.
     */
    private byte[] aesKey;
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns early, leaving writer and logFile unchanged, when storage permissions are missing
     * (showing a toast each time), when no context is set or when storage is not mounted. Failures
     * while building the key or writer are only logged, and old files are trimmed either way.
     */
    private void openLogFile() {
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.showPermissionToast();
            return;
        }
        if (context == null) return;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd", Locale.CHINA);
            Date currentTime = new Date(System.currentTimeMillis());
            String logFileName = formatter.format(currentTime) + ".txt";
            try {
                logFile = new File(Environment.getExternalStorageDirectory(), "Android/log/" + logFileName);
                File parentDir = logFile.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                SharedPreferences sharedPreferences = context.getSharedPreferences("Aes", Context.MODE_PRIVATE);
                String key = sharedPreferences.getString("AesKey", "");
                if (key.isEmpty()) {
                    // A new key makes older entries unreadable, so the current file is discarded
                    SecretKey secretKey = CryptoUtils.generateAesKey(String.valueOf(System.currentTimeMillis()));
                    key = Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("AesKey", key);
                    edit.apply();
                    if (logFile.exists()) {
                        logFile.delete();
                    }
                }
                aesKey = Base64.decode(key, Base64.DEFAULT);
                // Closing the previous writer first avoids holding two handles when the date
                // changes; the new one appends.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                    writer = null;
                }
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), Charset.forName("UTF-8")));
            } catch (Exception e) {
                Log.e("logger", "init:" + e);

            }
            deleteOldJournals(logFile.getParent());
        }
    }

    /**
     * Keeps the six files whose names sort last once there are seven or more. files.length - 6 of
     * the smallest names are deleted, e.g. 9 files lose 3; with six or fewer, nothing is removed.
     */
    private void deleteOldJournals(String path) {
        Log.i("library_llt", "deleteOldJournal: " + path);
        File logDir = new File(path);
        if (!logDir.exists()) return;
        File[] files = logDir.listFiles();
        if (files == null) return;
        int count = 7;
        if (files.length < count) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });
        int end = files.length - count + 1;
        for (int i = 0; i < end; i++) {
            files[i].delete();
        }
    }

    private void logAndSave(String tag, String log) {
        logLong(tag, log);
        writeToFile(log, 0);
    }

    private void logTagAndWrite(String tag, String log1, String log2) {
        Log.i(tag, log1);
        writeToFile(log2, 0);
    }


    // Each entry is AES-encrypted and Base64-encoded; on failure the file is reopened and the write retried
    private void writeToFile(String content, int time) {
        // A missing file, a name no longer matching today's date, or any write error reopens via
        // openLogFile and retries. time reaches 3 on the last try, so at most four attempts are
        // made, and a null logFile lands here as well.
        try {
            if (!logFile.exists()) {
                throw new FileNotFoundException("找不到日志文件!");
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd", Locale.CHINA);
            Date currentTime = new Date(System.currentTimeMillis());
            String strTime = formatter.format(currentTime) + ".txt";
            if (!strTime.equals(logFile.getName())) {
                throw new FileNotFoundException("切换日志文件!");
            }
            // The formatter is reused with a time-only pattern, and the time becomes the first
            // line inside the encrypted entry.
            formatter.applyLocalizedPattern("HH:mm:ss");
            strTime = formatter.format(currentTime) + "\r\n";
            if (writer == null) {
                openLogFile();
            }
            if (writer != null) {
                byte[] data = CryptoUtils.encryptAes(strTime + content, aesKey);
                String ebase64 = Base64.encodeToString(data, Base64.DEFAULT);
                // The blank line is the entry separator that readLogFile splits on.
                writer.write(ebase64 + "\r\n\r\n");
                writer.flush();
            }
        } catch (Exception e) {
            if (time > 2) {
                return;
            }
            openLogFile();
            Log.i("Logger", "write log to file faild!" + e.toString());
            writeToFile(content, time + 1);
        }
    }

    public String readLog(int length) {
        return readLogFile(length, "");
    }

    /**
     * A null or empty name selects the current file, otherwise the day named without .txt. Only
     * the last length bytes, judged by available(), are read, and when skipping, the first entry
     * is dropped even if whole. An entry that fails to decrypt with the current key ends the read
     * with the error text.
     */
    public String readLogFile(int length, String nameNoPostfix) {
        File file = null;
        if (nameNoPostfix == null || nameNoPostfix.isEmpty()) {
            file = logFile;
        } else {
            file = new File(Environment.getExternalStorageDirectory(), "Android/log/" + nameNoPostfix + ".txt");
        }
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream os = null;
        try {
            os = new FileInputStream(file);
            boolean seek = false;
            int available = os.available();
            if (available > length) {
                os.skip(available - length);
                seek = true;
            }
            byte[] data = new byte[1024];
            int len = -1;
            StringBuilder sb = new StringBuilder();
            while ((len = os.read(data)) != -1) {
                sb.append(new String(data, 0, len));
            }
            os.close();
            os = null;
            String[] logs = sb.toString().split("\r\n\r\n");
            sb.delete(0, sb.length());
            for (String log : logs) {
                // After skipping, the first entry is cut off and cannot be decrypted
                if (seek) {
                    seek = false;
                } else {
                    sb.append(new String(CryptoUtils.decryptAes(Base64.decode(log, Base64.DEFAULT), aesKey)));
                    sb.append("\r\n\r\n");
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "getLog error:" + e.toString();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Splits the message into 3000-character chunks. A dashed line precedes each chunk when the
     * message has 3000 characters or more, e.g. 7000 characters print three separator-and-chunk
     * pairs; shorter messages print alone.
     */
    public void logLong(String tag, String msg) {
        int cropSize = 3000;
        int maxLength = msg.length();
        int startIndex = 0;
        int endIndex = cropSize;
        while (startIndex < maxLength) {
            String content;
            if (msg.length() < endIndex) {
                endIndex = msg.length();
                content = msg.substring(startIndex, endIndex);
                if (startIndex >= cropSize) {
                    Log.d(tag, "---------------------------");
                }
            } else {
                content = msg.substring(startIndex, endIndex);
                Log.d(tag, "---------------------------");
            }
            startIndex = endIndex;
            Log.d(tag, content);
            endIndex = startIndex + cropSize;
        }
    }
}
