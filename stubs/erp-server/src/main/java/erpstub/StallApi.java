/*
 * Part of the ERP stand-in (see ErpServer): stall (market vendor) work. A stall order lists
 * unique codes bought at a stall for sales orders; unique status: 0 to pick, 1 picked at the
 * stall, 2 arrived in the warehouse (it then lies on the order line's position until consigned).
 * A code's print_status: 0 unprinted, 2 printed.
 */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static erpstub.Req.ok;
import static erpstub.World.dec;
import static erpstub.World.eq;
import static erpstub.World.str;

final class StallApi {
    private StallApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        m.put("stall/stall_order_list_query", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject s : r.w.rows("stall_orders", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("status"), "0"))) {
                a.add(new JSONObject(true).fluentPut("stall_no", s.get("stall_no")).fluentPut("creator_name", s.get("creator_name"))
                        .fluentPut("created", s.get("created")).fluentPut("total_num", String.valueOf(s.getJSONArray("goods").size())));
            }
            return ok(a);
        });
        m.put("stall/stall_goods_query_by_stall_no", r -> {
            JSONObject s = stall(r.w, r.need("stall_no", "请扫描档口单号"));
            JSONArray a = new JSONArray();
            for (Object x : s.getJSONArray("goods")) {
                JSONObject u = (JSONObject) x;
                JSONObject g = null;
                for (Object y : a) {
                    if (eq(((JSONObject) y).get("spec_id"), u.get("spec_id"))) g = (JSONObject) y;
                }
                if (g == null) {
                    a.add(g = r.w.viewOf(u.getString("spec_id")).fluentPut("num", "0").fluentPut("check_num", "0").fluentPut("stall_goods", new JSONArray()));
                    g.put("position_no", position(r.w, s, u).get("position_no"));
                }
                g.put("num", str(dec(g.get("num")).add(BigDecimal.ONE)));
                g.getJSONArray("stall_goods").add(new JSONObject(true).fluentPut("unique_code", u.get("unique_code")).fluentPut("code_type", "1"));
            }
            return ok(a);
        });
        m.put("stall/stall_order_confirm", r -> {
            JSONObject s = stall(r.w, r.need("stall_no", "请扫描档口单号"));
            if (!eq(s.get("status"), "0")) throw new ErpError("档口单已确认: " + s.getString("stall_no"));
            s.put("status", "1");
            for (Object x : s.getJSONArray("goods")) {
                if (eq(((JSONObject) x).get("status"), "0")) ((JSONObject) x).put("status", "1");
            }
            return ok();
        });
        m.put("stall/stall_unique_code_query", r -> {
            JSONObject u = unique(r.w, r.need("unique_code", "请扫描唯一码"));
            JSONObject g = uniqueView(r.w, u);
            g.put("status", u.get("status"));
            g.put("checkNum", "0");
            return ok(g);
        });
        m.put("stall/arrived_pick", r -> {
            JSONObject u = unique(r.w, r.need("unique_code", "请扫描唯一码"));
            if (eq(u.get("status"), "2")) throw new ErpError("唯一码已到货: " + u.getString("unique_code"));
            arrive(r.w, u);
            JSONObject so = OrderApi.order(r.w, u.getString("stockout_id"));
            JSONObject t = new JSONObject(true);
            for (String k : new String[]{"trade_no", "trade_id", "stockout_no", "stockout_id", "logistics_id"}) t.put(k, so.get(k));
            JSONArray goods = new JSONArray();
            int arrived = 0;
            for (JSONObject x : uniquesOf(r.w, so.getString("stockout_id"))) {
                if (eq(x.get("status"), "2")) arrived++;
                goods.add(uniqueView(r.w, x).fluentPut("status", x.get("status")));
            }
            t.put("goods_list", goods);
            t.put("goods_count", String.valueOf(goods.size()));
            t.put("arrived_count", String.valueOf(arrived));
            t.put("unarrived_count", String.valueOf(goods.size() - arrived));
            t.put("is_complete", arrived == goods.size() ? "1" : "0");
            t.put("is_single", goods.size() == 1 ? "1" : "0");
            t.put("box_no", so.getString("stockout_id"));
            t.put("is_print", false);
            // the code has arrived, but an order that can't go out is only shown, with the reason
            t.put("error_msg", eq(so.get("status"), "95") ? "订单已发货" : eq(so.get("status"), "5") ? "订单已取消"
                    : so.getBooleanValue("block") ? "订单已拦截" : "");
            return ok(t);
        });
        // claim goods: pick unique codes at the stall, then stock them in on arrival
        m.put("stall/pick/unique/query", r -> ok(uniqueView(r.w, unique(r.w, r.need("unique_code", "请扫描唯一码")))));
        m.put("stall/stockin/unique/query", r -> ok(uniqueView(r.w, unique(r.w, r.need("unique_code", "请扫描唯一码")))));
        m.put("stall/pick/unique/submit", r -> {
            JSONArray errors = new JSONArray();
            for (Object code : r.arr("unique_code_list")) {
                JSONObject u = uniqueOrNull(r.w, code.toString());
                String err = u == null ? "唯一码不存在" : !eq(u.get("status"), "0") ? "唯一码已拿货" : null;
                if (err != null) errors.add(new JSONObject(true).fluentPut("unique_code", code).fluentPut("error", err));
                else u.put("status", "1");
            }
            return ok(errors);
        });
        m.put("stall/stockin/unique/submit", r -> {
            for (Object code : r.arr("unique_code_list")) {
                JSONObject u = unique(r.w, code.toString());
                if (eq(u.get("status"), "2")) throw new ErpError("唯一码已入库: " + code);
            }
            for (Object code : r.arr("unique_code_list")) arrive(r.w, unique(r.w, code.toString()));
            return ok("");
        });

        // ---- label printing ----
        m.put("stall/print/order/list", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject s : stalls(r)) a.add(printOrder(r.w, s, s.getJSONArray("goods").toJavaList(JSONObject.class)));
            return ok(a);
        });
        m.put("stall/print/provider/list", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject p : r.w.rows("providers", o -> r.s("provider_group").isEmpty() || eq(o.get("provider_group"), r.s("provider_group")))) {
                List<JSONObject> us = new java.util.ArrayList<>();
                for (JSONObject s : stalls(r)) {
                    if (eq(s.get("provider_id"), p.get("provider_id"))) us.addAll(s.getJSONArray("goods").toJavaList(JSONObject.class));
                }
                if (us.isEmpty()) continue;
                JSONObject o = printOrder(r.w, null, us);
                o.put("provider_id", p.get("provider_id"));
                o.put("provider_name", p.get("provider_name"));
                o.put("provider_group", p.get("provider_group"));
                o.put("provider_mode", true);
                a.add(o);
            }
            return ok(a);
        });
        m.put("stall/print/order/detail", r -> {
            JSONObject s = stall(r.w, r.need("stall_no", "请选择档口单"));
            JSONArray a = new JSONArray();
            for (Object x : s.getJSONArray("goods")) a.add(uniqueView(r.w, (JSONObject) x));
            return ok(a);
        });
        m.put("stall/print/provider/detail", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject s : r.w.rows("stall_orders", o -> eq(o.get("provider_id"), r.s("provider_id")))) {
                for (Object x : s.getJSONArray("goods")) a.add(uniqueView(r.w, (JSONObject) x));
            }
            return ok(a);
        });
        m.put("stall/print/data", r -> {
            JSONArray a = new JSONArray();
            for (Object code : r.arr("unique_list")) {
                JSONObject v = uniqueView(r.w, unique(r.w, code.toString()));
                JSONObject s = stall(r.w, v.getString("stall_no"));
                v.put("address", s.get("address"));
                v.put("barcode", r.w.spec(v.getString("spec_id")).get("barcode"));
                a.add(v);
            }
            return ok(a);
        });
        m.put("stall/batch/print/start", r -> {
            JSONArray a = new JSONArray();
            // the answer lists the codes that can't be printed (the app prints only when it is empty)
            for (Object code : r.arr("unique_list")) {
                if (uniqueOrNull(r.w, code.toString()) == null) a.add(new JSONObject(true).fluentPut("unique_code", code.toString()).fluentPut("error", "唯一码不存在"));
            }
            return ok(a);
        });
        m.put("stall/batch/print/end", r -> {
            for (Object code : r.arr("unique_list")) unique(r.w, code.toString()).put("print_status", 2);
            return ok("");
        });
        m.put("stall/update/print/status", r -> {
            for (Object code : r.arr("unique_list")) unique(r.w, code.toString()).put("print_status", r.i("code_print_status"));
            return ok("");
        });
    }

    private static JSONObject stall(World w, String no) {
        JSONObject s = w.one("stall_orders", "stall_no", no);
        if (s == null) throw new ErpError("档口单不存在: " + no);
        return s;
    }

    private static List<JSONObject> stalls(Req r) {
        String from = r.s("create_time_from");
        String to = r.s("create_time_to");
        return r.w.rows("stall_orders", o -> (r.s("warehouse_id").isEmpty() || eq(o.get("warehouse_id"), r.s("warehouse_id")))
                && (from.isEmpty() || o.getString("created").compareTo(from) >= 0) && (to.isEmpty() || o.getString("created").substring(0, 10).compareTo(to) <= 0)
                && (r.s("print_status").isEmpty() || r.s("print_status").equals("-1")
                || o.getJSONArray("goods").stream().allMatch(u -> ((JSONObject) u).getIntValue("print_status") == 2) == r.s("print_status").equals("1")));
    }

    private static JSONObject uniqueOrNull(World w, String code) {
        for (JSONObject s : w.rows("stall_orders", o -> true)) {
            for (Object x : s.getJSONArray("goods")) {
                JSONObject u = (JSONObject) x;
                if (code.equals(u.getString("unique_code"))) {
                    u.put("stall_no", s.get("stall_no"));
                    return u;
                }
            }
        }
        return null;
    }

    private static JSONObject unique(World w, String code) {
        JSONObject u = uniqueOrNull(w, code);
        if (u == null) throw new ErpError("唯一码不存在: " + code);
        return u;
    }

    private static List<JSONObject> uniquesOf(World w, String stockoutId) {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject s : w.rows("stall_orders", o -> true)) {
            for (Object x : s.getJSONArray("goods")) {
                if (eq(((JSONObject) x).get("stockout_id"), stockoutId)) out.add((JSONObject) x);
            }
        }
        return out;
    }

    /** The unique code reaches the warehouse: one piece onto its order line's position. */
    private static void arrive(World w, JSONObject u) {
        JSONObject p = position(w, stall(w, u.getString("stall_no")), u);
        w.move(p.getString("warehouse_id"), p.getString("position_id"), u.getString("spec_id"), BigDecimal.ONE, null, null);
        u.put("status", "2");
    }

    /** The unique code's position (of stall order s): its order line's, else where its goods lie. */
    private static JSONObject position(World w, JSONObject s, JSONObject u) {
        JSONObject so = u.getString("stockout_id") == null ? null : OrderApi.order(w, u.getString("stockout_id"));
        String whId = so == null ? s.getString("warehouse_id") : so.getString("warehouse_id");
        String pos = null;
        if (so != null) {
            for (Object x : so.getJSONArray("goods")) {
                if (eq(((JSONObject) x).get("spec_id"), u.get("spec_id"))) pos = ((JSONObject) x).getString("position_id");
            }
        }
        return w.position(whId, w.linePosition(whId, new JSONObject().fluentPut("spec_id", u.get("spec_id")).fluentPut("position_id", pos)));
    }

    private static JSONObject uniqueView(World w, JSONObject u) {
        JSONObject g = w.viewOf(u.getString("spec_id"));
        JSONObject s = w.one("stall_orders", "stall_no", u.get("stall_no"));
        JSONObject p = s == null ? null : w.one("providers", "provider_id", s.get("provider_id"));
        g.put("unique_code", u.get("unique_code"));
        g.put("stall_no", u.get("stall_no"));
        g.put("code_print_status", u.getString("print_status"));
        g.put("purchase_price", g.get("wholesale_price"));
        g.put("price", g.get("wholesale_price"));
        g.put("warehouse_id", s == null ? null : s.get("warehouse_id"));
        if (p != null) {
            g.put("provider_id", p.get("provider_id"));
            g.put("provider_name", p.get("provider_name"));
            g.put("provider_list", new JSONArray().fluentAdd(p));
        }
        return g;
    }

    private static JSONObject printOrder(World w, JSONObject s, List<JSONObject> us) {
        JSONObject o = new JSONObject(true);
        if (s != null) {
            JSONObject p = w.one("providers", "provider_id", s.get("provider_id"));
            o.put("stall_no", s.get("stall_no"));
            o.put("address", s.get("address"));
            o.put("order_created", s.get("created"));
            o.put("order_remark", s.get("remark"));
            o.put("provider_id", p.get("provider_id"));
            o.put("provider_name", p.get("provider_name"));
            o.put("provider_group", p.get("provider_group"));
            o.put("purchaser_name", s.get("creator_name"));
        }
        JSONArray printed = new JSONArray();
        JSONArray left = new JSONArray();
        for (JSONObject u : us) (u.getIntValue("print_status") == 2 ? printed : left).add(u.getString("unique_code"));
        o.put("code_type", 1);
        o.put("goods_num", us.size());
        o.put("print_status", left.isEmpty() ? 1 : 0);
        o.put("print_list", printed);
        o.put("no_print_list", left);
        return o;
    }
}
