/*
 * Part of the ERP stand-in (see ErpServer): stock-out endpoints: other stock-out (whole and
 * step), stock-out SNs, transfer stock-out, purchase return, stock-out order numbers.
 */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static erpstub.Req.ok;
import static erpstub.World.dec;
import static erpstub.World.eq;
import static erpstub.World.str;

/**
 * Registers the stock-out routes in the shared handler map. Each handler reads its request through
 * Req and works on the in-memory World tables, and most open and save "stockout_docs" records
 * through Docs. Transfer stock-out reads a transfer order through WarehouseApi.transfer and
 * transferLine, checks that each line stays within the ordered quantity, and on submit adds the
 * lines to out_num and sets the order status to "50". Draft SN edits go through draft, which
 * refuses a missing or already submitted document.
 */
final class StockoutApi {
    private static final String[] OUT_NUM = {"num"};

    private StockoutApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        // ---- other stock-out: data is the stock-out id ----
        m.put("stockout/stockout_order_push", r -> {
            String whId = r.wh("warehouse_no", "warehouse_id").getString("warehouse_id");
            boolean submit = r.flag("submit");
            JSONArray lines = Docs.lines(r.w, whId, r.rows("detail_list"), OUT_NUM);
            if (submit && lines.isEmpty()) throw new ErpError("请添加货品");
            // too little stock refuses the push before a draft is made
            for (int n = 0; submit && n < lines.size(); n++) {
                JSONObject l = lines.getJSONObject(n);
                if (r.w.stockNum(whId, l.getString("position_id"), l.getString("spec_id")).compareTo(World.dec(l.get("num"))) < 0) {
                    throw new ErpError("库存不足: " + r.w.spec(l.getString("spec_id")).getString("goods_name"));
                }
            }
            JSONObject doc = Docs.open(r.w, "stockout_docs", r.s("stockout_id"), "other", whId, r.s("outer_no"));
            doc.put("reason_id", r.s("reason_id"));
            Docs.save(r.w, doc, lines, submit);
            JSONObject o = ok(doc.getString("stockout_id"));
            o.put("message", submit ? "出库成功" : "保存成功");
            return o;
        });
        m.put("stockout/stockout_order_push_step", r -> {
            String whId = r.wh().getString("warehouse_id");
            String id = r.s("stockout_id").isEmpty() || r.s("stockout_id").equals("0") ? r.s("stockout_no") : r.s("stockout_id");
            JSONObject doc = Docs.open(r.w, "stockout_docs", id, "other_step", whId, r.s("outer_no"));
            boolean submit = r.i("step") == 3;
            JSONArray lines = Docs.lines(r.w, whId, r.rows("goods_list"), OUT_NUM);
            if (lines.isEmpty() && doc.getJSONArray("lines") != null) lines = doc.getJSONArray("lines");
            if (submit && lines.isEmpty()) throw new ErpError("请添加货品");
            Docs.save(r.w, doc, lines, submit);
            return ok(new JSONObject(true).fluentPut("stockout_id", doc.get("stockout_id")).fluentPut("stockout_no", doc.get("stockout_no")));
        });

        // ---- SNs of a stock-out draft ----
        m.put("stockout/stockout_sn_add", r -> {
            String whId = r.wh().getString("warehouse_id");
            String sn = r.need("sn", "请扫描序列号");
            JSONObject s = r.w.one("sns", "sn", sn);
            if (s == null || !eq(s.get("status"), "1") || !eq(s.get("warehouse_id"), whId)) throw new ErpError("序列号不在库: " + sn);
            if (!eq(s.get("spec_id"), r.s("spec_id"))) throw new ErpError("序列号不属于该货品: " + sn);
            JSONObject doc = draft(r);
            JSONArray pending = doc.getJSONArray("pending_sns");
            if (pending == null) doc.put("pending_sns", pending = new JSONArray());
            if (pending.contains(sn)) throw new ErpError("序列号已添加: " + sn);
            pending.add(sn);
            return ok();
        });
        m.put("stockout/stockout_sn_delete", r -> {
            JSONArray pending = draft(r).getJSONArray("pending_sns");
            if (pending == null || !pending.remove(r.s("sn"))) throw new ErpError("序列号未添加: " + r.s("sn"));
            return ok();
        });
        m.put("stockout/stockout_transfer_sn_check", r -> {
            String whId = r.wh("warehouseId", "warehouse_id").getString("warehouse_id");
            JSONObject s = r.w.one("sns", "sn", r.need("sn", "请扫描序列号"));
            if (s == null || !eq(s.get("status"), "1") || !eq(s.get("warehouse_id"), whId)) throw new ErpError("序列号不在库: " + r.s("sn"));
            if (!r.s("spec_id").isEmpty() && !eq(s.get("spec_id"), r.s("spec_id"))) throw new ErpError("序列号不属于该货品: " + r.s("sn"));
            return ok(new JSONObject().fluentPut("sn_id", r.w.t("sns").indexOf(s) + 1).fluentPut("status", 1));
        });

