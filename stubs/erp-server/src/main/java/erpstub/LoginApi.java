/*
 * Part of the ERP stand-in (see ErpServer): the login locator (login/map_v2, broadcast config),
 * login (login/prepare, login/login), the base lists and settings loaded at login, customers, and
 * the collector host's mobile_api/*.
 */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static erpstub.Req.ok;
import static erpstub.World.eq;

final class LoginApi {
    private LoginApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        m.put("login/map_v2", r -> {
            account(r, r.s("sid"));
            JSONObject d = new JSONObject(true);
            d.put("url", ErpServer.baseUrl());
            d.put("host", ErpServer.hostUrl());
            return ok(d);
        });
        m.put("login/broadcast/config/get", r -> ok(r.w.t("scan_configs")));
        m.put("login/prepare", r -> ok(new JSONObject().fluentPut("pk", hex(r.w.modulus.toByteArray()))));
        m.put("login/login", LoginApi::login);
        // the newest release; a client below its min_version_code must update (212) from its url on this server
        m.put("base/check_server_version", r -> {
            JSONObject v = new JSONObject(true);
            for (JSONObject release : r.w.rows("app_versions", o -> true)) {
                if (release.getIntValue("version_code") >= v.getIntValue("version_code")) v = release;
            }
            v = (JSONObject) v.clone();
            v.put("url", ErpServer.hostUrl() + v.getString("url"));
            if (r.i("version_code") < v.getIntValue("min_version_code")) {
                JSONObject o = Req.fail(212, v.getString("message"));
                o.put("data", v);
                return o;
            }
            return ok(v);
        });
        m.put("base/version_update_log", r -> {
            JSONObject o = ok();
            o.put("info", r.w.rows("version_logs", v -> r.s("version_id").isEmpty() || v.getIntValue("versionCode") >= r.i("version_id")));
            return o;
        });
        m.put("base/update_rights_auto", r -> ok());
        // is the locally kept document (count sheet, stock-in or stock-out draft) still open?
        m.put("base/task_manage", r -> {
            String no = r.need("order_no", "单号为空");
            for (String[] t : new String[][]{{"stock_counts", "count_no"}, {"stockins", "stockin_no"}, {"stockout_docs", "stockout_no"}}) {
                JSONObject doc = r.w.one(t[0], t[1], no);
                if (doc != null && (eq(doc.get("status"), "done") || eq(doc.get("status"), "2"))) throw new ErpError("单据已完成: " + no);
                if (doc != null) return ok();
            }
            throw new ErpError("单据不存在: " + no);
        });
        m.put("base/employee_rights", r -> {
            JSONObject groups = r.w.db.getJSONObject("rights").getJSONObject(r.employee().getString("rights"));
            JSONObject d = new JSONObject(true);
            // a group without rights is left out (null): the app joins the groups' JSON bodies
            for (String g : groups.keySet()) {
                // field_rights (the price fields a user may see, by field no) goes as the object it is
                if (!groups.getJSONObject(g).isEmpty()) d.put(g, g.equals("field_rights") ? groups.get(g) : groups.getJSONObject(g).toJSONString());
            }
            return ok(d);
        });
        m.put("base/erp_setting_get", r -> {
            JSONObject all = r.w.db.getJSONObject("erp_settings");
            JSONObject d = new JSONObject(true);
            for (Object k : r.arr("key")) {
                if (all.containsKey(k.toString())) d.put(k.toString(), all.get(k.toString()));
            }
            return ok(d);
        });
        m.put("base/pda_user_setting", r -> ok(pdaSetting(r).toJSONString()));
        m.put("base/set_pda_user_setting", r -> {
            pdaSetting(r).putAll(r.obj("body"));
            return ok();
        });
        m.put("base/sys_warehouse_list", r -> {
            String type = r.s("type");
            return ok(r.w.rows("warehouses", o -> type.isEmpty() || type.equals("0") || eq(o.get("type"), type)));
        });
        m.put("base/sys_jit_warehouse_list", r -> ok(r.w.t("jit_warehouses")));
        m.put("base/purchase_provider_list", r -> ok(r.w.t("providers")));
        m.put("base/purchase/provider/group/list", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject p : r.w.rows("providers", o -> true)) {
                if (!a.contains(p.getString("provider_group"))) a.add(p.getString("provider_group"));
            }
            return ok(a);
        });
        m.put("base/sys_shop_list", r -> ok(r.w.t("shops")));
        m.put("base/cfg_logistics_list", r -> ok(r.w.t("logistics")));
        m.put("base/logistics_print_config_query", r -> {
            JSONObject l = r.w.one("logistics", "logistics_no", r.s("logistics_no"));
            if (l == null) throw new ErpError("物流公司不存在: " + r.s("logistics_no"));
            return ok(l.getJSONArray("ip_address_list"));
        });
        m.put("base/cfg_oper_reason", r -> ok(r.w.rows("reasons", o -> r.s("type").isEmpty() || eq(o.get("type"), r.s("type")))));
        m.put("base/flags_query", r -> ok(r.w.rows("flags", o -> r.s("flagClass").isEmpty() || eq(o.get("flag_class"), r.s("flagClass")))));
        m.put("base/print/template/list", r -> ok(r.w.rows("print_templates", o -> eq(o.get("temp_type"), r.s("temp_type")))));
        m.put("base/print/template", r -> {
            JSONObject t = r.w.one("print_templates", "rec_id", r.need("template_id", "请选择模板"));
            if (t == null) throw new ErpError("模板不存在");
            return ok(t);
        });
        m.put("crm/customer_query", r -> {
            String q = r.s("name");
            return ok(r.w.rows("customers", o -> q.isEmpty() || o.getString("name").contains(q)
                    || o.getString("nickname").contains(q) || o.getString("mobile").contains(q)));
        });
        m.put("crm/customer_query_by_id", r -> {
            JSONObject c = r.w.one("customers", "customer_id", r.s("customerId"));
            if (c == null) throw new ErpError("客户不存在");
            return ok(c);
        });
        for (String a : new String[]{"feedback", "crash", "dcUpLoad"}) {
            m.put("mobile_api/" + a, r -> {
                if (a.equals("feedback") && r.s("feedback").isEmpty()) throw new ErpError("反馈内容不能为空");
                JSONObject e = new JSONObject(r.p);
                e.put("action", a);
                e.put("created", World.now());
                r.w.t("collected").add(e);
                return ok();
            });
        }
    }

    private static JSONObject account(Req r, String sid) {
        JSONObject a = r.w.one("accounts", "sid", sid);
        if (a == null) throw new ErpError("卖家账号不存在: " + sid);
        return a;
    }

    private static JSONObject pdaSetting(Req r) {
        JSONObject e = r.employee();
        if (e.getJSONObject("pda_setting") == null) e.put("pda_setting", new JSONObject(new java.util.LinkedHashMap<>(r.w.db.getJSONObject("pda_setting"))));
        return e.getJSONObject("pda_setting");
    }

    /**
     * sign = (md5(password) || md5("auth" + sid + nick + hex(md5(password)) + timestamp))^65537 mod n,
     * as the app's LoginManager.buildSignature makes it; opened here with the private exponent.
     */
    private static JSONObject login(Req r) throws Exception {
        JSONObject acc = account(r, r.need("sid", "请输入卖家账号"));
        String nick = r.need("nick", "请输入用户名");
        List<JSONObject> l = r.w.rows("employees", o -> eq(o.get("sid"), acc.get("sid")) && nick.equals(o.getString("nick")));
        if (l.isEmpty()) throw new ErpError("用户不存在: " + nick);
        JSONObject emp = l.get(0);
        byte[] plain = new BigInteger(r.need("sign", "签名错误"), 16).modPow(r.w.privateExponent, r.w.modulus).toByteArray();
        byte[] sig = new byte[32];
        int n = Math.min(plain.length, 32);
        System.arraycopy(plain, plain.length - n, sig, 32 - n, n);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] pw = md5.digest(emp.getString("password").getBytes());
        byte[] auth = md5.digest(("auth" + acc.getString("sid") + nick + hex(pw) + r.s("timestamp")).getBytes());
        if (!Arrays.equals(Arrays.copyOf(sig, 16), pw)) throw new ErpError("密码错误");
        if (!Arrays.equals(Arrays.copyOfRange(sig, 16, 32), auth)) throw new ErpError("签名错误");
        if (emp.getIntValue("is_disabled") == 1) throw new ErpError("账号已停用");
        String token = UUID.randomUUID().toString();
        r.w.sessions.put(token, new JSONObject().fluentPut("account", acc).fluentPut("employee", emp));
        r.newCookie = "ERPSID=" + token;
        JSONObject d = new JSONObject(true);
        d.put("operator_id", emp.getIntValue("employee_id"));
        d.put("employee_no", emp.getString("employee_no"));
        d.put("url", ErpServer.baseUrl());
        d.put("version_name", r.s("version"));
        return ok(d);
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
