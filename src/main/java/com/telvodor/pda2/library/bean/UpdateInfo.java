/*
 * Builds an update description either by cutting a flat message string at marker words or by
 * copying from a LoginBean. Both paths fill msg, fileSize, versionName and url, and leave
 * versionCode, force and detail at their defaults.
 */
package com.telvodor.pda2.library.bean;

public class UpdateInfo {
    public String msg;
    public int versionCode;
    public long fileSize;
    public String versionName;
    public String url;

    public int force = 0;
    public String detail;

    /**
     * Uses the first occurrence of each of file_size, version_name and url, and returns null
     * unless all three sit past index 0. It skips the first four characters, and each offset skips
     * the marker plus one separator. For example, "msg=Hifile_size=42version_name=2.0url=x" yields
     * msg Hi, size 42, version 2.0 and url x. A size that is not a plain number throws
     * NumberFormatException.
     */
    public static UpdateInfo getInfo(String msg) {
        int startIndex = msg.indexOf("file_size");
        int endIndex = msg.indexOf("version_name");
        UpdateInfo result = null;
        if (startIndex > 0 && endIndex > 0 && msg.indexOf("url") > 0) {
            String msg_str = msg.substring(4, startIndex);
            String file_size_str = msg.substring(startIndex + 10, endIndex);
            startIndex = endIndex;
            endIndex = msg.indexOf("url");
            String version_name_str = msg.substring(startIndex + 13, endIndex);
            startIndex = endIndex;
            String url_str = msg.substring(startIndex + 4);
            result = new UpdateInfo();
            result.msg = msg_str;
            result.fileSize = Long.parseLong(file_size_str);
            result.versionName = version_name_str;
            result.url = url_str;
        }
        return result;
    }

    /**
     * Returns null for a null bean; a null or non-numeric file_size throws NumberFormatException.
     */
    public static UpdateInfo getInfo(LoginBean bean) {
        UpdateInfo result = null;

        if (bean != null) {
            result = new UpdateInfo();
            result.msg = bean.message;
            result.fileSize = Long.parseLong(bean.file_size);
            result.versionName = bean.version_name;
            result.url = bean.url;
        }
        return result;
    }
}