        // ---- transfer stock-out (transfer orders live in WarehouseApi) ----
        m.put("stockout/transfer_stockout", r -> {
            JSONObject t = WarehouseApi.transfer(r.w, r.need("transfer_id", "请选择调拨单"));
            if (!eq(t.get("status"), "20") && !eq(t.get("status"), "40")) throw new ErpError("调拨单不是待出库状态: " + t.getString("transfer_no"));
            String whId = t.getString("from_warehouse_id");
            JSONArray lines = Docs.lines(r.w, whId, r.rows("goods_list"), OUT_NUM, "position_id", "from_position_id");
            for (int n = 0; n < lines.size(); n++) {
                JSONObject l = lines.getJSONObject(n);
                JSONObject d = WarehouseApi.transferLine(t, l);
                if (dec(d.get("out_num")).add(dec(l.get("num"))).compareTo(dec(d.get("num"))) > 0) {
                    throw new ErpError("出库数量超过调拨数量: " + r.w.spec(l.getString("spec_id")).getString("goods_name"));
                }
                l.put("detail_id", d.get("rec_id"));
            }
            JSONObject doc = Docs.open(r.w, "stockout_docs", r.s("stockout_id"), "transfer", whId, t.getString("transfer_no"));
            boolean submit = r.flag("is_check");
            Docs.save(r.w, doc, lines, submit);
            if (submit) {
                for (int n = 0; n < lines.size(); n++) {
                    JSONObject d = WarehouseApi.transferLine(t, lines.getJSONObject(n));
                    d.put("out_num", str(dec(d.get("out_num")).add(dec(lines.getJSONObject(n).get("num")))));
                }
                t.put("status", "50");
            } else {
                t.put("status", "40");
            }
            JSONArray info = new JSONArray();
            for (Object x : lines) {
                JSONObject l = (JSONObject) x;
                info.add(new JSONObject(true).fluentPut("stockout_detail_id", l.getIntValue("detail_id")).fluentPut("spec_id", l.get("spec_id")));
            }
            JSONObject d = new JSONObject(true).fluentPut("stockout_id", doc.get("stockout_id")).fluentPut("stockout_no", doc.get("stockout_no"))
                    .fluentPut("detail_info", info).fluentPut("message", submit ? "出库成功" : "保存成功");
            JSONObject o = ok(d);
            o.putAll(d);
            o.put("data", d);
            return o;
        });

