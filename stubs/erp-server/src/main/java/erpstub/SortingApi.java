/*
 * Part of the ERP stand-in (see ErpServer): more work on picked carts and picklists: find the
 * order for a scanned goods on a put wall, electronic (simple) picking, shelf-area picking,
 * shortages, putting back goods of blocked orders, print and box-pick examine data.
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

final class SortingApi {
    private SortingApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        // ---- find order by goods on a put wall ----
        m.put("base/pick_wall_list", r -> ok(r.w.rows("pick_walls", o -> (r.s("warehouse_id").isEmpty() || eq(o.get("warehouse_id"), r.s("warehouse_id")))
                && (r.s("wall_no").isEmpty() || eq(o.get("wall_no"), r.s("wall_no"))))));
        m.put("sales/search_trade_by_goods_unpick_task", r -> {
            String whId = r.wh("warehouseId").getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject pl : r.w.rows("picklists", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("status"), "2"))) {
                a.add(new JSONObject(true).fluentPut("pick_no", pl.get("picklist_no")).fluentPut("pick_id", pl.get("pick_id")).fluentPut("cart_no", pl.get("cart_no"))
                        .fluentPut("bind_time", pl.getOrDefault("bind_time", "")).fluentPut("order_unpick", String.valueOf(unsorted(r.w, pl).size())));
            }
            return ok(a);
        });
        m.put("sales/search_trade_by_goods_bind_pick", r -> {
            String no = r.need("order_no", "请扫描拣货单号或小车");
            List<JSONObject> l = r.w.rows("picklists", o -> no.equals(o.getString("picklist_no")) || no.equals(o.getString("cart_no")));
            if (l.isEmpty()) throw new ErpError("拣货单不存在: " + no);
            JSONObject pl = l.get(0);
            if (!eq(pl.get("status"), "2")) throw new ErpError(eq(pl.get("status"), "3") ? "拣货单已分拣完成" : "拣货单未拣货完成: " + pl.getString("picklist_no"));
            if (r.w.one("pick_walls", "wall_id", r.need("wall_id", "请选择播种墙")) == null) throw new ErpError("播种墙不存在: " + r.s("wall_id"));
            pl.put("wall_id", r.s("wall_id"));
            pl.put("bind_time", World.now());
            return ok(taskInfo(r.w, pl));
        });
        m.put("sales/search_trade_by_goods_pick_task_info", r -> ok(taskInfo(r.w, picklistById(r.w, r.need("pickId", "请选择拣货单")))));
        m.put("sales/search_trade_by_goods_search_trade", r -> {
            JSONObject pl = picklistById(r.w, r.need("pick_id", "请选择拣货单"));
            String spec = r.w.spec(r.need("spec_id", "请扫描货品")).getString("spec_id");
            BigDecimal n = r.s("num").isEmpty() ? BigDecimal.ONE : dec(r.s("num"));
            int seq = 0;
            for (JSONObject so : OrderApi.orders(r.w, pl)) {
                seq++;
                for (Object x : so.getJSONArray("goods")) {
                    JSONObject l = (JSONObject) x;
                    if (!eq(l.get("spec_id"), spec) || dec(l.get("sorted_num")).compareTo(dec(l.get("num"))) >= 0) continue;
                    l.put("sorted_num", str(dec(l.get("sorted_num")).add(n).min(dec(l.get("num")))));
                    if (unsorted(r.w, pl).isEmpty()) pl.put("status", "3");
                    JSONObject t = OrderApi.tradeInfo(r.w, so);
                    BigDecimal total = BigDecimal.ZERO;
                    BigDecimal picked = BigDecimal.ZERO;
                    JSONArray goods = new JSONArray();
                    for (Object y : so.getJSONArray("goods")) {
                        JSONObject g = (JSONObject) y;
                        total = total.add(dec(g.get("num")));
                        picked = picked.add(dec(g.get("sorted_num")));
                        goods.add(r.w.viewOf(g.getString("spec_id")).fluentPut("goods_total", g.get("num")).fluentPut("goods_picked", str(dec(g.get("sorted_num")))));
                    }
                    t.put("goods_total", str(total));
                    t.put("goods_picked", str(picked));
                    t.put("cur_goods_total", l.get("num"));
                    t.put("cur_goods_picked", l.get("sorted_num"));
                    t.put("box_no", String.valueOf(seq));
                    t.put("picklist_seq", seq);
                    t.put("real_num", str(n));
                    t.put("is_alert", 0);
                    t.put("goods_list", goods);
                    return ok(new JSONObject(true).fluentPut("pick_complete", eq(pl.get("status"), "3") ? 1 : 0).fluentPut("trade_info", t));
                }
            }
            throw new ErpError("没有需要该货品的订单: " + r.w.spec(spec).getString("goods_name"));
        });

        // ---- electronic (simple) picking ----
        m.put("sales/simple/picking", r -> {
            JSONObject pl = OrderApi.startPick(r);
            JSONObject d = OrderApi.pickData(r.w, pl).getJSONObject("data");
            JSONObject list = d.getJSONObject("list");
            // each line is still to pick (-1), or as the last saved progress left it (2 picked, 0 short)
            for (Object o : list.getJSONArray("goods_collect")) {
                JSONObject g = (JSONObject) o;
                g.put("goods_picking_type", -1);
                for (Object x : World.arr(pl.get("saved"))) {
                    JSONObject s = x instanceof JSONObject ? (JSONObject) x : JSONObject.parseObject(x.toString());
                    if (eq(s.get("spec_id"), g.get("spec_id")) && eq(s.get("position_id"), g.get("position_id"))) {
                        g.put("goods_picking_type", s.get("goods_picking_type"));
                        g.put("picking_num", s.get("picking_num"));
                    }
                }
            }
            JSONArray shortage = new JSONArray();
            for (Object o : list.getJSONArray("stockout_order_list")) {
                if (((JSONObject) o).getBooleanValue("shortage")) shortage.add(((JSONObject) o).getIntValue("stockout_id"));
            }
            return ok(new JSONObject(true).fluentPut("list", list.get("goods_collect")).fluentPut("pick_type", d.get("pick_type"))
                    .fluentPut("picklist_no", d.get("picklist_no")).fluentPut("picklist_seq_max", list.get("picklist_seq_max")).fluentPut("cart_no", d.get("cart_no"))
                    .fluentPut("stockout_order_list", list.get("stockout_order_list")).fluentPut("shortage_stockout_id_list", shortage));
        });
        m.put("sales/simple/shortage", r -> {
            JSONObject pl = OrderApi.cartList(r, r.need("cart_no", "请扫描小车"));
            String spec = r.w.spec(r.need("spec_id", "请选择货品")).getString("spec_id");
            BigDecimal miss = dec(r.s("num")).subtract(dec(r.s("picking_num")));
            JSONObject sh = pl.getJSONObject("shortage");
            if (sh == null) pl.put("shortage", sh = new JSONObject());
            sh.put(spec, str(miss.max(BigDecimal.ZERO)));
            JSONArray ids = new JSONArray();
            BigDecimal left = miss;
            for (JSONObject so : OrderApi.orders(r.w, pl)) {
                for (Object x : so.getJSONArray("goods")) {
                    if (left.signum() > 0 && eq(((JSONObject) x).get("spec_id"), spec)) {
                        ids.add(so.getIntValue("stockout_id"));
                        left = left.subtract(dec(((JSONObject) x).get("num")));
                    }
                }
            }
            return ok(ids);
        });
        m.put("sales/simple/picking/save", r -> {
            JSONObject pl = OrderApi.cartList(r, r.need("cart_no", "请扫描小车"));
            pl.put("saved", r.p.get("list"));
            return ok();
        });
        m.put("sales/simple/picking/submit", r -> {
            JSONObject pl = OrderApi.cartList(r, r.need("cart_no", "请扫描小车"));
            if (!eq(pl.get("status"), "1")) throw new ErpError("拣货单已提交: " + pl.getString("picklist_no"));
            OrderApi.finishPick(r.w, pl);
            return ok();
        });

        // ---- shelf-area picking: the cart's picklist, orders engrossed into it ----
        // a free cart starts a new list, which the orders engrossed below fill
        m.put("sales/stock_picking_shelf_area_picking_start", r -> {
            String cart = r.need("cart_no", "请扫描小车");
            JSONObject pl = r.w.rows("picklists", o -> cart.equals(o.getString("cart_no"))).stream().findFirst().orElse(null);
            if (pl == null) {
                int id = r.w.t("picklists").stream().mapToInt(o -> ((JSONObject) o).getIntValue("pick_id")).max().orElse(0) + 1;
                pl = new JSONObject(true).fluentPut("pick_id", String.valueOf(id)).fluentPut("picklist_no", r.w.nextNo("PL")).fluentPut("cart_no", cart)
                        .fluentPut("warehouse_id", "").fluentPut("status", "1").fluentPut("stockout_ids", new JSONArray());
                r.w.t("picklists").add(pl);
            }
            if (!eq(pl.get("status"), "1")) throw new ErpError("拣货单不在拣货中: " + pl.getString("picklist_no"));
            pl.put("area_picking", true);
            return ok();
        });
        m.put("sales/stock_picking_shelf_area_picking_end", r -> {
            JSONObject pl = OrderApi.cartList(r, r.need("cart_no", "请扫描小车"));
            if (eq(pl.get("status"), "1")) OrderApi.finishPick(r.w, pl);
            return ok();
        });
        m.put("sales/stock_picking_shelf_area_picking_release", r -> {
            JSONObject pl = OrderApi.cartList(r, r.need("cart_no", "请扫描小车"));
            pl.put("cart_no", "");
            pl.remove("area_picking");
            // the orders engrossed into the list go back to waiting
            for (JSONObject so : r.w.rows("stockouts", o -> o.getBooleanValue("engrossed") && eq(o.get("picklist_no"), pl.get("picklist_no")))) {
                pl.getJSONArray("stockout_ids").remove(so.getString("stockout_id"));
                so.put("picklist_no", "");
                so.put("engrossed", false);
            }
            if (eq(pl.get("status"), "1")) pl.put("status", "0");
            return ok();
        });
        // mode 1 locks waiting orders (of the logistics company) holding the scanned goods into the cart's list, whole orders
        // up to num units of it; mode 2 gives back as many of those it took
        m.put("sales/stock_picking_shelf_area_picking_engross_trade", r -> {
            JSONObject pl = OrderApi.cartList(r, r.need("cart_no", "请扫描小车"));
            JSONObject g = r.w.scanGoods(r.need("query_no", "请扫描货品"));
            boolean lock = !r.s("mode").equals("2");
            BigDecimal want = dec(r.s("num"));
            BigDecimal done = BigDecimal.ZERO;
            for (JSONObject so : r.w.rows("stockouts", o -> lock ? lockable(r, o) : o.getBooleanValue("engrossed") && eq(o.get("picklist_no"), pl.get("picklist_no")))) {
                BigDecimal n = BigDecimal.ZERO;
                for (Object x : so.getJSONArray("goods")) if (eq(((JSONObject) x).get("spec_id"), g.get("spec_id"))) n = n.add(dec(((JSONObject) x).get("num")));
                if (n.signum() == 0 || done.compareTo(want) >= 0) continue;
                done = done.add(n);
                pl.getJSONArray("stockout_ids").remove(so.getString("stockout_id"));
                if (lock) pl.getJSONArray("stockout_ids").add(so.getString("stockout_id"));
                so.put("picklist_no", lock ? pl.get("picklist_no") : "");
                so.put("engrossed", lock);
            }
            if (done.signum() == 0) throw new ErpError("没有可锁定的订单: " + g.getString("spec_no"));
            if (pl.getString("warehouse_id").isEmpty()) pl.put("warehouse_id", r.wh().get("warehouse_id"));
            return ok();
        });

        // ---- shortages of picklists ----
        ErpServer.Handler shortage = r -> {
            String no = r.s("shortage_order_no");
            List<JSONObject> l = r.w.rows("picklists", o -> o.getJSONObject("shortage") != null && (no.isEmpty() || no.equals(o.getString("picklist_no")))
                    && o.getJSONObject("shortage").values().stream().anyMatch(v -> dec(v).signum() > 0));
            if (l.isEmpty()) throw new ErpError(no.isEmpty() ? "没有缺货单" : "缺货单不存在: " + no);
            JSONObject pl = l.get(0);
            JSONArray goods = new JSONArray();
            JSONArray positions = new JSONArray();
            for (Map.Entry<String, Object> e : pl.getJSONObject("shortage").entrySet()) {
                if (dec(e.getValue()).signum() <= 0) continue;
                JSONObject g = r.w.viewOf(e.getKey()).fluentPut("num", e.getValue()).fluentPut("shortage_num", e.getValue());
                JSONArray ps = new JSONArray();
                for (JSONObject s : r.w.stocks(pl.getString("warehouse_id"), null, e.getKey())) {
                    if (dec(s.get("num")).signum() <= 0) continue;
                    JSONObject v = r.w.stockView(s);
                    ps.add(v);
                    if (!positions.contains(v.getString("position_no"))) positions.add(v.getString("position_no"));
                }
                g.put("position_list", ps);
                goods.add(g);
            }
            JSONObject o = ok();
            o.put("info", new JSONObject(true).fluentPut("shortage_order_no", pl.get("picklist_no")).fluentPut("goods_list", goods).fluentPut("position_list", positions));
            return o;
        };
        m.put("stock/stock_shortage_order_query_simplify.php", shortage);
        m.put("stock/stock_shortage_shelf_order_query_simplify.php", shortage);
        m.put("stock/stock_shortage_hang_handle.php", r -> {
            JSONObject pl = r.w.one("picklists", "picklist_no", r.need("shortage_order_no", "请选择缺货单"));
            if (pl == null || pl.getJSONObject("shortage") == null) throw new ErpError("缺货单不存在: " + r.s("shortage_order_no"));
            String spec = r.w.scanGoods(r.need("spec_no", "请扫描货品")).getString("spec_id");
            BigDecimal n = dec(r.s("num"));
            BigDecimal miss = dec(pl.getJSONObject("shortage").get(spec));
            if (n.compareTo(miss) > 0) throw new ErpError("数量超过缺货数量: " + str(miss));
            String whId = pl.getString("warehouse_id");
            r.w.move(whId, r.w.position(whId, r.need("position_no", "请扫描货位")).getString("position_id"), spec, n.negate(), null, null);
            pl.getJSONObject("shortage").put(spec, str(miss.subtract(n)));
            BigDecimal left = n;
            for (JSONObject so : OrderApi.orders(r.w, pl)) {
                for (Object x : so.getJSONArray("goods")) {
                    JSONObject l = (JSONObject) x;
                    BigDecimal gap = dec(l.get("num")).subtract(dec(l.get("picked_num")));
                    if (eq(l.get("spec_id"), spec) && gap.signum() > 0 && left.signum() > 0) {
                        BigDecimal take = gap.min(left);
                        l.put("picked_num", str(dec(l.get("picked_num")).add(take)));
                        left = left.subtract(take);
                    }
                }
            }
            return ok();
        });
        m.put("stock/stock_shortage_finish_simplify.php", r -> {
            JSONObject pl = r.w.one("picklists", "picklist_no", r.need("shortage_order_no", "请选择缺货单"));
            if (pl == null) throw new ErpError("缺货单不存在: " + r.s("shortage_order_no"));
            for (JSONObject so : OrderApi.orders(r.w, pl)) {
                boolean full = so.getJSONArray("goods").stream().allMatch(x -> dec(((JSONObject) x).get("picked_num")).compareTo(dec(((JSONObject) x).get("num"))) >= 0);
                if (full) so.remove("shortage");
            }
            pl.remove("shortage");
            return ok();
        });

        // ---- put back goods picked for blocked orders ----
        m.put("stock/pick_back_query", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject so : r.w.rows("stockouts", o -> eq(o.get("warehouse_id"), whId) && o.getBooleanValue("block"))) {
                for (Object x : so.getJSONArray("goods")) {
                    JSONObject l = (JSONObject) x;
                    if (dec(l.get("picked_num")).signum() <= 0 || !r.s("spec_id").isEmpty() && !eq(l.get("spec_id"), r.s("spec_id"))) continue;
                    JSONObject pos = r.w.position(whId, l.getString("position_id"));
                    a.add(r.w.viewOf(l.getString("spec_id")).fluentPut("num", l.get("picked_num")).fluentPut("return_num", l.get("picked_num"))
                            .fluentPut("position_id", pos.get("position_id")).fluentPut("position_no", pos.get("position_no")).fluentPut("check_num", "0")
                            .fluentPut("stockout_id", so.get("stockout_id")));
                }
            }
            return ok(a);
        });
        m.put("stock/pick_back_confirm", r -> {
            String whId = r.wh().getString("warehouse_id");
            String spec = r.w.spec(r.need("spec_id", "请选择货品")).getString("spec_id");
            for (Object x : r.rows("position_list")) putBack(r, whId, spec, (JSONObject) x);
            return ok();
        });
        m.put("sales/stock_picking_goods_return_position.php", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONObject g = r.w.scanGoods(r.need("query_no", "请扫描货品"));
            String def = r.w.defaultPosition(whId, g.getString("spec_id"));
            JSONObject v = r.w.view(g);
            if (def != null) v.fluentPut("position_id", def).put("position_no", r.w.position(whId, def).get("position_no"));
            return ok(new JSONArray().fluentAdd(v));
        });
        m.put("sales/stock_picking_goods_return_confirm.php", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray goods = r.rows("goods_list");
            if (goods.isEmpty()) throw new ErpError("请扫描货品");
            for (Object x : goods) putBack(r, whId, r.w.lineSpec((JSONObject) x), (JSONObject) x);
            return ok();
        });

        // ---- print data and box-pick examine ----
        m.put("sales/stock_pickinglist_for_print", r -> {
            List<JSONObject> l = r.w.rows("picklists", o -> !r.s("picklist_no").isEmpty() && r.s("picklist_no").equals(o.getString("picklist_no"))
                    || !r.s("cart_no").isEmpty() && r.s("cart_no").equals(o.getString("cart_no")));
            if (l.isEmpty()) throw new ErpError("拣货单不存在: " + r.s("picklist_no") + r.s("cart_no"));
            JSONObject d = OrderApi.pickData(r.w, l.get(0)).getJSONObject("data");
            // the print query lists each order's goods as info_detail
            for (Object o : d.getJSONArray("info")) ((JSONObject) o).put("info_detail", ((JSONObject) o).get("goods_list"));
            return ok(new JSONObject(true).fluentPut("cart_no", d.get("cart_no")).fluentPut("picklist_no", d.get("picklist_no")).fluentPut("pick_type", d.get("pick_type"))
                    .fluentPut("info", d.get("info")).fluentPut("spec_list", d.getJSONObject("list").get("goods_collect")).fluentPut("box", false));
        });
        m.put("sales/query_spec_infos", r -> {
            JSONArray goods = OrderApi.pickData(r.w, OrderApi.cartList(r, r.need("cart_no", "请扫描小车"))).getJSONObject("data").getJSONObject("list").getJSONArray("goods_collect");
            // the cart's goods are locked into its list: check_num is the locked count
            for (Object o : goods) ((JSONObject) o).put("check_num", ((JSONObject) o).get("num"));
            return ok(goods);
        });
        m.put("sales/stock_picking_sales_trade_count_by_goodsspec", r -> {
            JSONObject g = r.w.scanGoods(r.need("query_no", "请扫描货品"));
            int orders = 0;
            BigDecimal n = BigDecimal.ZERO;
            for (JSONObject so : r.w.rows("stockouts", o -> lockable(r, o))) {
                boolean has = false;
                for (Object x : so.getJSONArray("goods")) {
                    if (eq(((JSONObject) x).get("spec_id"), g.get("spec_id"))) {
                        n = n.add(dec(((JSONObject) x).get("num")));
                        has = true;
                    }
                }
                if (has) orders++;
            }
            return ok(new JSONArray().fluentAdd(r.w.view(g).fluentPut("num", str(n)).fluentPut("directly_order_num", String.valueOf(orders))));
        });
        m.put("sales/stock_picking_performance.php", r -> {
            JSONObject so = OrderApi.order(r.w, r.need("order_no", "请扫描单号"));
            JSONObject pl = r.w.one("picklists", "picklist_no", so.get("picklist_no"));
            if (pl == null) throw new ErpError("订单不在拣货单中: " + r.s("order_no"));
            return OrderApi.pickData(r.w, pl);
        });
        m.put("sales/stock_pickinglist_inspection_by_box_pick", r -> {
            JSONArray done = new JSONArray();
            for (Object id : r.arr("stockout_ids")) {
                JSONObject so = OrderApi.order(r.w, id.toString());
                OrderApi.checkOpen(so);
                OrderApi.examine(r.w, so, null);
                done.add(so.getString("stockout_id"));
            }
            return ok(done);
        });
    }

    private static JSONObject picklistById(World w, String id) {
        JSONObject pl = w.one("picklists", "pick_id", id);
        if (pl == null) pl = w.one("picklists", "picklist_no", id);
        if (pl == null) throw new ErpError("拣货单不存在: " + id);
        return pl;
    }

    private static List<JSONObject> unsorted(World w, JSONObject pl) {
        return OrderApi.orders(w, pl).stream().filter(so -> so.getJSONArray("goods").stream()
                .anyMatch(x -> dec(((JSONObject) x).get("sorted_num")).compareTo(dec(((JSONObject) x).get("num"))) < 0)).collect(java.util.stream.Collectors.toList());
    }

    private static JSONObject taskInfo(World w, JSONObject pl) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal sorted = BigDecimal.ZERO;
        List<JSONObject> orders = OrderApi.orders(w, pl);
        for (JSONObject so : orders) {
            for (Object x : so.getJSONArray("goods")) {
                total = total.add(dec(((JSONObject) x).get("num")));
                sorted = sorted.add(dec(((JSONObject) x).get("sorted_num")));
            }
        }
        return new JSONObject(true).fluentPut("pick_id", pl.get("pick_id")).fluentPut("pick_no", pl.get("picklist_no"))
                .fluentPut("order_total", String.valueOf(orders.size())).fluentPut("order_unpick", String.valueOf(unsorted(w, pl).size()))
                .fluentPut("goods_total", str(total)).fluentPut("goods_unpick", str(total.subtract(sorted)));
    }

    /** Puts picked goods of blocked orders back onto a position. */
    private static void putBack(Req r, String whId, String spec, JSONObject l) {
        BigDecimal n = World.lineNum(l, "num", "return_num", "check_num");
        String pos = r.w.linePosition(whId, l.fluentPut("spec_id", spec));
        BigDecimal left = n;
        for (JSONObject so : r.w.rows("stockouts", o -> eq(o.get("warehouse_id"), whId) && o.getBooleanValue("block"))) {
            for (Object x : so.getJSONArray("goods")) {
                JSONObject g = (JSONObject) x;
                if (!eq(g.get("spec_id"), spec) || left.signum() <= 0) continue;
                BigDecimal take = dec(g.get("picked_num")).min(left);
                g.put("picked_num", str(dec(g.get("picked_num")).subtract(take)));
                left = left.subtract(take);
            }
        }
        if (left.signum() > 0) throw new ErpError("归还数量超过待归还数量: " + r.w.spec(spec).getString("goods_name"));
        r.w.move(whId, pos, spec, n, null, null);
    }

    /** A waiting order of the warehouse, in no picklist, of the logistics company named by logistics_no (when given). */
    private static boolean lockable(Req r, JSONObject so) {
        JSONObject lg = r.s("logistics_no").isEmpty() ? null : r.w.one("logistics", "logistics_no", r.s("logistics_no"));
        return eq(so.get("status"), "55") && eq(so.get("warehouse_id"), r.wh().get("warehouse_id")) && !so.getBooleanValue("block")
                && (so.getString("picklist_no") == null || so.getString("picklist_no").isEmpty()) && (lg == null || eq(so.get("logistics_id"), lg.get("logistics_id")));
    }
}
