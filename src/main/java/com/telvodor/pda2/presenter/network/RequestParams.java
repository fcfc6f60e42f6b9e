/*
 * Collects request parameters and turns them into a URL or a body. Absolute URLs, except the two
 * login paths, and any path ending in ".php" count as form posts. Their params are URL-encoded as
 * key=value pairs joined by "&", and the first "alpha" in the base URL becomes "mobile". Other
 * requests send the params as a JSON object, and the first "mobile" in the base URL becomes
 * "alpha". url must be set before building a URL or encoding non-empty params, since those steps
 * dereference it.
 */
package com.telvodor.pda2.presenter.network;

import com.alibaba.fastjson.JSON;

import app.util.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    /**
     * Static and shared by every instance; relative urls are appended to it.
     */
    public static String baseUrl = "";
    private final Map<String, Object> params;
    private String url;

    public RequestParams() {
        params = new HashMap<>();
    }

    public RequestParams(String url) {
        this();
        this.url = url;
    }

    private boolean isEmptyOrNull(String data) {
        // The literal text "null" also counts as empty, so putString and putRaw drop it.
        return data == null || data.length() == 0 || data.equals("null");
    }

    private String decodeUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public RequestParams putString(String key, String value) {
        if (!isEmptyOrNull(key) && !isEmptyOrNull(value)) putUnchecked(key, value);
        return this;
    }

    public void putRaw(String value) {
        if (isEmptyOrNull(value)) return;
        putUnchecked("", value);
    }

    public RequestParams putObject(String key, Object value) {
        if (isEmptyOrNull(key)) return this;
        return putUnchecked(key, value);
    }

    public RequestParams putUnchecked(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * 无论如何都设置参数
     **/
    public void putNullable(String key, String value) {
        // Empty, null or "null" values are stored as an empty string, and the key itself is not
        // checked.
        if (isEmptyOrNull(value)) value = "";
        params.put(key, value);
    }

    public String encodeParams() {
        if (!hasParams()) return null;
        String value;
        StringBuilder result = new StringBuilder();
        if (isFormPost()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                value = (entry.getValue() == null ? "" : entry.getValue().toString());
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // An entry from putRaw has the empty key, so only its encoded value is written:
                // {"" -> "a b"} gives "a+b", while {"id" -> "5"} gives "id=5".
                if (entry.getKey().isEmpty()) {
                    result.append(entry.getKey());
                    result.append(value).append("&");
                } else {
                    result.append(entry.getKey()).append("=").append(value).append("&");
                }
            }
            // hasParams guaranteed at least one entry, so there is always a trailing "&" to drop.
            result.deleteCharAt(result.length() - 1);
        } else {
            result.append(JSON.toJSONString(params));
        }
        return result.toString();
    }

    public String buildUrl() {
        String param = encodeParams();
        // Unlike toString, this decodes the encoded params again, so values appear in readable
        // form. "?" is added only for form posts; otherwise the JSON follows the base URL
        // directly.
        return getBaseUrl() + (StringUtils.isEmpty(param) ? "" : ((isFormPost() ? "?" : "") + decodeUrl(param)));
    }

    public String getBaseUrl() {
        if (url.startsWith("http")) return url;

        return (isFormPost()
                ? baseUrl.replaceFirst("alpha", "mobile")
                : (baseUrl.contains("mobile") ? baseUrl.replaceFirst("mobile", "alpha") : baseUrl)
        ) + url;
    }

    public boolean hasParams() {
        return !params.isEmpty();
    }

    public boolean isFormPost() {
        return (url.startsWith("http") && !url.contains("login/map_v2") && !url.contains("login/broadcast/config/get"))
                || url.endsWith(".php");
    }

    @Override
    public String toString() {
        String param = encodeParams();
        return getBaseUrl() + (StringUtils.isEmpty(param) ? "" : ((isFormPost() ? "?" : "") + param));
    }

    /************************************** 构建者 **************************************/

    public RequestParams setUrl(String url) {
        this.url = url;
        return this;
    }
}