        // ---- purchase return ----
        m.put("stockout/stockout_quick_purchase_return_step", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONObject p = r.w.one("providers", "provider_id", r.s("provider_id"));
            if (p == null && !r.s("provider_no").isEmpty()) p = r.w.one("providers", "provider_no", r.s("provider_no"));
            // the drafts named (stockout_ids, one a supplier), by supplier
            Map<String, JSONObject> docs = new LinkedHashMap<>();
            for (String id : r.s("stockout_ids").split(",")) {
                if (!id.isBlank() && !id.equals("0")) {
                    JSONObject d = Docs.open(r.w, "stockout_docs", id, "purchase_return", whId, r.s("outer_no"));
                    docs.put(d.getString("provider_id"), d);
                }
            }
            // the lines by supplier: the order's, or (manual supplier selection) each line's own, a return each
            Map<String, JSONArray> rows = new LinkedHashMap<>();
            for (Object x : r.rows("purchase_return_detail_info")) {
                JSONObject lp = p != null ? p : r.w.one("providers", "provider_id", ((JSONObject) x).getString("provider_id"));
                if (lp == null) throw new ErpError("请选择供应商");
                rows.computeIfAbsent(lp.getString("provider_id"), k -> new JSONArray()).add(x);
            }
            if (p == null && rows.isEmpty() && docs.isEmpty()) throw new ErpError("请选择供应商");
            if (rows.isEmpty()) for (String k : docs.isEmpty() ? List.of(p.getString("provider_id")) : docs.keySet()) rows.put(k, new JSONArray());
            boolean submit = r.i("step") == 3;
            Map<String, JSONArray> lines = new LinkedHashMap<>();
            for (Map.Entry<String, JSONArray> e : rows.entrySet()) {
                lines.put(e.getKey(), Docs.lines(r.w, whId, e.getValue(), OUT_NUM));
                if (submit && lines.get(e.getKey()).isEmpty()) throw new ErpError("请添加货品");
            }
            JSONArray ids = new JSONArray();
            JSONArray nos = new JSONArray();
            for (Map.Entry<String, JSONArray> e : lines.entrySet()) {
                JSONObject doc = docs.containsKey(e.getKey()) ? docs.get(e.getKey()) : Docs.open(r.w, "stockout_docs", null, "purchase_return", whId, r.s("outer_no"));
                doc.put("provider_id", e.getKey());
                for (String k : new String[]{"logistics_code", "logistics_no", "contact", "telno", "address", "post_fee", "other_fee", "remark", "flag_id"}) doc.put(k, r.s(k));
                Docs.save(r.w, doc, e.getValue(), submit);
                ids.add(doc.getString("stockout_id"));
                nos.add(doc.getString("stockout_no"));
            }
            JSONObject o = ok(null);
            o.put("message", submit ? "出库成功" : "保存成功");
            o.put("step", r.i("step"));
            o.put("id", Integer.parseInt(ids.getString(0)));
            o.put("stockout_id", ids.get(0));
            o.put("stockout_ids", String.join(",", ids.toJavaList(String.class)));
            o.put("stockout_no", String.join(",", nos.toJavaList(String.class)));
            return o;
        });
        m.put("stockout/stockout_purchase_return_no_query", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject doc : r.w.rows("stockout_docs", o -> eq(o.get("type"), "purchase_return") && eq(o.get("status"), "draft") && eq(o.get("warehouse_id"), whId))) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"stockout_id", "stockout_no", "warehouse_id", "provider_id", "logistics_code", "logistics_no", "contact", "telno",
                        "address", "post_fee", "other_fee", "remark", "flag_id", "created"}) o.put(k, doc.get(k));
                JSONObject p = r.w.one("providers", "provider_id", doc.get("provider_id"));
                o.put("provider_no", p.get("provider_no"));
                o.put("provider_name", p.get("provider_name"));
                o.put("modified", doc.getOrDefault("modified", doc.get("created")));
                BigDecimal n = BigDecimal.ZERO;
                for (Object l : doc.getJSONArray("lines")) n = n.add(dec(((JSONObject) l).get("num")));
                o.put("goods_count", str(n));
                o.put("goods_type_count", String.valueOf(doc.getJSONArray("lines").size()));
                a.add(o);
            }
            return ok(a);
        });
        m.put("stockout/purchase/return/detail", r -> {
            JSONObject doc = r.w.one("stockout_docs", "stockout_id", r.need("stockout_id", "请选择出库单"));
            if (doc == null) throw new ErpError("出库单不存在: " + r.s("stockout_id"));
            JSONArray a = new JSONArray();
            for (Object x : doc.getJSONArray("lines")) {
                JSONObject l = (JSONObject) x;
                JSONObject pos = r.w.position(doc.getString("warehouse_id"), l.getString("position_id"));
                JSONObject p = r.w.one("providers", "provider_id", doc.get("provider_id"));
                a.add(r.w.viewOf(l.getString("spec_id")).fluentPut("num", l.get("num")).fluentPut("position_id", pos.get("position_id"))
                        .fluentPut("position_no", pos.get("position_no")).fluentPut("provider_id", p.get("provider_id")).fluentPut("provider_no", p.get("provider_no"))
                        .fluentPut("provider_list", new JSONArray().fluentAdd(p)).fluentPut("stock_num", str(r.w.stockNum(doc.getString("warehouse_id"), pos.getString("position_id"), l.getString("spec_id")))));
            }
            return ok(a);
        });
        m.put("stockout/stockout_order_no_query", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject doc : r.w.rows("stockout_docs", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("status"), "done")
                    && (r.s("src_order_type").isEmpty() || eq(o.get("type"), r.s("src_order_type"))))) {
                a.add(new JSONObject(true).fluentPut("stockout_id", doc.get("stockout_id")).fluentPut("stockout_no", doc.get("stockout_no")));
            }
            return ok(a);
        });
    }

    private static JSONObject draft(Req r) {
        JSONObject doc = r.w.one("stockout_docs", "stockout_id", r.need("stockout_id", "请先保存出库单"));
        if (doc == null) throw new ErpError("出库单不存在: " + r.s("stockout_id"));
        if (eq(doc.get("status"), "done")) throw new ErpError("出库单已提交: " + doc.getString("stockout_no"));
        return doc;
    }
}
