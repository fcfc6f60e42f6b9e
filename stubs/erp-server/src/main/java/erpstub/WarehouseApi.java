/*
 * Part of the ERP stand-in (see ErpServer): goods scan and stock queries, positions, default
 * positions, barcodes, expiry fixes, and transfers (position and warehouse transfers, transfer orders).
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

/**
 * Registers the routes for goods scans, stock queries, positions and transfers, all working on the
 * in-memory World tables. Transfer orders are "transfers" records whose detail lines count
 * progress in out_num and in_num. Handlers move stock with World.move and change the order status
 * as they go. distribute checks every line's target position before any stock moves. The static
 * helpers transfer, transferLine, positionView, sum, scan and stockRows serve these handlers, and
 * transfer and transferLine are also called by StockoutApi.
 */
final class WarehouseApi {
    private WarehouseApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        // ---- goods by scan ----
        ErpServer.Handler scan = r -> ok(scan(r, r.need(r.p.containsKey("scan_no") ? "scan_no" : "query_no", "请扫描条码")));
        // here a code no goods has finds none (code 0, empty list): the page may try it as a position
        m.put("goods/goods_spec_info_get_by_scan", r -> r.w.goodsByCode(r.need("query_no", "请扫描条码")) == null ? ok(new JSONArray()) : scan.handle(r));
        m.put("goods/get_goods_info_by_scan", scan);
        m.put("goods/goods_info_query", scan);
        m.put("goods/goods_barcode_create", r -> {
            JSONObject g = r.w.spec(r.need("specId", "请选择货品"));
            String code = r.need("barcode", "请输入条码");
            if (r.w.goodsByCode(code) != null) throw new ErpError("条码已存在: " + code);
            g.put("barcode_list", World.arr(g.get("barcode_list")).fluentAdd(code));
            return ok();
        });
        m.put("stock/spec/weight/update", r -> {
            r.w.spec(r.need("spec_id", "请选择货品")).put("weight", r.need("weight", "请输入重量"));
            return ok("");
        });
        m.put("stock/query_batch", r -> {
            // a goods code (stock-in goods edit) or a spec id (production stock-out goods edit)
            String q = r.need("queryNo", "请扫描条码");
            JSONObject g = r.w.goodsByCode(q) != null ? r.w.goodsByCode(q) : r.w.spec(q);
            return ok(r.w.rows("batches", o -> eq(o.get("spec_id"), g.get("spec_id"))));
        });

