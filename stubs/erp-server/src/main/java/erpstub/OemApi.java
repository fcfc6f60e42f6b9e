/*
 * Part of the ERP stand-in (see ErpServer): processing (OEM) work and performance: employees'
 * process steps and performance registered by unique code, custom-process returns shelved in put
 * wall boxes, custom performance registered per order, and packing stock-outs into boxes.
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

final class OemApi {
    private OemApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        m.put("oem/check/employee", r -> {
            JSONObject e = employee(r.w, r.need("employee_no", "请扫描员工编号"));
            return ok(new JSONObject(true).fluentPut("employee_id", e.getIntValue("employee_id")).fluentPut("employee_no", e.get("employee_no")));
        });
        m.put("oem/employee/process/get", r -> ok(r.w.t("process_steps")));
        m.put("oem/performance/register", r -> {
            JSONObject u = r.w.one("oem_uniques", "unique_no", r.need("uniqueNo", "请扫描唯一码"));
            if (u == null) throw new ErpError("唯一码不存在: " + r.s("uniqueNo"));
            String step = r.need("customProcessStepId", "请选择工序");
            if (r.w.one("process_steps", "custom_process_step_id", step) == null) throw new ErpError("工序不存在: " + step);
            JSONArray ids = r.arr("employeeIds");
            if (ids.isEmpty()) throw new ErpError("请扫描员工");
            List<JSONObject> done = r.w.rows("oem_performances", o -> eq(o.get("unique_no"), u.get("unique_no")) && eq(o.get("step"), step));
            if (!done.isEmpty() && !r.flag("overWritten")) throw new ErpError("该唯一码已登记此工序");
            r.w.t("oem_performances").removeAll(done);
            for (Object id : ids) {
                r.w.t("oem_performances").add(new JSONObject(true).fluentPut("unique_no", u.get("unique_no")).fluentPut("step", step)
                        .fluentPut("employee_id", id.toString()).fluentPut("date_time", World.now()).fluentPut("spec_id", u.get("spec_id")));
            }
            return ok(u.getString("unique_no"));
        });
        m.put("oem/my/performance/list", r -> {
            List<JSONObject> mine = mine(r);
            int size = Math.max(1, r.i("pageSize") == 0 ? 20 : r.i("pageSize"));
            int page = Math.max(1, r.i("pageNo"));
            JSONArray list = new JSONArray();
            for (int n = (page - 1) * size; n < Math.min(mine.size(), page * size); n++) {
                JSONObject p = mine.get(n);
                JSONObject u = r.w.one("oem_uniques", "unique_no", p.get("unique_no"));
                JSONObject props = r.w.db.getJSONObject("oem_props");
                list.add(new JSONObject(true).fluentPut("performance", "1").fluentPut("unique_no", p.get("unique_no")).fluentPut("date_time", p.get("date_time"))
                        .fluentPut("custom_spec1", u.get("custom_spec1")).fluentPut("custom_spec_name1", props.get("custom_spec_name1"))
                        .fluentPut("custom_spec2", u.get("custom_spec2")).fluentPut("custom_spec_name2", props.get("custom_spec_name2")));
            }
            return ok(new JSONObject(true).fluentPut("list", list).fluentPut("page_no", page).fluentPut("is_last_page", page * size >= mine.size()));
        });
        m.put("oem/my/performance/data", r -> {
            int n = mine(r).size();
            return ok(new JSONObject(true).fluentPut("first_name", "件数").fluentPut("second_name", "工序").fluentPut("performance", String.valueOf(n))
                    .fluentPut("total_first", String.valueOf(n)).fluentPut("total_second", String.valueOf(r.w.t("process_steps").size())).fluentPut("total_count", String.valueOf(n)));
        });

        // ---- custom-process returns: unique codes shelved into put-wall boxes, later taken down ----
        m.put("oem/refund/wall/query", r -> ok(r.w.rows("pick_walls", o -> r.s("warehouse_id").isEmpty() || eq(o.get("warehouse_id"), r.s("warehouse_id")))));
        m.put("oem/refund/prop/query", r -> ok(r.w.db.getJSONObject("oem_props")));
        m.put("oem/refund/unique/query", r -> {
            JSONObject u = r.w.one("oem_uniques", "unique_no", r.need("query_no", "请扫描唯一码"));
            if (u == null) throw new ErpError("唯一码不存在: " + r.s("query_no"));
            if (eq(u.get("status"), "1")) throw new ErpError("唯一码已上架: " + u.getString("unique_no") + " " + u.getString("box_no"));
            return ok(oemView(r.w, u));
        });
        m.put("oem/refund/recommend/box", r -> {
            String wall = r.need("wall_id", "请选择播种墙");
            JSONObject same = r.w.rows("oem_uniques", o -> eq(o.get("status"), "1") && eq(o.get("wall_id"), wall) && eq(o.get("spec_id"), r.s("spec_id")))
                    .stream().findFirst().orElse(null);
            String box = same != null ? same.getString("box_no") : null;
            for (int n = 1; box == null; n++) {
                String b = "B" + String.format("%03d", n);
                if (r.w.rows("oem_uniques", o -> eq(o.get("wall_id"), wall) && eq(o.get("box_no"), b) && eq(o.get("status"), "1")).isEmpty()) box = b;
            }
            return ok(new JSONObject().fluentPut("box_no", box));
        });
        m.put("oem/refund/up/submit", r -> {
            JSONObject u = r.w.one("oem_uniques", "unique_no", r.need("unique_no", "请扫描唯一码"));
            if (u == null) throw new ErpError("唯一码不存在: " + r.s("unique_no"));
            if (eq(u.get("status"), "1")) throw new ErpError("唯一码已上架: " + u.getString("unique_no"));
            u.put("status", "1");
            u.put("wall_id", r.need("wall_id", "请选择播种墙"));
            u.put("box_no", r.need("box_no", "请扫描箱号"));
            u.put("rec_id", r.w.nextId("rec"));
            for (int n = 1; n <= 6; n++) {
                if (!r.s("custom_spec" + n).isEmpty()) u.put("custom_spec" + n, r.s("custom_spec" + n));
            }
            return ok(u.getString("box_no"));
        });
        m.put("oem/refund/down/query", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject u : r.w.rows("oem_uniques", o -> eq(o.get("status"), "1") && eq(o.get("wall_id"), r.s("wall_id")))) a.add(oemView(r.w, u));
            return ok(a);
        });
        m.put("oem/refund/down/submit", r -> {
            JSONArray ids = r.arr("rec_ids");
            if (ids.isEmpty()) throw new ErpError("请选择下架货品");
            for (Object id : ids) {
                JSONObject u = r.w.one("oem_uniques", "rec_id", id);
                if (u == null || !eq(u.get("status"), "1")) throw new ErpError("货品未上架: " + id);
                u.put("status", "2");
            }
            return ok(String.valueOf(ids.size()));
        });

        // ---- custom performance by order ----
        m.put("sales/custom_performance_list", r -> {
            if (!r.s("employeeNo").isEmpty()) employee(r.w, r.s("employeeNo"));
            return ok(r.w.t("performance_defs"));
        });
        m.put("sales/custom_performance_order_query", r -> {
            perfDef(r);
            JSONObject so = OrderApi.order(r.w, r.need("order_no", "请扫描单号"));
            JSONObject d = new JSONObject(true).fluentPut("order_id", so.get("stockout_id")).fluentPut("goods_list", OrderApi.goods(r.w, so));
            JSONObject o = ok(d);
            o.putAll(d);
            o.put("data", d);
            return o;
        });
        m.put("sales/custom_performance_register", r -> {
            JSONObject e = employee(r.w, r.need("employee_no", "请扫描员工编号"));
            JSONObject def = perfDef(r);
            JSONObject so = OrderApi.order(r.w, r.s("order_id").isEmpty() ? r.need("order_no", "请扫描单号") : r.s("order_id"));
            if (!r.w.rows("custom_performances", o -> eq(o.get("stockout_id"), so.get("stockout_id")) && eq(o.get("performance_id"), def.get("performance_id"))).isEmpty()) {
                throw new ErpError("订单已登记该绩效: " + so.getString("trade_no"));
            }
            r.w.t("custom_performances").add(new JSONObject(true).fluentPut("stockout_id", so.get("stockout_id")).fluentPut("performance_id", def.get("performance_id"))
                    .fluentPut("employee_no", e.get("employee_no")).fluentPut("goods_list", r.rows("goods_list")).fluentPut("created", World.now()));
            return ok();
        });

        // ---- packing: the goods of a stock-out packed into boxes ----
        m.put("stockout/pack_info_get", r -> {
            JSONObject so = r.flag("is_scan_cart") ? cartOrder(r.w, r.need("query_no", "请扫描车牌号")) : OrderApi.order(r.w, r.need("query_no", "请扫描单号"));
            JSONObject o = new JSONObject(true);
            o.put("stockout_id", so.get("stockout_id"));
            o.put("stockout_no", so.get("stockout_no"));
            JSONObject jit = r.w.t("jit_warehouses").getJSONObject(0);
            o.put("jit_warehouse_id", jit.get("jit_warehouse_id"));
            o.put("jit_warehouse_name", jit.get("jit_warehouse_name"));
            JSONArray goods = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal packedAll = BigDecimal.ZERO;
            for (Object x : so.getJSONArray("goods")) {
                JSONObject l = (JSONObject) x;
                BigDecimal packed = packed(r.w, so.getString("stockout_id"), l.getString("spec_id"));
                total = total.add(dec(l.get("num")));
                packedAll = packedAll.add(packed);
                goods.add(r.w.viewOf(l.getString("spec_id")).fluentPut("num", l.get("num")).fluentPut("org_pack_num", str(packed)).fluentPut("pack_num", "0")
                        .fluentPut("diff_num", str(dec(l.get("num")).subtract(packed))));
            }
            o.put("goods_count", str(total));
            o.put("pack_count", str(packedAll));
            o.put("goods_list", goods);
            return ok(o);
        });
        m.put("stockout/pack_confirm", r -> {
            JSONObject so = OrderApi.order(r.w, r.need("stockout_id", "请选择出库单"));
            JSONArray lines = new JSONArray();
            for (Object x : r.rows("goods_list")) {
                JSONObject l = (JSONObject) x;
                String spec = r.w.lineSpec(l);
                BigDecimal n = World.lineNum(l, "pack_num", "num");
                BigDecimal need = BigDecimal.ZERO;
                for (Object y : so.getJSONArray("goods")) {
                    if (eq(((JSONObject) y).get("spec_id"), spec)) need = need.add(dec(((JSONObject) y).get("num")));
                }
                if (packed(r.w, so.getString("stockout_id"), spec).add(n).compareTo(need) > 0) throw new ErpError("装箱数量超过出库数量: " + r.w.spec(spec).getString("goods_name"));
                if (n.signum() > 0) lines.add(new JSONObject(true).fluentPut("spec_id", spec).fluentPut("num", str(n)));
            }
            if (lines.isEmpty()) throw new ErpError("请扫描装箱货品");
            JSONObject pack = new JSONObject(true).fluentPut("stockout_id", so.get("stockout_id")).fluentPut("goods", lines);
            r.w.record("packs", "pack_id", "box_no", "ZX", pack);
            return ok();
        });
        m.put("stockout/packed_order_get", r -> {
            JSONObject so = OrderApi.order(r.w, r.need("stockout_id", "请选择出库单"));
            JSONArray a = new JSONArray();
            for (JSONObject p : r.w.rows("packs", o -> eq(o.get("stockout_id"), so.get("stockout_id")))) {
                JSONArray goods = new JSONArray();
                BigDecimal n = BigDecimal.ZERO;
                for (Object x : p.getJSONArray("goods")) {
                    JSONObject l = (JSONObject) x;
                    n = n.add(dec(l.get("num")));
                    goods.add(r.w.viewOf(l.getString("spec_id")).fluentPut("num", l.get("num")).fluentPut("pack_num", l.get("num")));
                }
                a.add(new JSONObject(true).fluentPut("pack_id", p.get("pack_id")).fluentPut("box_no", p.get("box_no")).fluentPut("pack_count", str(n)).fluentPut("goods_list", goods));
            }
            return ok(a);
        });
        m.put("stockout/pack_del", r -> {
            for (Object id : r.arr("park_list")) {
                JSONObject p = r.w.one("packs", "pack_id", id);
                if (p == null) throw new ErpError("箱子不存在: " + id);
                r.w.t("packs").remove(p);
            }
            return ok();
        });
    }

    private static JSONObject employee(World w, String no) {
        JSONObject e = w.one("employees", "employee_no", no);
        if (e == null) throw new ErpError("员工不存在: " + no);
        return e;
    }

    private static JSONObject perfDef(Req r) {
        JSONObject d = r.w.one("performance_defs", "performance_id", r.need("performance_id", "请选择绩效"));
        if (d == null) throw new ErpError("绩效不存在: " + r.s("performance_id"));
        return d;
    }

    private static List<JSONObject> mine(Req r) {
        String from = r.s("startDate");
        String to = r.s("endDate");
        return r.w.rows("oem_performances", o -> eq(o.get("employee_id"), r.employee().get("employee_id"))
                && (r.s("custom_process_step_id").isEmpty() || eq(o.get("step"), r.s("custom_process_step_id")))
                && (from.isEmpty() || o.getString("date_time").compareTo(from) >= 0) && (to.isEmpty() || o.getString("date_time").substring(0, 10).compareTo(to) <= 0));
    }

    private static JSONObject oemView(World w, JSONObject u) {
        JSONObject g = w.viewOf(u.getString("spec_id"));
        g.putAll(w.db.getJSONObject("oem_props"));
        for (String k : new String[]{"unique_no", "type", "rec_id", "box_no", "custom_spec1", "custom_spec2", "custom_spec3", "custom_spec4", "custom_spec5", "custom_spec6"}) {
            if (u.containsKey(k)) g.put(k, u.get(k));
        }
        g.put("oem_type", u.getIntValue("type"));
        return g;
    }

    private static BigDecimal packed(World w, String stockoutId, String spec) {
        BigDecimal n = BigDecimal.ZERO;
        for (JSONObject p : w.rows("packs", o -> eq(o.get("stockout_id"), stockoutId))) {
            for (Object x : p.getJSONArray("goods")) {
                if (eq(((JSONObject) x).get("spec_id"), spec)) n = n.add(dec(((JSONObject) x).get("num")));
            }
        }
        return n;
    }

    /** The first order of the picking list on the cart (as big-order picking binds a list to a cart). */
    static JSONObject cartOrder(World w, String cartNo) {
        JSONObject list = w.one("picklists", "cart_no", cartNo);
        if (list == null || cartNo.isEmpty()) throw new ErpError("车牌号无装箱单: " + cartNo);
        return w.one("stockouts", "picklist_no", list.getString("picklist_no"));
    }
}
