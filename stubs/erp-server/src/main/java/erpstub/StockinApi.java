/*
 * Part of the ERP stand-in (see ErpServer): stock-in endpoints: purchase orders and purchase
 * stock-in, quick / batch purchase stock-in, other stock-in, SNs, transfer stock-in, sales-return
 * stock-in, quality inspection, stock-in guide.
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

final class StockinApi {
    private static final String[] IN_NUM = {"stockin_num", "num"};
    /** The stock-in's source as the app numbers it (StockinOrderBean.requestType); the rest count as other stock-ins (6). */
    private static final Map<String, String> SRC_ORDER_TYPES = Map.of("purchase", "1", "quick_purchase", "1", "transfer", "2",
            "refund", "3", "smart_refund", "3", "process", "5", "jit_refund", "11");

    private StockinApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        // ---- purchase ----
        m.put("stockin/purchase_info_query", r -> {
            String code = r.s("barcode");
            JSONObject g = code.isEmpty() ? null : r.w.goodsByCode(code);
            if (!code.isEmpty() && g == null && r.w.one("purchases", "purchase_no", code) == null) throw new ErpError("条码不存在: " + code);
            JSONArray a = new JSONArray();
            for (JSONObject po : r.w.rows("purchases", o -> open(o) && matches(r, o) && (code.isEmpty() || code.equals(o.getString("purchase_no"))
                    || g != null && hasSpec(o, g.getString("spec_id"))))) a.add(purchaseView(r.w, po, false));
            return ok(a);
        });
        m.put("stockin/purchase_detail_by_no", r -> ok(purchaseView(r.w, purchase(r, r.need("purchase_no", "请输入采购单号")), true)));
        m.put("stockin/purchase_details", r -> {
            JSONArray a = new JSONArray();
            for (Object id : r.arr("purchase_ids")) {
                JSONObject po = purchaseView(r.w, purchase(r, id.toString()), true);
                // the lines are placed by the stock-in (scanned position or default_position beside them)
                for (Object l : po.getJSONArray("detail")) ((JSONObject) l).fluentPut("position_no", "").put("position_id", "0");
                a.add(po);
            }
            return ok(a);
        });
        m.put("stockin/purchase/logistics/query", r -> {
            String no = r.need("logistics_no", "请输入物流单号");
            List<JSONObject> l = r.w.rows("purchases", o -> open(o) && no.equals(o.getString("logistics_no")) && matches(r, o));
            if (l.isEmpty()) throw new ErpError("没有该物流单号的采购单: " + no);
            JSONArray a = new JSONArray();
            for (JSONObject po : l) a.add(purchaseView(r.w, po, true));
            return ok(a);
        });
        m.put("stockin/purchase/provider/query", r -> {
            JSONObject g = r.w.scanGoods(r.need("barcode", "请扫描条码"));
            JSONArray a = new JSONArray();
            for (JSONObject po : r.w.rows("purchases", o -> open(o) && matches(r, o) && hasSpec(o, g.getString("spec_id")))) {
                JSONObject p = r.w.one("providers", "provider_id", po.get("provider_id"));
                if (!a.contains(p)) a.add(p);
            }
            return ok(a);
        });
        m.put("stockin/purchase_stockin", r -> {
            JSONObject po = purchase(r, r.s("purchase_id").isEmpty() ? r.need("purchase_no", "请选择采购单") : r.s("purchase_id"));
            String whId = r.wh().getString("warehouse_id");
            JSONArray lines = Docs.lines(r.w, whId, r.rows("goods_list"), IN_NUM);
            JSONObject doc = Docs.open(r.w, "stockins", r.s("stockin_id"), "purchase", whId, po.getString("purchase_no"));
            boolean submit = r.flag("submit");
            Docs.save(r.w, doc, lines, submit);
            if (submit) arrive(po, lines);
            return Docs.answer(doc, submit ? "入库成功" : "保存成功");
        });
        m.put("stockin/quick_purchase_stockin", r -> {
            JSONObject p = r.w.one("providers", "provider_id", r.need("provider_id", "请选择供应商"));
            if (p == null) throw new ErpError("供应商不存在");
            String whId = r.wh().getString("warehouse_id");
            JSONObject doc = Docs.open(r.w, "stockins", null, "quick_purchase", whId, r.s("outer_no"));
            doc.put("provider_id", p.get("provider_id"));
            Docs.save(r.w, doc, Docs.lines(r.w, whId, r.rows("goods_list"), IN_NUM), true);
            return Docs.answer(doc, "入库成功");
        });
        // step 1 saves one stock-in draft per purchase order for the goods, step 2 stocks the drafts in
        m.put("stockin/purchase_batch_step_stockin", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray ids = new JSONArray();
            if (r.i("step") >= 2) {
                for (Object id : r.arr("stockin_ids")) {
                    JSONObject doc = Docs.open(r.w, "stockins", id.toString(), "purchase", whId, null);
                    Docs.save(r.w, doc, doc.getJSONArray("lines"), true);
                    arrive(purchase(r, doc.getString("src_order_no")), doc.getJSONArray("lines"));
                    ids.add(doc.getString("stockin_id"));
                }
                if (ids.isEmpty()) throw new ErpError("没有待入库的入库单");
                return ok(new JSONObject(true).fluentPut("stockin_ids", ids).fluentPut("goods_list", new JSONArray()));
            }
            JSONArray goods = r.rows("goods_list");
            if (goods.isEmpty()) throw new ErpError("请扫描货品");
            for (Object id : r.arr("purchase_ids")) {
                JSONObject po = purchase(r, id.toString());
                JSONArray mine = new JSONArray();
                for (int n = 0; n < goods.size(); n++) {
                    JSONObject g = goods.getJSONObject(n);
                    if (hasSpec(po, r.w.lineSpec(g)) && (g.getString("purchase_id") == null || eq(g.get("purchase_id"), po.get("purchase_id")))) mine.add(g);
                }
                if (mine.isEmpty()) continue;
                goods.removeAll(mine);
                JSONObject doc = Docs.open(r.w, "stockins", null, "purchase", whId, po.getString("purchase_no"));
                Docs.save(r.w, doc, Docs.lines(r.w, whId, mine, IN_NUM), false);
                ids.add(doc.getString("stockin_id"));
            }
            if (!goods.isEmpty()) throw new ErpError("货品不在所选采购单中: " + r.w.spec(r.w.lineSpec(goods.getJSONObject(0))).getString("goods_name"));
            return ok(new JSONObject(true).fluentPut("stockin_ids", ids).fluentPut("goods_list", new JSONArray()));
        });

        // ---- other stock-in ----
        m.put("stockin/other_stockin", r -> otherStockin(r, r.flag("submit"), false));
        m.put("stockin/other_step_stockin", r -> {
            // step_flag 1 saves a new draft, 2 saves a draft again, 3 stocks in
            JSONObject o = otherStockin(r, r.i("step_flag") >= 3 || r.flag("submit"), r.i("step_flag") >= 2);
            o.put("data", new JSONObject().fluentPut("stockin_id", o.get("stockin_id")).fluentPut("stockin_no", o.get("stockin_no")));
            return o;
        });
        m.put("stockin/stockin_no_query", r -> {
            JSONObject doc = r.w.one("stockins", "stockin_no", r.need("stockinNo", "请输入入库单号"));
            if (doc == null) throw new ErpError("入库单不存在: " + r.s("stockinNo"));
            JSONObject o = ok(docView(r.w, doc));
            for (String k : new String[]{"stockin_id", "stockin_no", "src_order_no", "status"}) o.put(k, doc.get(k));
            o.put("src_order_type", doc.get("type"));
            return o;
        });
        m.put("stockin/stockin_confirm", r -> {
            JSONObject doc = Docs.open(r.w, "stockins", r.need("stockinId", "请选择入库单"), "", "", "");
            Docs.save(r.w, doc, doc.getJSONArray("lines"), true);
            return Docs.answer(doc, "入库成功");
        });

        // ---- SNs ----
        m.put("stockin/stockin_sn_check", r -> {
            String sn = r.need("sn", "请扫描序列号");
            JSONObject s = r.w.one("sns", "sn", sn);
            if (s != null && !eq(s.get("status"), "2")) throw new ErpError("序列号已存在: " + sn);
            return ok(new JSONObject().fluentPut("sn_id", 0).fluentPut("status", 0));
        });
        m.put("stockin/stockin_sn_insert", r -> {
            String sn = r.need("sn", "请扫描序列号");
            JSONObject g = r.w.spec(r.need("spec_id", "请选择货品"));
            if (g.getIntValue("is_sn_enable") != 1) throw new ErpError("货品未启用序列号: " + g.getString("goods_name"));
            JSONObject s = r.w.one("sns", "sn", sn);
            if (s != null && !eq(s.get("status"), "2")) throw new ErpError("序列号已存在: " + sn);
            if (s == null) r.w.t("sns").add(s = new JSONObject(true));
            s.put("sn", sn);
            s.put("spec_id", g.get("spec_id"));
            s.put("warehouse_id", r.wh().get("warehouse_id"));
            s.put("stockin_no", r.s("stockin_order_no"));
            s.put("status", "0");
            return ok();
        });
        m.put("stockin/stockin_sn_delete", r -> {
            JSONObject s = r.w.one("sns", "sn", r.need("sn", "请扫描序列号"));
            if (s == null || !eq(s.get("status"), "0")) throw new ErpError("序列号不可删除: " + r.s("sn"));
            r.w.t("sns").remove(s);
            return ok();
        });

        // ---- transfer stock-in (the order comes from WarehouseApi's transfers) ----
        m.put("stockin/transfer_confirm", r -> {
            JSONObject t = WarehouseApi.transfer(r.w, r.need("transfer_id", "请选择调拨单"));
            String whId = t.getString("to_warehouse_id");
            JSONArray lines = Docs.lines(r.w, whId, r.rows("goods_list"), new String[]{"num"}, "scan_position_id", "position_id", "to_position_id");
            for (int n = 0; n < lines.size(); n++) {
                JSONObject l = lines.getJSONObject(n);
                JSONObject d = WarehouseApi.transferLine(t, l);
                if (dec(d.get("in_num")).add(dec(l.get("num"))).compareTo(dec(d.get("out_num"))) > 0) {
                    throw new ErpError("入库数量超过出库数量: " + r.w.spec(l.getString("spec_id")).getString("goods_name"));
                }
            }
            JSONObject doc = Docs.open(r.w, "stockins", r.s("stockin_id"), "transfer", whId, t.getString("transfer_no"));
            boolean submit = r.flag("is_check");
            Docs.save(r.w, doc, lines, submit);
            if (submit) {
                for (int n = 0; n < lines.size(); n++) {
                    JSONObject d = WarehouseApi.transferLine(t, lines.getJSONObject(n));
                    d.put("in_num", str(dec(d.get("in_num")).add(dec(lines.getJSONObject(n).get("num")))));
                }
                t.put("status", "90");
                for (Object d : t.getJSONArray("detail")) {
                    if (dec(((JSONObject) d).get("in_num")).compareTo(dec(((JSONObject) d).get("num"))) < 0) t.put("status", "70");
                }
            }
            return Docs.answer(doc, submit ? "入库成功" : "保存成功");
        });

        // ---- sales-return stock-in ----
        m.put("stockin/refund_query", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject f : r.w.rows("refunds", o -> !eq(o.get("status"), "90") && (has(r, "logistics_no", o) || has(r, "trade_logistics_no", o)
                    || has(r, "nick_name", o) || has(r, "name", o) || has(r, "mobile", o)))) a.add(refundView(r.w, f));
            return ok(a);
        });
        m.put("stockin/refund_detail_query", r -> {
            JSONObject f = refund(r);
            JSONArray a = new JSONArray();
            for (Object x : f.getJSONArray("goods")) {
                JSONObject l = (JSONObject) x;
                JSONObject g = r.w.viewOf(l.getString("spec_id"));
                g.put("num", l.get("num"));
                g.put("refund_num", l.get("num"));
                g.put("stockin_num", l.getOrDefault("stockin_num", "0"));
                g.put("price", l.get("price"));
                g.put("order_id", l.get("rec_id"));
                g.put("position_id", r.w.defaultPosition(r.wh().getString("warehouse_id"), l.getString("spec_id")));
                a.add(g);
            }
            return ok(a);
        });
        m.put("stockin/refund_stockin", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONObject f = r.s("refund_id").isEmpty() || r.s("refund_id").equals("0") ? null : refund(r);
            JSONArray lines = Docs.lines(r.w, whId, r.rows("goods_list"), IN_NUM);
            JSONObject doc = Docs.open(r.w, "stockins", r.s("stockin_id"), "refund", whId, f == null ? "" : f.getString("refund_no"));
            boolean submit = r.flag("submit");
            Docs.save(r.w, doc, lines, submit);
            if (submit && f != null) {
                for (int n = 0; n < lines.size(); n++) {
                    JSONObject l = lines.getJSONObject(n);
                    for (JSONObject fl : f.getJSONArray("goods").toJavaList(JSONObject.class)) {
                        if (eq(fl.get("spec_id"), l.get("spec_id"))) fl.put("stockin_num", str(dec(fl.get("stockin_num")).add(dec(l.get("num")))));
                    }
                }
                f.put("status", "90");
            }
            return Docs.answer(doc, submit ? "入库成功" : "保存成功");
        });
        m.put("stockin/refund_pre_stockin", r -> {
            JSONObject f = new JSONObject(true);
            f.put("refund_id", r.w.nextId("refunds"));
            f.put("refund_no", r.w.nextNo("TK"));
            for (String k : new String[]{"warehouse_id", "logistics_id", "logistics_no", "nick_name", "name", "mobile", "remark"}) f.put(k, r.s(k));
            f.put("buyer_nick", r.s("nick_name"));
            f.put("status", "20");
            JSONArray goods = new JSONArray();
            for (Object x : r.rows("goods_list")) {
                JSONObject l = (JSONObject) x;
                goods.add(new JSONObject(true).fluentPut("spec_id", r.w.lineSpec(l)).fluentPut("num", str(World.lineNum(l, "refund_num", "stockin_num")))
                        .fluentPut("price", l.getOrDefault("price", "0")).fluentPut("rec_id", r.w.nextId("rec")));
            }
            if (goods.isEmpty()) throw new ErpError("请添加货品");
            f.put("goods", goods);
            r.w.t("refunds").add(f);
            return ok(f.getString("refund_no"));
        });
        m.put("stockin/refund_logistics_save", r -> {
            // data: the numbers that were registered before (the app lists them); the others are saved
            JSONArray existing = new JSONArray();
            for (Object no : r.arr("logistics_nos")) {
                if (r.w.one("refund_logistics", "logistics_no", no) != null) {
                    existing.add(no);
                    continue;
                }
                r.w.t("refund_logistics").add(new JSONObject(true).fluentPut("logistics_no", no)
                        .fluentPut("logistics_id", r.s("logistics_id")).fluentPut("created", World.now()));
            }
            return ok(existing);
        });

        // ---- quality inspection ----
        m.put("stock/create_quality_inspection_order", r -> {
            JSONObject q = new JSONObject(true);
            String whId = r.wh().getString("warehouse_id");
            q.put("warehouse_id", whId);
            for (String k : new String[]{"provider_id", "arrival_no", "logistics_no", "logistics_code", "post_fee", "remark"}) q.put(k, r.s(k));
            if (r.w.one("providers", "provider_id", r.s("provider_id")) == null) throw new ErpError("请选择供应商");
            JSONArray lines = Docs.lines(r.w, whId, r.rows("goods_list"), new String[]{"arrival_num", "num"}, "position_id", "position_no", "none");
            for (Object l : lines) ((JSONObject) l).fluentPut("stockin_num", "0").fluentPut("return_num", "0").fluentPut("rec_id", r.w.nextId("rec"));
            q.put("goods", lines);
            q.put("status", "0");
            r.w.record("inspections", "inspection_id", "inspection_no", "ZJ", q);
            return ok(q.getString("inspection_no"));
        });
        m.put("stock/quality_inspection_order", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject q : r.w.rows("inspections", o -> !eq(o.get("status"), "90") && (r.s("inspection_no").isEmpty() || has(r, "inspection_no", o))
                    && (r.s("provider_id").isEmpty() || has(r, "provider_id", o)) && (r.s("warehouse_id").isEmpty() || has(r, "warehouse_id", o)))) {
                a.add(inspectionView(r.w, q));
            }
            if (a.isEmpty() && !r.s("inspection_no").isEmpty()) throw new ErpError("质检单不存在: " + r.s("inspection_no"));
            return ok(a);
        });
        m.put("stock/quality_inspection_order_detail", r -> ok(inspectionView(r.w, inspection(r)).getJSONArray("goods_list")));
        m.put("stock/quality_inspection_goods", r -> {
            // the goods a new QC order may hold: the provider's open purchase lines for the warehouse, expect_num = ordered less arrived
            JSONArray a = new JSONArray();
            for (JSONObject po : r.w.rows("purchases", o -> open(o) && has(r, "provider_id", o) && has(r, "warehouse_id", o))) {
                for (Object x : purchaseView(r.w, po, true).getJSONArray("detail")) {
                    JSONObject g = (JSONObject) x;
                    a.add(g.fluentPut("expect_num", str(dec(g.get("num")).subtract(dec(g.get("arrive_num"))))));
                }
            }
            return ok(a);
        });
        m.put("stock/quality_inspection_stockin", r -> {
            JSONObject q = inspection(r);
            String whId = q.getString("warehouse_id");
            JSONArray lines = Docs.lines(r.w, whId, r.rows("goods_list"), IN_NUM);
            inspect(r.w, q, lines, "stockin_num");
            Docs.save(r.w, Docs.open(r.w, "stockins", null, "inspection", whId, q.getString("inspection_no")), lines, true);
            return ok();
        });
        m.put("stock/quality_inspection_return", r -> {
            JSONObject q = inspection(r);
            JSONArray lines = Docs.lines(r.w, q.getString("warehouse_id"), r.rows("goods_list"), new String[]{"return_num", "num"}, "none");
            inspect(r.w, q, lines, "return_num");
            q.put("return_no", r.s("return_no"));
            return ok();
        });

        // ---- stock-in guide: stock-ins waiting to be shelved (drafts), confirmed by stockin/stockin_confirm ----
        m.put("stockin/stockin_order_query", r -> {
            String no = r.need("order_no", "请扫描单号");
            List<JSONObject> l = r.w.rows("stockins", o -> eq(o.get("status"), "draft") && (no.equals(o.getString("stockin_no")) || no.equals(o.getString("src_order_no"))));
            if (l.isEmpty()) throw new ErpError("没有待上架的入库单: " + no);
            JSONArray a = new JSONArray();
            for (JSONObject doc : l) {
                JSONObject wh = r.w.warehouse(doc.getString("warehouse_id"));
                JSONObject o = new JSONObject(true);
                o.put("stockin_order_id", doc.get("stockin_id"));
                o.put("stockin_order_no", doc.get("stockin_no"));
                o.put("src_order_type", SRC_ORDER_TYPES.getOrDefault(doc.getString("type"), "6"));
                o.put("src_order_no", doc.get("src_order_no"));
                o.put("warehouse_id", wh.get("warehouse_id"));
                o.put("warehouse_no", wh.get("warehouse_no"));
                o.put("warehouse_name", wh.get("name"));
                o.put("goods_list", docView(r.w, doc).getJSONArray("goods_list"));
                a.add(o);
            }
            return ok(a);
        });
    }

    private static boolean open(JSONObject po) {
        return !eq(po.get("status"), "90") && !eq(po.get("status"), "5");
    }

    private static boolean has(Req r, String key, JSONObject row) {
        return !r.s(key).isEmpty() && r.s(key).equals(row.getString(key.equals("trade_logistics_no") ? "logistics_no" : key.equals("nick_name") ? "buyer_nick" : key));
    }

    private static boolean matches(Req r, JSONObject po) {
        if (!r.s("provider_id").isEmpty() && !r.s("provider_id").equals("0") && !eq(po.get("provider_id"), r.s("provider_id"))) return false;
        if (!r.s("warehouse_id").isEmpty() && !eq(po.get("warehouse_id"), r.wh().get("warehouse_id"))) return false;
        String day = po.getString("created").substring(0, 10);
        return (r.s("start_date").isEmpty() || day.compareTo(r.s("start_date").substring(0, Math.min(10, r.s("start_date").length()))) >= 0)
                && (r.s("end_date").isEmpty() || day.compareTo(r.s("end_date").substring(0, Math.min(10, r.s("end_date").length()))) <= 0);
    }

    static boolean hasSpec(JSONObject order, String specId) {
        for (Object l : order.getJSONArray("detail")) {
            if (eq(((JSONObject) l).get("spec_id"), specId)) return true;
        }
        return false;
    }

    private static JSONObject purchase(Req r, String idOrNo) {
        JSONObject po = r.w.one("purchases", "purchase_id", idOrNo);
        if (po == null) po = r.w.one("purchases", "purchase_no", idOrNo);
        if (po == null) throw new ErpError("采购单不存在: " + idOrNo);
        if (!open(po)) throw new ErpError("采购单已完成: " + po.getString("purchase_no"));
        return po;
    }

    static JSONObject purchaseView(World w, JSONObject po, boolean detail) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"purchase_id", "purchase_no", "warehouse_id", "provider_id", "status", "created", "remark", "logistics_no"}) {
            o.put(k, po.get(k));
        }
        JSONObject wh = w.warehouse(po.getString("warehouse_id"));
        JSONObject p = w.one("providers", "provider_id", po.get("provider_id"));
        o.put("warehouse_no", wh.get("warehouse_no"));
        o.put("warehouse_name", wh.get("name"));
        o.put("provider_no", p.get("provider_no"));
        o.put("provider_name", p.get("provider_name"));
        o.put("modified", po.getOrDefault("modified", po.get("created")));
        o.put("create_info", po.get("creator_name") + " " + po.get("created"));
        BigDecimal num = BigDecimal.ZERO;
        BigDecimal arrived = BigDecimal.ZERO;
        JSONArray lines = new JSONArray();
        for (Object x : po.getJSONArray("detail")) {
            JSONObject l = (JSONObject) x;
            num = num.add(dec(l.get("num")));
            arrived = arrived.add(dec(l.get("arrive_num")));
            JSONObject g = w.viewOf(l.getString("spec_id"));
            g.put("rec_id", l.get("rec_id"));
            g.put("purchase_id", po.get("purchase_id"));
            g.put("purchase_no", po.get("purchase_no"));
            g.put("num", l.get("num"));
            g.put("arrive_num", str(dec(l.get("arrive_num"))));
            g.put("check_num", "0");
            for (String k : new String[]{"price", "src_price", "stockin_price", "cost_price"}) g.put(k, l.get("price"));
            String pos = w.defaultPosition(po.getString("warehouse_id"), l.getString("spec_id"));
            g.put("position_id", pos == null ? "0" : pos);
            g.put("position_no", pos == null ? "" : w.position(po.getString("warehouse_id"), pos).get("position_no"));
            g.put("stock_num", str(w.stockNum(po.getString("warehouse_id"), null, l.getString("spec_id"))));
            // the default position beside the line's position, and the positions that hold the goods (the app offers them)
            g.put("default_position_id", g.get("position_id"));
            g.put("default_position", g.get("position_no"));
            JSONArray positions = new JSONArray();
            for (JSONObject s : w.stocks(po.getString("warehouse_id"), null, l.getString("spec_id"))) positions.add(w.stockView(s));
            g.put("position_list", positions);
            lines.add(g);
        }
        o.put("goods_type_count", lines.size());
        o.put("goods_count", str(num));
        o.put("arrived_count", str(arrived));
        o.put("num", str(num));
        if (detail) o.put("detail", lines);
        return o;
    }

    /** Counts the stocked-in lines as arrived on the purchase order and moves its status. */
    private static void arrive(JSONObject po, JSONArray lines) {
        for (int n = 0; n < lines.size(); n++) {
            JSONObject l = lines.getJSONObject(n);
            JSONObject d = null;
            for (Object x : po.getJSONArray("detail")) {
                JSONObject pl = (JSONObject) x;
                if (eq(pl.get("rec_id"), l.get("detail_id")) || d == null && eq(pl.get("spec_id"), l.get("spec_id"))) d = pl;
            }
            if (d == null) throw new ErpError("货品不在采购单中: " + l.getString("spec_id"));
            d.put("arrive_num", str(dec(d.get("arrive_num")).add(dec(l.get("num")))));
        }
        boolean all = true;
        for (Object x : po.getJSONArray("detail")) all &= dec(((JSONObject) x).get("arrive_num")).compareTo(dec(((JSONObject) x).get("num"))) >= 0;
        po.put("status", all ? "90" : "50");
        po.put("modified", World.now());
    }

    /** add: a later step of a staged stock-in, whose goods (those scanned since the last save) join the draft's lines. */
    private static JSONObject otherStockin(Req r, boolean submit, boolean add) {
        String whId = r.wh().getString("warehouse_id");
        JSONArray lines = Docs.lines(r.w, whId, r.rows("goods_list"), IN_NUM);
        boolean draft = !r.s("stockin_id").isEmpty() && !r.s("stockin_id").equals("0");
        if (submit && lines.isEmpty() && !(add && draft)) throw new ErpError("请添加货品");
        JSONObject doc = Docs.open(r.w, "stockins", r.s("stockin_id"), "other", whId, r.s("outer_no"));
        if (add && draft) lines.addAll(0, World.arr(doc.get("lines")));
        if (submit && lines.isEmpty()) throw new ErpError("请添加货品");
        doc.put("reason_id", r.s("reason_id"));
        Docs.save(r.w, doc, lines, submit);
        return Docs.answer(doc, submit ? "入库成功" : "保存成功");
    }

    /** A stock document with its lines as goods. */
    static JSONObject docView(World w, JSONObject doc) {
        JSONObject o = new JSONObject(true);
        o.putAll(doc);
        JSONArray goods = new JSONArray();
        for (Object x : doc.getJSONArray("lines")) {
            JSONObject l = (JSONObject) x;
            JSONObject g = w.viewOf(l.getString("spec_id"));
            JSONObject pos = w.position(doc.getString("warehouse_id"), l.getString("position_id"));
            g.put("num", l.get("num"));
            g.put("stockin_num", l.get("num"));
            g.put("position_id", pos.get("position_id"));
            g.put("position_no", pos.get("position_no"));
            g.put("batch_no", l.get("batch_no"));
            g.put("expire_date", l.get("expire_date"));
            goods.add(g);
        }
        o.put("goods_list", goods);
        o.remove("lines");
        return o;
    }

    private static JSONObject refund(Req r) {
        JSONObject f = r.w.one("refunds", "refund_id", r.need("refund_id", "请选择退货单"));
        if (f == null) throw new ErpError("退货单不存在: " + r.s("refund_id"));
        if (eq(f.get("status"), "90")) throw new ErpError("退货单已入库: " + f.getString("refund_no"));
        return f;
    }

    private static JSONObject refundView(World w, JSONObject f) {
        JSONObject o = new JSONObject(true);
        o.putAll(f);
        o.remove("goods");
        o.put("nick_name", f.get("buyer_nick"));
        o.put("customer_name", f.get("name"));
        JSONObject wh = w.warehouse(f.getString("warehouse_id"));
        o.put("warehouse_no", wh.get("warehouse_no"));
        JSONArray goods = new JSONArray();
        for (Object x : f.getJSONArray("goods")) {
            JSONObject l = (JSONObject) x;
            goods.add(w.viewOf(l.getString("spec_id")).fluentPut("num", l.get("num")).fluentPut("refund_num", l.get("num")).fluentPut("order_id", l.get("rec_id")));
        }
        o.put("refund_order_list", goods);
        return o;
    }

    private static JSONObject inspection(Req r) {
        String key = r.s("inspection_no");
        JSONObject q = key.isEmpty() ? r.w.one("inspections", "inspection_id", r.s("inspection_id")) : r.w.one("inspections", "inspection_no", key);
        if (q == null) throw new ErpError("质检单不存在: " + key + r.s("inspection_id"));
        return q;
    }

    private static JSONObject inspectionView(World w, JSONObject q) {
        JSONObject o = new JSONObject(true);
        o.putAll(q);
        o.remove("goods");
        JSONObject p = w.one("providers", "provider_id", q.get("provider_id"));
        JSONObject wh = w.warehouse(q.getString("warehouse_id"));
        o.put("provider_no", p.get("provider_no"));
        o.put("provider_name", p.get("provider_name"));
        o.put("warehouse_no", wh.get("warehouse_no"));
        BigDecimal arrival = BigDecimal.ZERO;
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal ret = BigDecimal.ZERO;
        JSONArray goods = new JSONArray();
        for (Object x : q.getJSONArray("goods")) {
            JSONObject l = (JSONObject) x;
            arrival = arrival.add(dec(l.get("num")));
            in = in.add(dec(l.get("stockin_num")));
            ret = ret.add(dec(l.get("return_num")));
            JSONObject g = w.viewOf(l.getString("spec_id"));
            for (String k : new String[]{"num", "stockin_num", "return_num", "rec_id", "position_id"}) g.put(k, l.get(k));
            g.put("arrive_num", l.get("num"));
            // what is still open on the line: arrived less stocked-in and returned
            g.put("expect_num", str(dec(l.get("num")).subtract(dec(l.get("stockin_num"))).subtract(dec(l.get("return_num")))));
            g.put("position_no", w.position(q.getString("warehouse_id"), l.getString("position_id")).get("position_no"));
            goods.add(g);
        }
        o.put("goods_arrival_count", str(arrival));
        o.put("goods_stockin_count", str(in));
        o.put("goods_return_count", str(ret));
        o.put("goods_type_count", String.valueOf(goods.size()));
        o.put("goods_list", goods);
        return o;
    }

    /** Adds the lines to the inspection's stocked-in or returned counts; more than arrived is an error. */
    private static void inspect(World w, JSONObject q, JSONArray lines, String key) {
        for (int n = 0; n < lines.size(); n++) {
            JSONObject l = lines.getJSONObject(n);
            JSONObject d = null;
            for (Object x : q.getJSONArray("goods")) {
                if (eq(((JSONObject) x).get("spec_id"), l.get("spec_id"))) d = (JSONObject) x;
            }
            if (d == null) throw new ErpError("货品不在质检单中: " + w.spec(l.getString("spec_id")).getString("goods_name"));
            BigDecimal after = dec(d.get(key)).add(dec(l.get("num")));
            if (after.add(dec(d.get(key.equals("stockin_num") ? "return_num" : "stockin_num"))).compareTo(dec(d.get("num"))) > 0) {
                throw new ErpError("数量超过到货数量: " + w.spec(l.getString("spec_id")).getString("goods_name"));
            }
            d.put(key, str(after));
        }
        boolean done = true;
        for (Object x : q.getJSONArray("goods")) {
            JSONObject d = (JSONObject) x;
            done &= dec(d.get("stockin_num")).add(dec(d.get("return_num"))).compareTo(dec(d.get("num"))) >= 0;
        }
        q.put("status", done ? "90" : "50");
    }
}
