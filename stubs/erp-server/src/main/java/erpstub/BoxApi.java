/*
 * Part of the ERP stand-in (see ErpServer): boxes. A box is {box_id, box_no, warehouse_id,
 * position_id, status, goods}; status 0 made (goods not in stock), 1 in stock on its position,
 * 2 out (stocked out or in transit), 3 dismantled. Box stock-in / stock-out / transfer move the
 * box's goods with it.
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

final class BoxApi {
    private BoxApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        m.put("stock/new_boxing_order", r -> {
            JSONArray goods = r.rows("goods_list");
            if (goods.isEmpty()) throw new ErpError("请添加货品");
            JSONObject b = newBox(r, r.s("box_no"));
            for (Object x : goods) {
                JSONObject l = (JSONObject) x;
                b.getJSONArray("goods").add(new JSONObject(true).fluentPut("spec_id", r.w.lineSpec(l)).fluentPut("num", str(World.lineNum(l, "num")))
                        .fluentPut("sn_list", World.arr(l.get("sn_list"))));
            }
            b.put("batch_no", r.s("batch_no"));
            b.put("expire_date", r.s("expire_date"));
            return ok(b.getString("box_no"));
        });
        m.put("stock/new_transfer_boxing_order", r -> {
            String whId = r.wh().getString("warehouse_id");
            String to = r.w.position(whId, r.need("to_position_id", "请扫描目标货位")).getString("position_id");
            JSONObject b = newBox(r, r.s("box_no"));
            for (Object x : r.rows("goods_list")) {
                JSONObject l = (JSONObject) x;
                String spec = r.w.lineSpec(l);
                BigDecimal n = World.lineNum(l, "num");
                r.w.move(whId, r.w.linePosition(whId, l), spec, n.negate(), l.getString("batch_no"), null);
                r.w.move(whId, to, spec, n, l.getString("batch_no"), null);
                b.getJSONArray("goods").add(new JSONObject(true).fluentPut("spec_id", spec).fluentPut("num", str(n)));
            }
            if (b.getJSONArray("goods").isEmpty()) throw new ErpError("请添加货品");
            b.put("warehouse_id", whId);
            b.put("position_id", to);
            b.put("status", "1");
            JSONObject d = new JSONObject(true).fluentPut("stockout_id", b.get("box_id")).fluentPut("box_no", b.get("box_no"));
            JSONObject o = ok(d);
            o.putAll(d);
            o.put("data", d);
            return o;
        });
        m.put("stock/box_code_detail_query", r -> {
            JSONObject b = box(r.w, r.need("box_no", "请扫描箱码"));
            if (!r.s("warehouse_id").isEmpty() && b.getString("warehouse_id") != null && !eq(b.get("warehouse_id"), r.s("warehouse_id"))
                    && eq(b.get("status"), "1")) throw new ErpError("箱子不在当前仓库: " + b.getString("box_no"));
            // operation 3: a box to stock out must be in stock
            if (r.s("operation").equals("3") && !eq(b.get("status"), "1")) throw new ErpError("箱子不在库: " + b.getString("box_no"));
            return ok(boxView(r.w, b));
        });
        m.put("stock/boxing/stock/detail", r -> {
            JSONArray a = new JSONArray();
            for (Object x : r.rows("list")) {
                JSONObject l = (JSONObject) x;
                String whId = l.getString("warehouse_id");
                JSONObject row = new JSONObject().fluentPut("warehouse_id", whId).fluentPut("position_id", r.w.position(whId, l.getString("position_id")).get("position_id"))
                        .fluentPut("spec_id", r.w.lineSpec(l)).fluentPut("num", str(r.w.stockNum(whId, l.getString("position_id"), l.getString("spec_id"))));
                a.add(r.w.stockView(row));
            }
            return ok(a);
        });
        m.put("stock/new/boxing/sn/check", r -> {
            JSONObject s = r.w.one("sns", "sn", r.need("sn", "请扫描序列号"));
            if (s == null || !eq(s.get("status"), "1") || !eq(s.get("spec_id"), r.s("spec_id")) || !eq(s.get("warehouse_id"), r.s("warehouse_id"))) {
                throw new ErpError("序列号不在库: " + r.s("sn"));
            }
            return ok(new JSONObject(true).fluentPut("sn_id", r.w.t("sns").indexOf(s) + 1).fluentPut("sn", s.get("sn")));
        });
        // each step stocks in the listed boxes that are not in stock yet
        m.put("stockin/boxing_step_stockin", r -> {
            String whId = r.wh().getString("warehouse_id");
            String pos = r.w.position(whId, r.need("position_no", "请扫描货位")).getString("position_id");
            JSONObject doc = Docs.open(r.w, "stockins", r.s("stockin_no"), "box", whId, r.s("outer_no"));
            JSONArray lines = World.arr(doc.get("lines"));
            for (Object no : r.arr("box_list")) {
                JSONObject b = box(r.w, no.toString());
                if (!eq(b.get("status"), "0")) continue;
                for (Object g : b.getJSONArray("goods")) {
                    JSONObject l = new JSONObject(true);
                    l.putAll((JSONObject) g);
                    l.put("position_id", pos);
                    if (b.getString("batch_no") != null && !b.getString("batch_no").isEmpty()) l.fluentPut("batch_no", b.get("batch_no")).put("expire_date", b.get("expire_date"));
                    r.w.move(whId, pos, l.getString("spec_id"), dec(l.get("num")), l.getString("batch_no"), l.getString("expire_date"));
                    r.w.moveSns(whId, l, true);
                    lines.add(l);
                }
                b.fluentPut("status", "1").fluentPut("warehouse_id", whId).put("position_id", pos);
            }
            doc.put("lines", lines);
            if (r.i("step_flag") >= 3) doc.put("status", "done");
            return Docs.answer(doc, "入库成功");
        });
        m.put("stockout/boxing_step_stockout", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONObject doc = Docs.open(r.w, "stockout_docs", r.s("stockout_no"), "box", whId, r.s("outer_no"));
            JSONArray lines = World.arr(doc.get("lines"));
            for (Object no : r.arr("box_list")) {
                JSONObject b = box(r.w, no.toString());
                if (!eq(b.get("status"), "1")) throw new ErpError("箱子不在库: " + b.getString("box_no"));
                if (!eq(b.get("warehouse_id"), whId)) throw new ErpError("箱子不在当前仓库: " + b.getString("box_no"));
                for (Object g : b.getJSONArray("goods")) {
                    JSONObject l = (JSONObject) g;
                    r.w.move(whId, b.getString("position_id"), l.getString("spec_id"), dec(l.get("num")).negate(), b.getString("batch_no"), null);
                    lines.add(new JSONObject(true).fluentPut("spec_id", l.get("spec_id")).fluentPut("num", l.get("num")).fluentPut("position_id", b.get("position_id")));
                }
                b.put("status", "2");
            }
            doc.put("lines", lines);
            if (r.i("step") >= 3) doc.put("status", "done");
            JSONObject d = new JSONObject(true).fluentPut("stockout_no", doc.get("stockout_no")).fluentPut("stockout_id", doc.get("stockout_id"));
            JSONObject o = ok(d);
            o.putAll(d);
            o.put("data", d);
            return o;
        });
        ErpServer.Handler transfer = r -> {
            boolean dismantle = r.path.endsWith("dismantle_box");
            String from = r.wh("from_warehouse_id").getString("warehouse_id");
            String to = r.s("to_warehouse_id").isEmpty() ? from : r.wh("to_warehouse_id").getString("warehouse_id");
            JSONArray boxes = r.rows("box_list");
            if (boxes.isEmpty()) throw new ErpError("请扫描箱码");
            for (Object x : boxes) {
                JSONObject l = (JSONObject) x;
                JSONObject b = l.getString("box_id") != null ? r.w.one("boxes", "box_id", l.getString("box_id")) : box(r.w, l.getString("box_no"));
                if (b == null) throw new ErpError("箱码不存在: " + l.getString("box_id"));
                String tp = l.getString("to_position_id");
                if (eq(b.get("status"), "1")) {
                    // leaves its position (in transit until placed)
                    for (Object g : b.getJSONArray("goods")) {
                        r.w.move(b.getString("warehouse_id"), b.getString("position_id"), ((JSONObject) g).getString("spec_id"), dec(((JSONObject) g).get("num")).negate(), b.getString("batch_no"), null);
                    }
                    b.put("status", "2");
                }
                if (tp != null && !tp.equals("0") && eq(b.get("status"), "2")) {
                    String pos = r.w.position(to, tp).getString("position_id");
                    for (Object g : b.getJSONArray("goods")) {
                        r.w.move(to, pos, ((JSONObject) g).getString("spec_id"), dec(((JSONObject) g).get("num")), b.getString("batch_no"), b.getString("expire_date"));
                    }
                    b.fluentPut("status", dismantle ? "3" : "1").fluentPut("warehouse_id", to).put("position_id", pos);
                }
                if (dismantle) place(r.w, b, to, World.arr(l.get("goods_list")));
            }
            JSONObject d = new JSONObject(true).fluentPut("transfer_id", r.s("transfer_id").isEmpty() || r.s("transfer_id").equals("0") ? r.w.nextId("transfers") : r.s("transfer_id"))
                    .fluentPut("transfer_no", r.s("transfer_no").isEmpty() ? r.w.nextNo("DB") : r.s("transfer_no"));
            JSONObject o = ok(d);
            o.putAll(d);
            o.put("data", d);
            return o;
        };
        m.put("stock/stock_transfer_distribute_box", transfer);
        m.put("stock/stock_transfer_distribute_dismantle_box", transfer);
    }

    /** Unboxing: the box's goods lines that name a target position go onto it; the box is dismantled once all its goods are placed. */
    private static void place(World w, JSONObject b, String to, JSONArray lines) {
        for (Object x : lines) {
            JSONObject l = (JSONObject) x;
            String tp = l.getString("to_position_id");
            if (tp == null || tp.equals("0")) continue;
            if (!eq(b.get("status"), "2")) throw new ErpError("箱子不在途: " + b.getString("box_no"));
            JSONObject g = null;
            for (Object y : b.getJSONArray("goods")) {
                if (eq(((JSONObject) y).get("spec_id"), l.get("spec_id"))) g = (JSONObject) y;
            }
            BigDecimal n = World.lineNum(l, "transfer_out_num");
            if (g == null || dec(g.get("placed")).add(n).compareTo(dec(g.get("num"))) > 0) throw new ErpError("调入数量超过箱内数量: " + b.getString("box_no"));
            w.move(to, w.position(to, tp).getString("position_id"), g.getString("spec_id"), n, b.getString("batch_no"), b.getString("expire_date"));
            g.put("placed", str(dec(g.get("placed")).add(n)));
        }
        boolean all = !lines.isEmpty() && b.getJSONArray("goods").stream().allMatch(y -> dec(((JSONObject) y).get("placed")).compareTo(dec(((JSONObject) y).get("num"))) == 0);
        if (all) b.fluentPut("status", "3").fluentPut("warehouse_id", to).remove("position_id");
    }

    private static JSONObject newBox(Req r, String no) {
        if (no != null && !no.isEmpty() && r.w.one("boxes", "box_no", no) != null) throw new ErpError("箱码已存在: " + no);
        JSONObject b = new JSONObject(true);
        b.put("status", "0");
        b.put("remark", r.s("remark"));
        b.put("creator_id", r.employee().getIntValue("employee_id"));
        b.put("goods", new JSONArray());
        r.w.record("boxes", "box_id", "box_no", "XM", b);
        if (no != null && !no.isEmpty()) b.put("box_no", no);
        return b;
    }

    static JSONObject box(World w, String no) {
        JSONObject b = w.one("boxes", "box_no", no);
        if (b == null) throw new ErpError("箱码不存在: " + no);
        return b;
    }

    private static JSONObject boxView(World w, JSONObject b) {
        JSONObject o = new JSONObject(true);
        o.putAll(b);
        o.remove("goods");
        o.put("warehouse_id", b.getIntValue("warehouse_id"));
        // the status as the app reads it (box transfer): 15 in stock, 12 out and in transit; the other states keep their number
        int status = b.getIntValue("status");
        o.put("status", status == 1 ? 15 : status == 2 ? 12 : status);
        if (b.getString("position_id") != null) o.put("position_no", w.position(b.getString("warehouse_id"), b.getString("position_id")).get("position_no"));
        JSONArray goods = new JSONArray();
        BigDecimal n = BigDecimal.ZERO;
        for (Object x : b.getJSONArray("goods")) {
            JSONObject l = (JSONObject) x;
            n = n.add(dec(l.get("num")));
            goods.add(w.viewOf(l.getString("spec_id")).fluentPut("num", l.get("num")).fluentPut("box_no", b.get("box_no")).fluentPut("box_id", b.get("box_id"))
                    .fluentPut("sn_list", l.get("sn_list")).fluentPut("position_id", b.get("position_id")).fluentPut("position_no", o.get("position_no")));
        }
        o.put("goods_count", str(n));
        o.put("goods_type_count", goods.size());
        o.put("box_query_detail", goods);
        return o;
    }
}