        // ---- stock queries ----
        m.put("goods/stock_goods_query", r -> {
            String whId = r.wh().getString("warehouse_id");
            String code = r.s("barcode");
            JSONObject byCode = code.isEmpty() ? null : r.w.scanGoods(code);
            boolean zero = r.flag("is_show_zero_stock");
            JSONArray out = new JSONArray();
            for (JSONObject g : r.w.rows("goods", o -> (byCode == null || eq(o.get("goods_id"), byCode.get("goods_id")))
                    && (r.s("goods_no").isEmpty() || o.getString("goods_no").contains(r.s("goods_no")))
                    && (r.s("goods_name").isEmpty() || o.getString("goods_name").contains(r.s("goods_name"))))) {
                BigDecimal n = r.w.stockNum(whId, null, g.getString("spec_id"));
                if (n.signum() == 0 && !zero) continue;
                JSONObject goods = null;
                for (Object x : out) {
                    if (eq(((JSONObject) x).get("goods_id"), g.get("goods_id"))) goods = (JSONObject) x;
                }
                if (goods == null) {
                    goods = new JSONObject(true);
                    for (String k : new String[]{"goods_id", "goods_no", "goods_name", "short_name", "class_name", "brand_name"}) goods.put(k, g.get(k));
                    goods.put("goods_stock_num", "0");
                    goods.put("spec_list", new JSONArray());
                    out.add(goods);
                }
                goods.put("goods_stock_num", str(dec(goods.get("goods_stock_num")).add(n)));
                String def = r.w.defaultPosition(whId, g.getString("spec_id"));
                goods.getJSONArray("spec_list").add(new JSONObject(true).fluentPut("spec_id", g.get("spec_id")).fluentPut("spec_no", g.get("spec_no"))
                        .fluentPut("spec_name", g.get("spec_name")).fluentPut("img_url", g.get("img_url")).fluentPut("stock_num", str(n))
                        .fluentPut("avaliable_num", str(n)).fluentPut("default_position", def == null ? "" : r.w.position(whId, def).get("position_no")));
            }
            return ok(out);
        });
        m.put("stock/stock_detail", r -> {
            JSONArray stocks = stockRows(r, r.s("position_no"), r.s("barcode").isEmpty() ? r.s("spec_no") : r.s("barcode"), r.flag("ignore_zero"));
            // a search by goods (queryStockDetailByGoods) names its goods no, or a part of its name
            stocks.removeIf(x -> !r.s("goods_no").isEmpty() && !r.s("goods_no").equals(((JSONObject) x).getString("goods_no"))
                    || !r.s("goods_name").isEmpty() && !String.valueOf(((JSONObject) x).getString("goods_name")).contains(r.s("goods_name")));
            if (r.flag("default_position") && !r.s("barcode").isEmpty() && stocks.isEmpty()) {
                JSONObject g = r.w.scanGoods(r.s("barcode"));
                String whId = r.wh("warehouse_no", "warehouse_id").getString("warehouse_id");
                String def = r.w.defaultPosition(whId, g.getString("spec_id"));
                if (def != null) {
                    JSONObject row = new JSONObject().fluentPut("warehouse_id", whId).fluentPut("position_id", def).fluentPut("spec_id", g.get("spec_id")).fluentPut("num", "0");
                    stocks.add(r.w.stockView(row));
                }
            }
            return stockAnswer(r.s("position_no").isEmpty() ? bySpec(r.w, stocks) : stocks);
        });
        m.put("stock/position_stock_query", r -> ok(stockRows(r, r.s("position_no"), r.s("barcode"), true)));
        ErpServer.Handler posGoods = r -> {
            String whId = r.wh("warehouse_no", "warehouse_id").getString("warehouse_id");
            JSONObject pos = r.w.position(whId, r.need("position_no", "请扫描货位"));
            JSONArray rows = stockRows(r, pos.getString("position_no"), "", true);
            for (Object x : rows) ((JSONObject) x).put("pd_num", "0"); // a position's count starts from nothing
            JSONObject d = new JSONObject(true);
            d.put("position_no", pos.get("position_no"));
            d.put("total_count", str(sum(rows, "stock_num")));
            d.put("goods_info", rows);
            d.put("popular_info", new JSONArray());
            JSONObject o = ok(d);
            o.putAll(d);
            o.put("data", d);
            return o;
        };
        m.put("stock/position_all_goods_info_query", posGoods);
        m.put("stock/position/goods/query", posGoods);
        m.put("stock/position_stock_batch_query", r -> {
            JSONObject g = r.w.scanGoods(r.need("barcode", "请扫描条码"));
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"goods_no", "spec_id", "short_name", "barcode", "spec_no", "img_url", "goods_name", "spec_name", "spec_code"}) o.put(k, g.get(k));
            JSONArray list = new JSONArray();
            JSONArray whs = r.arr("warehouse_list");
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject wh : r.w.rows("warehouses", w -> whs.isEmpty() || whs.contains(w.getString("warehouse_id")) || whs.contains(w.getIntValue("warehouse_id")))) {
                String whId = wh.getString("warehouse_id");
                // the goods' stock record there: its default position, else the position holding its stock
                String def = r.w.heldPosition(whId, g.getString("spec_id"));
                BigDecimal n = r.w.stockNum(whId, null, g.getString("spec_id"));
                // a warehouse where the goods has neither a default position nor stock has no entry (the app's "no default position")
                if (def == null && r.w.stocks(whId, null, g.getString("spec_id")).isEmpty()) continue;
                JSONObject ws = new JSONObject(true);
                ws.put("warehouse_id", whId);
                ws.put("warehouse_no", wh.get("warehouse_no"));
                ws.put("warehouse_name", wh.get("name"));
                total = total.add(n);
                ws.put("warehouse_stock_num", str(n));
                ws.put("default_position_id", def);
                ws.put("default_position_no", def == null ? "" : r.w.position(whId, def).get("position_no"));
                JSONArray ps = new JSONArray();
                for (JSONObject s : r.w.stocks(whId, null, g.getString("spec_id"))) {
                    JSONObject pos = r.w.position(whId, s.getString("position_id"));
                    ps.add(new JSONObject(true).fluentPut("position_id", pos.get("position_id")).fluentPut("position_no", pos.get("position_no"))
                            .fluentPut("warehouse_no", wh.get("warehouse_no")).fluentPut("warehouse_name", wh.get("name"))
                            .fluentPut("position_stock_num", s.get("num")).fluentPut("reserve_num", "0").fluentPut("pd_num", "0").fluentPut("allocation_num", "0"));
                }
                ws.put("position_stock_list", ps);
                list.add(ws);
            }
            o.put("stock_num", str(total));
            o.put("warehouse_stock_list", list);
            return ok(o);
        });
        m.put("stock/stock_warn_goods_query", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject p : r.w.rows("positions", o -> eq(o.get("warehouse_id"), whId) && (r.s("position_id").isEmpty() || eq(o.get("position_id"), r.s("position_id"))))) {
                for (JSONObject s : r.w.stocks(whId, p.getString("position_id"), null)) {
                    if (dec(s.get("num")).compareTo(dec(p.get("alarm_capacity"))) < 0) {
                        a.add(r.w.stockView(s).fluentPut("alarm_capacity", p.get("alarm_capacity")).fluentPut("capacity", p.get("capacity")));
                    }
                }
            }
            return ok(a);
        });
        m.put("stock/stock/expire/correct", r -> {
            String whId = r.wh().getString("warehouse_id");
            String pos = r.w.position(whId, r.need("position_id", "请选择货位")).getString("position_id");
            List<JSONObject> l = r.w.rows("stock", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("position_id"), pos)
                    && eq(o.get("spec_id"), r.s("spec_id")) && (r.s("batch_id").isEmpty() || r.s("batch_id").equals("0") || eq(o.get("batch_id"), r.s("batch_id"))));
            if (l.isEmpty()) throw new ErpError("该货位没有此货品库存");
            JSONObject row = l.get(0);
            if (!r.s("new_stock_num").isEmpty() && dec(r.s("new_stock_num")).compareTo(dec(row.get("num"))) < 0) {
                // part of the stock gets the new date: split the row
                JSONObject part = new JSONObject(true);
                part.putAll(row);
                part.put("num", r.s("new_stock_num"));
                row.put("num", str(dec(row.get("num")).subtract(dec(r.s("new_stock_num")))));
                r.w.t("stock").add(row = part);
            }
            row.put("expire_date", r.need("new_expire_date", "请输入有效期"));
            if (!r.s("new_production_date").isEmpty()) row.put("production_date", r.s("new_production_date"));
            return ok();
        });

        // ---- positions ----
        m.put("base/position_id_by_no", r -> {
            String whId = r.wh("warehouseId", "warehouse_id").getString("warehouse_id");
            return ok(r.w.position(whId, r.need("positionNo", "请扫描货位")).getString("position_id"));
        });
        m.put("base/warehouse_position_query", r -> {
            String whId = r.wh().getString("warehouse_id");
            String q = r.s("position_no").toUpperCase();
            String spec = r.s("spec_id");
            String type = r.s("type");
            JSONArray a = new JSONArray();
            JSONObject exact = r.w.positionOrNull(whId, r.s("position_no"));
            for (JSONObject p : exact != null ? List.of(exact) : r.w.rows("positions", o -> eq(o.get("warehouse_id"), whId)
                    && o.getString("position_no").toUpperCase().contains(q) && o.getIntValue("is_disabled") == 0)) {
                // type 0 all, 1 empty, 2 empty and no goods' default, 3 holding (or default for) the goods
                String id = p.getString("position_id");
                boolean empty = r.w.stockNum(whId, id, null).signum() == 0;
                if ((type.equals("1") || type.equals("2")) && !empty) continue;
                if (type.equals("2") && !r.w.rows("default_positions", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("position_id"), id)).isEmpty()) continue;
                if (!spec.isEmpty() && r.w.stockNum(whId, id, spec).signum() == 0 && !eq(r.w.defaultPosition(whId, spec), id)) continue;
                a.add(positionView(r.w, p, spec));
            }
            return positions(a);
        });
        m.put("base/empty_warehouse_position_query", r -> {
            String whId = r.wh("warehouseId", "warehouse_id").getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject p : r.w.rows("positions", o -> eq(o.get("warehouse_id"), whId) && o.getIntValue("is_disabled") == 0)) {
                if (r.w.stockNum(whId, p.getString("position_id"), null).signum() == 0) a.add(positionView(r.w, p, null));
            }
            return positions(a);
        });
        m.put("stock/change_default_position", r -> {
            String whId = r.wh().getString("warehouse_id");
            String spec = r.w.spec(r.need("spec_id", "请选择货品")).getString("spec_id");
            r.w.setDefaultPosition(whId, spec, r.w.position(whId, r.need("position_id", "请选择货位")).getString("position_id"));
            return ok();
        });
        m.put("stock/stock_stockin_position", r -> {
            String whId = r.wh().getString("warehouse_id");
            String spec = r.w.spec(r.need("spec_id", "请选择货品")).getString("spec_id");
            String pos = r.w.defaultPosition(whId, spec);
            if (pos == null) {
                for (JSONObject s : r.w.stocks(whId, null, spec)) pos = s.getString("position_id");
            }
            if (pos == null) throw new ErpError("没有推荐货位: " + r.w.spec(spec).getString("goods_name"));
            return ok(positionView(r.w, r.w.position(whId, pos), spec));
        });
        m.put("stock/capacity/update", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONObject p = r.w.position(whId, r.need("position_id", "请选择货位"));
            p.put("capacity", r.need("capacity", "请输入容量"));
            if (!r.s("alarm_capacity").isEmpty()) p.put("alarm_capacity", r.s("alarm_capacity"));
            return ok("");
        });

        // ---- transfers ----
        m.put("stock/stock_transfer_distribute", WarehouseApi::distribute);
        // step transfer out of a transfer order (new when transfer_id is 0): goods leave the source positions
        m.put("stock/stock_transfer_step_out", r -> {
            String from = r.wh("from_warehouse_id").getString("warehouse_id");
            String to = r.wh("to_warehouse_id").getString("warehouse_id");
            boolean fresh = r.s("transfer_id").isEmpty() || r.s("transfer_id").equals("0");
            JSONObject t = fresh ? newTransfer(r, from, to, "2") : transfer(r.w, r.s("transfer_id"));
            // a row is a goods line, or (billing pages) {from_position_id, to_position_id, goods_info: [lines]};
            // a from_position_id of "-<warehouse id>" names no position: the goods' default or stocked one
            JSONArray goods = new JSONArray();
            for (Object x : r.rows("transfer_detail_info")) {
                JSONObject row = (JSONObject) x;
                if (row.getString("from_position_id") != null && row.getString("from_position_id").startsWith("-")) row.remove("from_position_id");
                for (Object g : row.containsKey("goods_info") ? row.getJSONArray("goods_info") : new JSONArray().fluentAdd(row)) {
                    JSONObject l = (JSONObject) g;
                    if (l != row) l.fluentPut("from_position_id", row.get("from_position_id")).fluentPut("to_position_id", row.get("to_position_id"));
                    if (World.lineNum(l, "transfer_out_num", "num").signum() > 0) goods.add(l);
                }
            }
            if (goods.isEmpty()) throw new ErpError("请添加货品");
            for (Object x : goods) {
                JSONObject l = (JSONObject) x;
                String spec = r.w.lineSpec(l);
                BigDecimal n = World.lineNum(l, "transfer_out_num", "num");
                String fp = r.w.linePosition(from, l, "from_position_id", "from_position_no", "position_id");
                r.w.move(from, fp, spec, n.negate(), l.getString("batch_no"), null);
                t.getJSONArray("detail").add(line(r.w, spec, n, fp, l.getString("to_position_id"), n, BigDecimal.ZERO));
            }
            t.put("status", "50");
            return ok(t.getString("transfer_no"));
        });
        m.put("stock/stock_transfer", r -> {
            JSONObject info = r.obj("transfer_info");
            String whId = r.w.warehouse(info.getString("from_warehouse_id") != null ? info.getString("from_warehouse_id") : r.wh().getString("warehouse_id")).getString("warehouse_id");
            for (Object x : r.rows("transfer_detail_info")) {
                JSONObject l = (JSONObject) x;
                BigDecimal n = World.lineNum(l, "transfer_out_num");
                String spec = r.w.lineSpec(l);
                String batch = l.getString("batch_no");
                r.w.move(whId, r.w.linePosition(whId, l, "from_position_id", "from_position_no"), spec, n.negate(), batch, l.getString("expire_date"));
                r.w.move(whId, r.w.linePosition(whId, l, "to_position_id", "to_position_no"), spec, n, batch, l.getString("expire_date"));
            }
            return ok();
        });
        m.put("stock/transfer_order_query", r -> {
            String whId = r.wh("warehouseId", "warehouse_id").getString("warehouse_id");
            boolean in = r.s("type").equals("1");
            JSONArray a = new JSONArray();
            for (JSONObject t : r.w.rows("transfers", o -> in ? eq(o.get("to_warehouse_id"), whId) && (eq(o.get("status"), "50") || eq(o.get("status"), "70"))
                    : eq(o.get("from_warehouse_id"), whId) && (eq(o.get("status"), "20") || eq(o.get("status"), "40")))) a.add(transferView(r.w, t));
            return ok(a);
        });
        m.put("stock/transfer_order_detail_query", r -> ok(transferView(r.w, transfer(r.w, r.need("transferNo", "请扫描调拨单号")))));
        m.put("stock/transfer_order_goods_query", r -> {
            JSONObject t = transfer(r.w, r.need("transferId", "请选择调拨单"));
            boolean in = r.s("type").equals("1");
            JSONArray a = new JSONArray();
            for (Object x : t.getJSONArray("detail")) {
                JSONObject d = (JSONObject) x;
                BigDecimal left = in ? dec(d.get("out_num")).subtract(dec(d.get("in_num"))) : dec(d.get("num")).subtract(dec(d.get("out_num")));
                String wh = t.getString(in ? "to_warehouse_id" : "from_warehouse_id");
                JSONObject g = r.w.viewOf(d.getString("spec_id"));
                JSONObject from = r.w.position(t.getString("from_warehouse_id"), d.getString("from_position_id"));
                String toPos = d.getString("to_position_id") != null ? d.getString("to_position_id") : r.w.defaultPosition(t.getString("to_warehouse_id"), d.getString("spec_id"));
                JSONObject to = toPos == null ? new JSONObject() : r.w.position(t.getString("to_warehouse_id"), toPos);
                g.put("transfer_detail_id", d.get("rec_id"));
                g.put("transfer_out_num", left.floatValue());
                g.put("position_id", from.get("position_id"));
                g.put("position_no", from.get("position_no"));
                g.put("from_position_id", from.get("position_id"));
                g.put("from_position_no", from.get("position_no"));
                g.put("to_position_id", to.get("position_id"));
                g.put("to_position_no", to.get("position_no"));
                g.put("check_num", "0");
                g.put("no_reserve_num", str(r.w.stockNum(wh, in ? null : from.getString("position_id"), d.getString("spec_id"))));
                JSONObject info = new JSONObject(true);
                for (String k : new String[]{"spec_no", "spec_id", "from_position_no", "from_position_id", "to_position_no", "to_position_id"}) info.put(k, g.get(k));
                info.put("transfer_out_num", str(left));
                info.put("goods_info", new JSONArray().fluentAdd(g));
                a.add(info);
            }
            return ok(a);
        });

        // ---- quick move between warehouses (transfer/move/*) ----
        m.put("transfer/move/identify", r -> {
            String q = r.need("query_no", "请扫描条码");
            String fromWh = r.wh("from_warehouse_id").getString("warehouse_id");
            String toWh = r.wh("to_warehouse_id").getString("warehouse_id");
            // the app's types: "0" goods, "1" a position of the out warehouse, "2" one of the in warehouse
            String type = r.w.positionOrNull(fromWh, q) != null ? "1" : r.w.positionOrNull(toWh, q) != null ? "2"
                    : r.w.goodsByCode(q) != null ? "0" : null;
            if (type == null) throw new ErpError("条码或货位不存在: " + q);
            return ok(new JSONObject().fluentPut("operate_type", type));
        });
        m.put("transfer/move/position/spec", r -> {
            String whId = r.wh().getString("warehouse_id");
            return ok(stockRows(r, r.w.position(whId, r.need("position_no", "请扫描货位")).getString("position_no"), "", true));
        });
        m.put("transfer/move/spec/position", r -> {
            String from = r.wh("from_warehouse_id").getString("warehouse_id");
            String to = r.wh("to_warehouse_id").getString("warehouse_id");
            String spec = r.w.spec(r.need("spec_id", "请选择货品")).getString("spec_id");
            JSONObject o = new JSONObject(true);
            JSONArray fl = new JSONArray();
            for (JSONObject s : r.w.stocks(from, null, spec)) {
                if (dec(s.get("num")).signum() > 0) fl.add(positionView(r.w, r.w.position(from, s.getString("position_id")), spec));
            }
            JSONArray tl = new JSONArray();
            String def = r.w.defaultPosition(to, spec);
            if (def != null) tl.add(positionView(r.w, r.w.position(to, def), spec));
            o.put("from_position_list", fl);
            o.put("to_position_list", tl);
            o.put("stock_num", str(r.w.stockNum(from, null, spec)));
            o.put("default_position", def == null ? "" : r.w.position(to, def).getString("position_no"));
            o.put("position_id", def);
            return ok(o);
        });
        m.put("transfer/move/submit", r -> {
            String from = r.wh("from_warehouse_id").getString("warehouse_id");
            String to = r.wh("to_warehouse_id").getString("warehouse_id");
            JSONArray goods = r.rows("goods_list");
            if (goods.isEmpty()) throw new ErpError("请添加货品");
            JSONObject t = newTransfer(r, from, to, "3");
            for (Object x : goods) {
                JSONObject l = (JSONObject) x;
                String spec = r.w.lineSpec(l);
                BigDecimal n = World.lineNum(l, "num", "transfer_out_num");
                String fp = r.w.linePosition(from, l, "from_position_id", "from_position_no", "from_position");
                String tp = r.w.linePosition(to, l, "to_position_id", "to_position_no", "to_position");
                r.w.move(from, fp, spec, n.negate(), l.getString("batch_no"), l.getString("expire_date"));
                r.w.move(to, tp, spec, n, l.getString("batch_no"), l.getString("expire_date"));
                t.getJSONArray("detail").add(line(r.w, spec, n, fp, tp, n, n));
            }
            t.put("status", "90");
            return ok(t.getString("transfer_no"));
        });
    }

    /** Scanned goods with their stock here: by barcode, SN (sn set) or position + goods. */
    static JSONArray scan(Req r, String code) {
        JSONObject g = r.w.scanGoods(code);
        JSONObject wh = r.p.containsKey("warehouse_no") || r.p.containsKey("warehouse_id") ? r.wh("warehouse_no", "warehouse_id") : null;
        JSONObject o = r.w.view(g);
        o.put("target_num", "1"); // the units one scan of this code counts
        o.put("src_price", g.getOrDefault("wholesale_price", "0")); // the price a stock-in of it is valued at
        JSONObject sn = r.w.one("sns", "sn", code);
        if (sn != null) o.put("sn", code);
        JSONArray providers = new JSONArray();
        for (JSONObject po : r.w.rows("purchases", x -> StockinApi.hasSpec(x, g.getString("spec_id")))) {
            JSONObject p = r.w.one("providers", "provider_id", po.get("provider_id"));
            if (!providers.contains(p)) providers.add(p);
        }
        o.put("provider_list", providers);
        if (wh != null) {
            String whId = wh.getString("warehouse_id");
            o.put("warehouse_id", whId);
            o.put("warehouse_no", wh.get("warehouse_no"));
            o.put("stock_num", str(r.w.stockNum(whId, null, g.getString("spec_id"))));
            JSONObject pos = r.s("position_no").isEmpty() ? null : r.w.positionOrNull(whId, r.s("position_no"));
            String posId = pos != null ? pos.getString("position_id") : r.w.defaultPosition(whId, g.getString("spec_id"));
            if (posId != null) {
                JSONObject p = r.w.position(whId, posId);
                o.put("position_id", p.get("position_id"));
                o.put("position_no", p.get("position_no"));
                o.put("default_position_id", r.w.defaultPosition(whId, g.getString("spec_id")));
                o.put("position_stock_num", str(r.w.stockNum(whId, posId, g.getString("spec_id"))));
            }
            JSONArray ps = new JSONArray();
            for (JSONObject s : r.w.stocks(whId, null, g.getString("spec_id"))) {
                JSONObject v = r.w.stockView(s);
                ps.add(v);
                if (s.containsKey("batch_no") && !o.containsKey("batch_no")) {
                    for (String k : new String[]{"batch_id", "batch_no", "expire_date", "production_date"}) o.put(k, s.get(k));
                }
            }
            o.put("position_stocks", ps);
            o.put("detail_stocks", ps);
        }
        return new JSONArray().fluentAdd(o);
    }

    /** Stock rows as DetailStock / Goods, for a position and/or goods code in the request's warehouse. */
    static JSONArray stockRows(Req r, String positionNo, String code, boolean ignoreZero) {
        String whId = r.wh("warehouse_no", "warehouse_id", "warehouseId").getString("warehouse_id");
        String pos = positionNo == null || positionNo.isEmpty() ? null : r.w.position(whId, positionNo).getString("position_id");
        String spec = code == null || code.isEmpty() ? null : r.w.scanGoods(code).getString("spec_id");
        JSONArray a = new JSONArray();
        for (JSONObject s : r.w.stocks(whId, pos, spec)) {
            if (ignoreZero && dec(s.get("num")).signum() == 0) continue;
            JSONObject v = r.w.stockView(s);
            v.put("is_default_position", v.get("is_default"));
            v.put("reserve_num", "0");
            v.put("pd_num", v.get("stock_num"));
            // the row's own stock, as the goods' position and batch stock lists (stock-out pages take the first)
            JSONObject own = new JSONObject(true);
            own.putAll(v);
            v.put("position_stocks", new JSONArray().fluentAdd(own));
            v.put("detail_stocks", new JSONArray().fluentAdd(own));
            a.add(v);
        }
        return a;
    }

    /** Without a position the ERP answers one row per spec: its total, default position, and the rows by batch and by position. */
    private static JSONArray bySpec(World w, JSONArray rows) {
        JSONArray out = new JSONArray();
        Map<String, JSONObject> specs = new java.util.LinkedHashMap<>();
        for (Object x : rows) {
            JSONObject row = (JSONObject) x;
            JSONObject g = specs.get(row.getString("spec_id"));
            if (g == null) {
                g = new JSONObject(true);
                g.putAll(row);
                g.put("stock_num", "0");
                String def = row.getString("default_position_id");
                g.put("default_position", def == null ? "" : w.position(row.getString("warehouse_id"), def).get("position_no"));
                g.put("detail_stocks", new JSONArray());
                g.put("position_stocks", new JSONArray());
                specs.put(row.getString("spec_id"), g);
                out.add(g);
            }
            g.put("stock_num", str(dec(g.get("stock_num")).add(dec(row.get("stock_num")))));
            g.put("num", g.get("stock_num"));
            g.put("avaliable_num", g.get("stock_num"));
            g.getJSONArray("detail_stocks").add(row);
            JSONObject p = null;
            for (Object y : g.getJSONArray("position_stocks")) {
                if (eq(((JSONObject) y).get("position_id"), row.get("position_id"))) p = (JSONObject) y;
            }
            if (p == null) {
                p = new JSONObject(true);
                p.putAll(row);
                p.put("stock_num", "0");
                g.getJSONArray("position_stocks").add(p);
            }
            p.put("stock_num", str(dec(p.get("stock_num")).add(dec(row.get("stock_num")))));
        }
        return out;
    }

    private static JSONObject stockAnswer(JSONArray stocks) {
        JSONObject d = new JSONObject(true);
        d.put("total_count", str(sum(stocks, "stock_num")));
        d.put("stocks", stocks);
        JSONObject o = ok(d);
        o.put("total_count", d.get("total_count"));
        o.put("stocks", stocks);
        return o;
    }

    static BigDecimal sum(JSONArray rows, String key) {
        BigDecimal n = BigDecimal.ZERO;
        for (Object x : rows) n = n.add(dec(((JSONObject) x).get(key)));
        return n;
    }

    static JSONObject positionView(World w, JSONObject p, String spec) {
        JSONObject o = new JSONObject(true);
        o.putAll(p);
        o.put("rec_id", p.getLongValue("position_id"));
        o.put("warehouse_position", p.get("position_no"));
        String whId = p.getString("warehouse_id");
        o.put("stock_num", str(w.stockNum(whId, p.getString("position_id"), spec == null || spec.isEmpty() ? null : spec)));
        return o;
    }

    private static JSONObject positions(JSONArray a) {
        JSONObject o = ok(a);
        o.put("position_list", a);
        return o;
    }

    // ---- transfer orders: {transfer_id, transfer_no, from/to_warehouse_id, status, detail[{spec_id, num, from/to_position_id, out_num, in_num, rec_id}]} ----
    // status 20 approved, 50 out, 70 partly in, 90 done

    static JSONObject transfer(World w, String idOrNo) {
        JSONObject t = w.one("transfers", "transfer_id", idOrNo);
        if (t == null) t = w.one("transfers", "transfer_no", idOrNo);
        if (t == null) throw new ErpError("调拨单不存在: " + idOrNo);
        return t;
    }

    /** The transfer's line for a posted line: by detail id, else by goods. */
    static JSONObject transferLine(JSONObject t, JSONObject l) {
        JSONObject hit = null;
        for (Object x : t.getJSONArray("detail")) {
            JSONObject d = (JSONObject) x;
            if (eq(d.get("rec_id"), l.get("detail_id"))) return d;
            if (hit == null && eq(d.get("spec_id"), l.get("spec_id"))) hit = d;
        }
        if (hit == null) throw new ErpError("货品不在调拨单中: " + l.getString("spec_id"));
        return hit;
    }

    static JSONObject transferView(World w, JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.putAll(t);
        o.remove("detail");
        o.put("from_warehouse_no", w.warehouse(t.getString("from_warehouse_id")).get("warehouse_no"));
        o.put("to_warehouse_no", w.warehouse(t.getString("to_warehouse_id")).get("warehouse_no"));
        o.put("is_submit", eq(t.get("status"), "10") ? 0 : 1);
        o.putIfAbsent("modified", t.get("created"));
        // no carrier is id 0 (the detail page looks the id up as a number)
        if (o.getString("logistics_id") == null || o.getString("logistics_id").isEmpty()) o.put("logistics_id", "0");
        return o;
    }

    private static JSONObject newTransfer(Req r, String from, String to, String type) {
        JSONObject t = new JSONObject(true);
        t.put("from_warehouse_id", from);
        t.put("to_warehouse_id", to);
        t.put("type", type);
        t.put("mode", "0");
        t.put("status", "20");
        for (String k : new String[]{"address", "contact", "telno", "logistics_id", "remark"}) t.put(k, r.s(k));
        t.put("employee_no", r.employee().get("employee_no"));
        t.put("detail", new JSONArray());
        return r.w.record("transfers", "transfer_id", "transfer_no", "DB", t);
    }

    private static JSONObject line(World w, String spec, BigDecimal num, String from, String to, BigDecimal out, BigDecimal in) {
        return new JSONObject(true).fluentPut("spec_id", spec).fluentPut("num", str(num)).fluentPut("from_position_id", from)
                .fluentPut("to_position_id", to).fluentPut("out_num", str(out)).fluentPut("in_num", str(in)).fluentPut("rec_id", w.nextId("rec"));
    }

    /**
     * Step transfer: step 1 (new, transfer_id 0) takes the goods out of their source positions,
     * steps 2 and 3 put them into to_position in the target warehouse (3 closes the order). A
     * new order sent straight at step 3 moves from source to target at once.
     */
    private static JSONObject distribute(Req r) {
        String from = r.wh("from_warehouse_id").getString("warehouse_id");
        String to = r.s("to_warehouse_id").isEmpty() ? from : r.wh("to_warehouse_id").getString("warehouse_id");
        int step = Math.max(1, r.i("step"));
        boolean fresh = r.s("transfer_id").isEmpty() || r.s("transfer_id").equals("0");
        JSONArray goods = r.rows("goods_list");
        String into = fresh ? to : transfer(r.w, r.s("transfer_id")).getString("to_warehouse_id");
        // step 3 puts every line in: a line with no target is refused before any stock moves
        for (Object x : goods) {
            JSONObject l = (JSONObject) x;
            if (step >= 3 && World.lineNum(l, "transfer_out_num", "num").signum() > 0 && target(r.w, into, l) == null) {
                throw new ErpError("请指定目标货位: " + r.w.spec(r.w.lineSpec(l)).getString("goods_name"));
            }
        }
        JSONObject t = fresh ? newTransfer(r, from, to, "2") : transfer(r.w, r.s("transfer_id"));
        if (eq(t.get("status"), "90")) throw new ErpError("调拨单已完成: " + t.getString("transfer_no"));
        if (goods.isEmpty()) throw new ErpError("请添加货品");
        for (Object x : goods) {
            JSONObject l = (JSONObject) x;
            String spec = r.w.lineSpec(l);
            BigDecimal n = World.lineNum(l, "transfer_out_num", "num");
            if (n.signum() <= 0) continue;
            String batch = l.getString("batch_id") == null || l.getString("batch_id").equals("0") ? null : batchNo(r.w, l.getString("batch_id"));
            String fp = l.getString("from_position") == null || l.getString("from_position").equals("0") ? null : r.w.position(t.getString("from_warehouse_id"), l.getString("from_position")).getString("position_id");
            String tp = target(r.w, t.getString("to_warehouse_id"), l);
            JSONObject d = null;
            for (Object y : t.getJSONArray("detail")) {
                JSONObject dl = (JSONObject) y;
                if (eq(dl.get("spec_id"), spec) && (fp == null || eq(dl.get("from_position_id"), fp))) d = dl;
            }
            if (fresh || step == 1) {
                if (fp == null) throw new ErpError("请指定源货位");
                r.w.move(t.getString("from_warehouse_id"), fp, spec, n.negate(), batch, null);
                if (d == null) t.getJSONArray("detail").add(d = line(r.w, spec, BigDecimal.ZERO, fp, tp, BigDecimal.ZERO, BigDecimal.ZERO));
                d.put("num", str(dec(d.get("num")).add(n)));
                d.put("out_num", str(dec(d.get("out_num")).add(n)));
            }
            if (tp != null && step >= 2) {
                if (d == null) throw new ErpError("货品不在调拨单中: " + r.w.spec(spec).getString("goods_name"));
                if (dec(d.get("in_num")).add(n).compareTo(dec(d.get("out_num"))) > 0) throw new ErpError("上架数量超过下架数量: " + r.w.spec(spec).getString("goods_name"));
                r.w.move(t.getString("to_warehouse_id"), tp, spec, n, batch, l.getString("expire_date"));
                d.put("in_num", str(dec(d.get("in_num")).add(n)));
                d.put("to_position_id", tp);
                if (eq(l.get("is_set_default"), "1")) r.w.setDefaultPosition(t.getString("to_warehouse_id"), spec, tp);
            }
        }
        t.put("status", step >= 3 ? "90" : "50");
        t.put("modified", World.now());
        JSONObject d = new JSONObject(true).fluentPut("transfer_id", t.get("transfer_id")).fluentPut("transfer_no", t.get("transfer_no"));
        JSONObject o = ok(d);
        o.putAll(d);
        o.put("data", d);
        return o;
    }

    /** A line's to_position in the warehouse, null when it names none; "-<warehouse id>" is the warehouse's temporary position. */
    private static String target(World w, String whId, JSONObject l) {
        String p = l.getString("to_position");
        if (p == null || p.equals("0")) return null;
        if (!p.startsWith("-")) return w.position(whId, p).getString("position_id");
        List<JSONObject> temp = w.rows("positions", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("zone_type"), "temp"));
        if (temp.isEmpty()) throw new ErpError("仓库没有暂存货位: " + w.warehouse(whId).getString("warehouse_no"));
        return temp.get(0).getString("position_id");
    }

    static String batchNo(World w, String batchId) {
        JSONObject b = w.one("batches", "batch_id", batchId);
        return b == null ? null : b.getString("batch_no");
    }
}
