/* Part of the ERP stand-in (see ErpServer): one request's keys, its session and the envelope. */
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * The app POSTs a JSON object, or a form (x-www-form-urlencoded) for ".php" and absolute URLs;
 * list values may come as JSON arrays or as JSON text inside a string.
 */
public class Req {
    final String path;
    final JSONObject p = new JSONObject();
    final World w;
    /** {account, employee} of the cookie's login, or null. */
    JSONObject session;
    /** Set by login/login: sent back as Set-Cookie. */
    String newCookie;

    Req(HttpExchange ex, String path, World w) throws IOException {
        this.path = path;
        this.w = w;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        parseForm(ex.getRequestURI().getRawQuery());
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(body);
        } else if (!body.isBlank()) {
            p.putAll(JSON.parseObject(body));
        }
        // putRaw: a JSON body under the empty key
        if (p.get("") != null && s("").startsWith("{")) p.putAll(JSON.parseObject(s("")));
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("ERPSID=")) session = w.sessions.get(c.substring(7));
            }
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? "" : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The key's text, "" when absent. */
    String s(String k) {
        Object v = p.get(k);
        return v == null ? "" : v.toString().trim();
    }

    /** The key's text, or the error answer msg when it is empty. */
    String need(String k, String msg) {
        String v = s(k);
        if (v.isEmpty()) throw new ErpError(msg);
        return v;
    }

    int i(String k) {
        String v = s(k);
        return v.isEmpty() ? 0 : new BigDecimal(v).intValue();
    }

    BigDecimal num(String k) {
        return World.dec(p.get(k));
    }

    boolean flag(String k) {
        String v = s(k);
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /** A list value: a JSON array, JSON text, or a comma list ("1,2" / "[1, 2]"). */
    JSONArray arr(String k) {
        return World.arr(p.get(k));
    }

    /** A list of objects (goods_list, detail_list...), each a JSONObject. */
    JSONArray rows(String k) {
        JSONArray a = arr(k);
        for (int n = 0; n < a.size(); n++) {
            if (a.get(n) instanceof String) a.set(n, JSON.parseObject(a.getString(n)));
        }
        return a;
    }

    JSONObject obj(String k) {
        Object v = p.get(k);
        if (v instanceof JSONObject) return (JSONObject) v;
        return v == null || v.toString().isBlank() ? new JSONObject() : JSON.parseObject(v.toString());
    }

    /** The warehouse that warehouse_id / warehouse_no (or the given keys) name. */
    JSONObject wh(String... keys) {
        for (String k : keys.length == 0 ? new String[]{"warehouse_id", "warehouse_no", "warehouseId"} : keys) {
            if (!s(k).isEmpty()) return w.warehouse(s(k));
        }
        throw new ErpError("请选择仓库");
    }

    JSONObject employee() {
        return session == null ? null : session.getJSONObject("employee");
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("message", "OK");
        o.put("data", data);
        return o;
    }

    static JSONObject ok() {
        return ok(null);
    }

    static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", msg);
        return o;
    }
}
