/*
 * Part of the ERP stand-in (see ErpServer): counting and stock-taking: count sheets (tally, step
 * count: recorded with the stock they were counted against), position and goods stock-takes that
 * set the stock to the counted number, position checks, count exceptions, stock-take orders (pd).
 */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import static erpstub.Req.ok;
import static erpstub.World.dec;
import static erpstub.World.eq;
import static erpstub.World.str;

final class StockTakeApi {
    private StockTakeApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        // ---- count sheets ----
        m.put("stock/create_stock_count", r -> countAnswer(count(r, null)));
        m.put("stock/create_stock_count_step", r -> {
            JSONObject c = r.s("step").equals("2") ? r.w.one("stock_counts", "count_id", r.need("count_id", "请选择清点单")) : null;
            if (r.s("step").equals("2") && c == null) throw new ErpError("清点单不存在: " + r.s("count_id"));
            return countAnswer(count(r, c));
        });
        m.put("stock/get_stock_count_by_no", r -> {
            JSONObject c = r.w.one("stock_counts", "count_no", r.need("countNo", "请输入清点单号"));
            if (c == null) throw new ErpError("清点单不存在: " + r.s("countNo"));
            JSONObject d = new JSONObject(true);
            for (String k : new String[]{"creator_id", "count_id", "type", "mode", "status", "warehouse_id", "count_no"}) d.put(k, c.get(k));
            JSONObject o = ok(d);
            o.putAll(d);
            o.put("data", d);
            return o;
        });
        m.put("stock/stock_pd_unusual_goods_query", r -> {
            String whId = r.wh("warehouseId", "warehouse_id").getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject c : r.w.rows("stock_counts", o -> eq(o.get("warehouse_id"), whId))) {
                for (Object x : c.getJSONArray("lines")) {
                    JSONObject l = (JSONObject) x;
                    BigDecimal now = r.w.stockNum(whId, l.getString("position_id"), l.getString("spec_id"));
                    if (dec(l.get("num")).compareTo(now) == 0) continue;
                    JSONObject pos = r.w.position(whId, l.getString("position_id"));
                    a.add(r.w.viewOf(l.getString("spec_id")).fluentPut("position_id", pos.get("position_id")).fluentPut("position_no", pos.get("position_no"))
                            .fluentPut("stock_num", str(now)).fluentPut("check_num", "0").fluentPut("num", l.get("num"))
                            .fluentPut("pd_no", c.get("count_no")).fluentPut("warehouse_id", whId));
                }
            }
            return ok(a);
        });

        // ---- stock-takes that set the stock ----
        m.put("stock/fast_batch_pd", r -> {
            String whId = r.wh().getString("warehouse_id");
            for (Object x : r.rows("goods_list")) {
                JSONObject l = (JSONObject) x;
                String pos = l.getString("position_id");
                if (pos != null && pos.startsWith("-")) pos = pos.substring(1); // no position: the default one
                String batch = l.getString("batch_id") == null || l.getString("batch_id").equals("0") ? null : WarehouseApi.batchNo(r.w, l.getString("batch_id"));
                set(r.w, whId, pos, r.w.lineSpec(l), dec(l.get("new_stock")), batch);
            }
            return ok();
        });
        m.put("stock/fast_position_pd", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray list = r.rows("position_list");
            if (list.isEmpty()) throw new ErpError("请扫描货位");
            for (Object x : list) {
                JSONObject p = (JSONObject) x;
                String pos = r.w.position(whId, p.getString("position_id")).getString("position_id");
                JSONArray goods = World.arr(p.get("goods_list"));
                JSONArray counted = new JSONArray();
                for (Object y : goods) {
                    JSONObject g = (JSONObject) y;
                    String spec = r.w.lineSpec(g);
                    counted.add(spec);
                    set(r.w, whId, pos, spec, dec(g.get("new_stock")), null);
                }
                if (r.flag("type")) {
                    // goods on the position that were not counted are set to zero
                    for (JSONObject s : r.w.stocks(whId, pos, null)) {
                        if (!counted.contains(s.getString("spec_id"))) s.put("num", "0");
                    }
                }
            }
            return ok(r.w.nextNo("PD"));
        });
        m.put("stock/stock_pd_check", r -> {
            String whId = r.wh().getString("warehouse_id");
            for (Object x : r.rows("pd_info")) {
                JSONObject p = (JSONObject) x;
                String pos = r.w.position(whId, p.getString("position_id")).getString("position_id");
                for (Object y : World.arr(p.get("goods_info"))) {
                    JSONObject g = (JSONObject) y;
                    String batch = g.getString("batch_id") == null || g.getString("batch_id").equals("0") ? null : WarehouseApi.batchNo(r.w, g.getString("batch_id"));
                    set(r.w, whId, pos, r.w.lineSpec(g), World.lineNum(g, "input_num", "num"), batch);
                }
            }
            return ok();
        });
        m.put("stock/stock_pd_goods_query", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONObject g = r.w.viewOf(r.need("spec_id", "请选择货品"));
            JSONArray rows = new JSONArray();
            for (JSONObject s : r.w.stocks(whId, null, g.getString("spec_id"))) rows.add(r.w.stockView(s).fluentPut("pd_num", s.get("num")));
            g.put("stock_num", str(r.w.stockNum(whId, null, g.getString("spec_id"))));
            g.put("warehouse_id", whId);
            g.put("goods_info", rows);
            return ok(g);
        });

        // ---- stock-take orders (pd_orders: status 0 open, 1 counting, 2 done) ----
        m.put("stock/pd/order/query", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject pd : r.w.rows("pd_orders", o -> eq(o.get("warehouse_id"), whId) && o.getIntValue("status") < 2)) a.add(pdView(r.w, pd, false));
            return ok(a);
        });
        m.put("stock/pd/order/detail", r -> ok(pdView(r.w, pd(r.w, r.need("pd_id", "请选择盘点单")), true)));
        m.put("stock/pd/order/check", r -> {
            JSONObject pd = pd(r.w, r.need("pdNo", "请扫描盘点单号"));
            if (!eq(pd.get("warehouse_id"), r.wh().get("warehouse_id"))) throw new ErpError("盘点单不属于当前仓库: " + pd.getString("pd_no"));
            return ok(new JSONObject(true).fluentPut("pd_id", pd.get("pd_id")).fluentPut("mode", pd.getIntValue("mode")));
        });
        m.put("stock/pd/sn/query", r -> ok(r.w.rows("pd_sns", o -> eq(o.get("pd_detail_id"), r.s("rec_id")))));
        m.put("stock/pd/sn/insert", r -> {
            JSONObject pd = pd(r.w, r.need("pd_id", "请选择盘点单"));
            JSONObject d = pdLine(pd, r.need("pd_detail_id", "请选择货品"));
            String sn = r.need("sn", "请扫描序列号");
            if (!r.w.rows("pd_sns", o -> eq(o.get("sn"), sn) && eq(o.get("pd_id"), pd.get("pd_id"))).isEmpty()) throw new ErpError("序列号已盘点: " + sn);
            JSONObject s = new JSONObject(true).fluentPut("rec_id", Integer.parseInt(r.w.nextId("rec"))).fluentPut("pd_id", pd.get("pd_id"))
                    .fluentPut("pd_detail_id", d.get("rec_id")).fluentPut("spec_id", d.get("spec_id")).fluentPut("sn", sn).fluentPut("status", 0).fluentPut("created", World.now());
            r.w.t("pd_sns").add(s);
            d.put("check_num", str(dec(d.get("check_num")).add(BigDecimal.ONE)));
            return ok(new JSONObject().fluentPut("rec_id", s.get("rec_id")));
        });
        m.put("stock/pd/sn/delete", r -> {
            JSONObject s = r.w.one("pd_sns", "rec_id", r.need("rec_id", "请选择序列号"));
            if (s == null) throw new ErpError("序列号不存在");
            r.w.t("pd_sns").remove(s);
            JSONObject d = pdLine(pd(r.w, s.getString("pd_id")), s.getString("pd_detail_id"));
            d.put("check_num", str(dec(d.get("check_num")).subtract(BigDecimal.ONE).max(BigDecimal.ZERO)));
            return ok("");
        });
        m.put("stock/pd/sn/submit", r -> {
            JSONObject pd = pd(r.w, r.s("pd_id").isEmpty() ? r.need("pd_no", "请选择盘点单") : r.s("pd_id"));
            if (pd.getIntValue("status") == 2) throw new ErpError("盘点单已完成: " + pd.getString("pd_no"));
            for (Object x : r.rows("detail_list")) {
                JSONObject l = (JSONObject) x;
                String rid = l.getString("pd_detail_id") != null ? l.getString("pd_detail_id") : l.getString("rec_id");
                JSONObject d = rid != null ? pdLine(pd, rid) : null;
                if (d == null) {
                    String spec = r.w.lineSpec(l);
                    String pos = r.w.linePosition(pd.getString("warehouse_id"), l);
                    for (Object y : pd.getJSONArray("detail")) {
                        if (eq(((JSONObject) y).get("spec_id"), spec) && eq(((JSONObject) y).get("position_id"), pos)) d = (JSONObject) y;
                    }
                    if (d == null) pd.getJSONArray("detail").add(d = new JSONObject(true).fluentPut("rec_id", r.w.nextId("rec")).fluentPut("spec_id", spec).fluentPut("position_id", pos));
                }
                d.put("check_num", str(World.lineNum(l, "input_num", "check_num", "num")));
            }
            pd.put("status", 1);
            if (r.flag("submit")) {
                for (Object y : pd.getJSONArray("detail")) {
                    JSONObject d = (JSONObject) y;
                    if (d.get("check_num") != null) set(r.w, pd.getString("warehouse_id"), d.getString("position_id"), d.getString("spec_id"), dec(d.get("check_num")), null);
                }
                pd.put("status", 2);
            }
            return ok(pd.getString("pd_no"));
        });
    }

    /** Sets the stock of spec at the position (or its default) to n. */
    static void set(World w, String whId, String pos, String spec, BigDecimal n, String batch) {
        String p = pos == null || pos.isEmpty() || pos.equals("0") ? w.defaultPosition(whId, spec) : w.position(whId, pos).getString("position_id");
        if (p == null) throw new ErpError("请指定货位: " + w.spec(spec).getString("goods_name"));
        BigDecimal now = BigDecimal.ZERO;
        for (JSONObject s : w.stocks(whId, p, spec)) {
            if (batch == null || eq(s.get("batch_no"), batch)) now = now.add(dec(s.get("num")));
        }
        if (n.compareTo(now) != 0) w.move(whId, p, spec, n.subtract(now), batch, null);
    }

    private static JSONObject count(Req r, JSONObject c) {
        String whId = r.wh().getString("warehouse_id");
        JSONArray lines = new JSONArray();
        for (Object x : r.rows("goods_list")) {
            JSONObject l = (JSONObject) x;
            String spec = r.w.lineSpec(l);
            String pos = r.w.linePosition(whId, l);
            lines.add(new JSONObject(true).fluentPut("spec_id", spec).fluentPut("position_id", pos).fluentPut("num", str(World.lineNum(l, "num")))
                    .fluentPut("stock_num", str(r.w.stockNum(whId, pos, spec))).fluentPut("remark", l.get("remark")));
        }
        if (lines.isEmpty()) throw new ErpError("请添加货品");
        if (c == null) {
            c = new JSONObject(true);
            c.put("warehouse_id", whId);
            c.put("type", r.s("type"));
            c.put("mode", "0");
            c.put("status", "1");
            c.put("creator_id", r.employee().getString("employee_id"));
            c.put("remark", r.s("remark"));
            c.put("lines", new JSONArray());
            r.w.record("stock_counts", "count_id", "count_no", "QD", c);
        }
        c.getJSONArray("lines").addAll(lines);
        return c;
    }

    private static JSONObject countAnswer(JSONObject c) {
        JSONObject d = new JSONObject(true).fluentPut("count_id", c.get("count_id")).fluentPut("count_no", c.get("count_no"));
        JSONObject o = ok(d);
        o.putAll(d);
        o.put("data", d);
        return o;
    }

    private static JSONObject pd(World w, String idOrNo) {
        JSONObject pd = w.one("pd_orders", "pd_id", idOrNo);
        if (pd == null) pd = w.one("pd_orders", "pd_no", idOrNo);
        if (pd == null) throw new ErpError("盘点单不存在: " + idOrNo);
        return pd;
    }

    private static JSONObject pdLine(JSONObject pd, String recId) {
        for (Object x : pd.getJSONArray("detail")) {
            if (eq(((JSONObject) x).get("rec_id"), recId)) return (JSONObject) x;
        }
        throw new ErpError("盘点明细不存在: " + recId);
    }

    private static JSONObject pdView(World w, JSONObject pd, boolean detail) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"pd_id", "pd_no", "created", "status", "mode", "is_sn_enable"}) o.put(k, pd.get(k));
        o.put("warehouse_name", w.warehouse(pd.getString("warehouse_id")).get("name"));
        if (detail) {
            JSONArray a = new JSONArray();
            for (Object x : pd.getJSONArray("detail")) {
                JSONObject d = (JSONObject) x;
                JSONObject pos = w.position(pd.getString("warehouse_id"), d.getString("position_id"));
                JSONObject g = w.viewOf(d.getString("spec_id"));
                g.put("rec_id", d.get("rec_id"));
                g.put("pd_id", pd.get("pd_id"));
                g.put("pd_no", pd.get("pd_no"));
                g.put("position_id", pos.get("position_id"));
                g.put("position_no", pos.get("position_no"));
                g.put("stock_num", str(w.stockNum(pd.getString("warehouse_id"), pos.getString("position_id"), d.getString("spec_id"))));
                g.put("old_num", g.get("stock_num"));
                g.put("check_num", d.get("check_num") == null ? "0" : d.get("check_num"));
                g.put("num", g.get("check_num"));
                g.put("input_num", g.get("check_num"));
                a.add(g);
            }
            o.put("detail_list", a);
        }
        return o;
    }
}
