/*
 * Part of the ERP stand-in (see ErpServer): production (process) orders. An "in" order brings
 * finished goods into stock, an "out" order takes materials out; submit moves the counted goods
 * and the order is done when every line is. Status 0 open, 1 partly done, 2 done.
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

final class ProcessApi {
    private ProcessApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        for (String type : new String[]{"in", "out"}) {
            String base = (type.equals("in") ? "stockin" : "stockout") + "/goods/process/";
            m.put(base + "all/query", r -> {
                JSONArray a = new JSONArray();
                for (JSONObject p : r.w.rows("processes", o -> eq(o.get("type"), type) && !eq(o.get("status"), "2"))) {
                    JSONObject wh = r.w.warehouse(p.getString("warehouse_id"));
                    JSONObject o = new JSONObject(true);
                    for (String k : new String[]{"process_id", "process_no", "producer_id", "producer_name", "created"}) o.put(k, p.get(k));
                    o.put(type + "_warehouse_id", wh.get("warehouse_id"));
                    o.put(type + "_warehouse_name", wh.get("name"));
                    a.add(o);
                }
                return ok(a);
            });
            m.put(base + "check", r -> {
                JSONObject p = process(r, type);
                return ok(new JSONObject(true).fluentPut("process_id", p.get("process_id")).fluentPut("check", true));
            });
            m.put(base + "detail", r -> {
                JSONObject p = process(r, type);
                String whId = p.getString("warehouse_id");
                JSONObject wh = r.w.warehouse(whId);
                JSONArray goods = new JSONArray();
                BigDecimal total = BigDecimal.ZERO;
                for (Object x : p.getJSONArray("detail")) {
                    JSONObject d = (JSONObject) x;
                    BigDecimal left = dec(d.get("num")).subtract(dec(d.get("done_num")));
                    total = total.add(left);
                    JSONObject g = r.w.viewOf(d.getString("spec_id"));
                    String pos = r.w.defaultPosition(whId, d.getString("spec_id"));
                    g.put("src_order_detail_id", d.getIntValue("rec_id"));
                    g.put("rec_id", d.get("rec_id"));
                    g.put("num", str(left));
                    g.put("expect_num", str(left));
                    g.put("check_num", "0");
                    g.put("unit_ratio", 1);
                    g.put("position_id", pos);
                    g.put("position_no", pos == null ? "" : r.w.position(whId, pos).get("position_no"));
                    g.put("stock_num", str(r.w.stockNum(whId, null, d.getString("spec_id"))));
                    g.put("avaliable_num", g.get("stock_num"));   // the stock-out's scan and edit checks read it
                    g.put("modified", p.getOrDefault("modified", p.get("created")));
                    goods.add(g);
                }
                return ok(new JSONObject(true).fluentPut("warehouseNo", wh.get("warehouse_no")).fluentPut("warehouseId", whId)
                        .fluentPut("totalNum", str(total)).fluentPut("goodsList", goods));
            });
            m.put(base + "submit", r -> {
                JSONObject p = process(r, type);
                String whId = p.getString("warehouse_id");
                JSONArray lines = Docs.lines(r.w, whId, r.rows("detail_list"), new String[]{"num", "check_num"});
                if (lines.isEmpty()) throw new ErpError("请扫描货品");
                for (Object x : lines) {
                    JSONObject l = (JSONObject) x;
                    JSONObject d = null;
                    for (Object y : p.getJSONArray("detail")) {
                        JSONObject dy = (JSONObject) y;
                        if (eq(dy.get("rec_id"), l.get("detail_id")) || d == null && eq(dy.get("spec_id"), l.get("spec_id"))) d = dy;
                    }
                    if (d == null) throw new ErpError("货品不在加工单中: " + r.w.spec(l.getString("spec_id")).getString("goods_name"));
                    if (dec(d.get("done_num")).add(dec(l.get("num"))).compareTo(dec(d.get("num"))) > 0) {
                        throw new ErpError("数量超过加工单数量: " + r.w.spec(l.getString("spec_id")).getString("goods_name"));
                    }
                    d.put("done_num", str(dec(d.get("done_num")).add(dec(l.get("num")))));
                }
                JSONObject doc = Docs.open(r.w, type.equals("in") ? "stockins" : "stockout_docs", null, "process", whId, p.getString("process_no"));
                Docs.save(r.w, doc, lines, true);
                boolean done = true;
                for (Object y : p.getJSONArray("detail")) done &= dec(((JSONObject) y).get("done_num")).compareTo(dec(((JSONObject) y).get("num"))) >= 0;
                p.put("status", done ? "2" : "1");
                p.put("modified", World.now());
                return ok(doc.getString(type.equals("in") ? "stockin_no" : "stockout_no"));
            });
        }
        m.put("stockout/goods/process/batch/stock", r -> {
            String whId = r.wh().getString("warehouse_id");
            String batch = r.s("batch_id").isEmpty() || r.s("batch_id").equals("0") ? null : WarehouseApi.batchNo(r.w, r.s("batch_id"));
            BigDecimal n = BigDecimal.ZERO;
            for (JSONObject s : r.w.stocks(whId, r.s("position_id").isEmpty() ? null : r.s("position_id"), r.need("spec_id", "请选择货品"))) {
                if (batch == null || eq(s.get("batch_no"), batch)) n = n.add(dec(s.get("num")));
            }
            return ok(new JSONObject().fluentPut("stock_num", n.intValue()));
        });
    }

    private static JSONObject process(Req r, String type) {
        String key = r.s("process_id").isEmpty() ? r.need("process_no", "请扫描加工单号") : r.s("process_id");
        JSONObject p = r.w.one("processes", "process_id", key);
        if (p == null) p = r.w.one("processes", "process_no", r.s("process_no").isEmpty() ? key : r.s("process_no"));
        if (p == null || !eq(p.get("type"), type)) throw new ErpError("加工单不存在: " + key);
        if (eq(p.get("status"), "2")) throw new ErpError("加工单已完成: " + p.getString("process_no"));
        return p;
    }
}
