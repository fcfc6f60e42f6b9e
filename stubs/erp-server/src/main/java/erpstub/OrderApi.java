/*
 * Part of the ERP stand-in (see ErpServer): sales orders (stock-outs of trades): batch picking by
 * cart and picklist, sorting, examine, consign, cash sale, order query, weighing, performance.
 * Order status: 55 to pick/examine, 75 examined, 95 consigned. Picklist status: 0 waiting,
 * 1 picking (cart bound), 2 picked, 3 sorted. Goods leave their positions when picked, or at
 * examine for orders that were not picked.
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

final class OrderApi {
    private OrderApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        // ---- picking by cart ----
        ErpServer.Handler pick = r -> pickData(r.w, startPick(r));
        m.put("sales/pick/goods/get", pick);
        m.put("stock_pickinglist_query.php", pick);
        ErpServer.Handler picked = r -> pickData(r.w, pickedList(r));
        m.put("sales/stock_pickinglist_query_by_examine", picked);
        m.put("sales/stock_pickinglist_query_by_distribute", picked);
        m.put("sales/stock_pickinglist_query_by_logistics_no", r -> {
            String no = r.s("logistics_no").isEmpty() ? r.s("start_logistics_no") : r.s("logistics_no");
            JSONObject so = order(r.w, no);
            JSONObject pl = r.w.one("picklists", "picklist_no", so.get("picklist_no"));
            if (pl == null) throw new ErpError("订单不在拣货单中: " + no);
            return pickData(r.w, pl);
        });
        m.put("sales/stock_pickinglist_skip_goods_list", r -> {
            JSONObject pl = cartList(r, r.need("cart_no", "请扫描小车"));
            JSONObject o = pickData(r.w, pl);
            JSONArray all = o.getJSONObject("data").getJSONObject("list").getJSONArray("goods_collect");
            JSONObject sk = pl.getJSONObject("skipped");
            for (Object g : all) ((JSONObject) g).put("shortage_num", str(dec(sk == null ? null : sk.get(((JSONObject) g).getString("spec_id")))));
            all.removeIf(g -> dec(((JSONObject) g).get("shortage_num")).signum() == 0);
            return o;
        });
        m.put("sales/stock_pickinglist_mark_shortage", r -> {
            JSONObject pl = r.w.one("picklists", "picklist_no", r.need("pick_no", "请选择拣货单"));
            if (pl == null) throw new ErpError("拣货单不存在: " + r.s("pick_no"));
            for (Object x : r.rows("goods_list")) {
                JSONObject g = (JSONObject) x;
                String spec = r.w.lineSpec(g);
                // a skipped goods (type 1) waits for the supplement pick; any other is short
                String kind = eq(g.get("type"), "1") ? "skipped" : "shortage";
                JSONObject sh = pl.getJSONObject(kind);
                if (sh == null) pl.put(kind, sh = new JSONObject());
                sh.put(spec, str(World.lineNum(g, "shortage_num", "skip_num", "num")));
            }
            return ok();
        });
        m.put("sales/stock_picking_update_status", r -> {
            JSONObject pl = cartList(r, r.need("cart_no", "请扫描小车"));
            String op = r.s("operate_type");
            // the list ends once its skipped goods are supplemented (the supplement page ends it so)
            pl.remove("skipped");
            if (eq(pl.get("status"), "1")) finishPick(r.w, pl);
            if (!op.equals("10")) pl.put("status", "3");
            if (r.flag("is_examine")) {
                for (JSONObject so : orders(r.w, pl)) if (!so.getBooleanValue("shortage")) so.put("status", "75");
            }
            return ok();
        });
        m.put("sales/stock_picking_abnormity_handle", r -> {
            JSONObject pl = cartList(r, r.need("cart_no", "请扫描小车"));
            for (Object id : r.arr("stockout_ids")) {
                JSONObject so = order(r.w, id.toString());
                pl.getJSONArray("stockout_ids").remove(so.getString("stockout_id"));
                so.put("picklist_no", "");
                so.put("block", true);
            }
            return ok();
        });
        ErpServer.Handler free = r -> {
            String cart = r.need("cart_no", "请扫描小车");
            List<JSONObject> l = r.w.rows("picklists", o -> cart.equals(o.getString("cart_no")));
            if (l.isEmpty()) throw new ErpError("小车未占用: " + cart);
            for (JSONObject pl : l) {
                if (eq(pl.get("status"), "1")) throw new ErpError("拣货未完成,不能释放小车: " + cart);
                pl.put("cart_no", "");
            }
            return ok();
        };
        m.put("sales/free_cart", free);
        m.put("sales/picklist_free_cart", free);
        // big-order picking done: the picked goods leave their positions; is_release_cart 1 frees the cart
        m.put("stockout/stockout_bigpick_update", r -> {
            JSONObject pl = cartList(r, r.need("cart_no", "请扫描小车"));
            if (eq(pl.get("status"), "1")) finishPick(r.w, pl);
            if (r.flag("is_release_cart")) pl.put("cart_no", "");
            return ok();
        });
        // the cart's picklist, or the waiting one (pick_no, or the first) bound to the cart now, with the goods of all its orders
        m.put("stockout/stockout_bigpick_query", r -> {
            JSONObject pl = startPick(r, r.s("pick_no"));
            List<JSONObject> sos = orders(r.w, pl);
            JSONArray goods = new JSONArray();
            BigDecimal n = BigDecimal.ZERO;
            for (JSONObject so : sos) {
                goods.addAll(goods(r.w, so));
                n = n.add(count(so));
            }
            JSONObject o = new JSONObject(true);
            o.put("pick_no", pl.get("picklist_no"));
            o.put("stockout_id", sos.isEmpty() ? 0 : sos.get(0).getIntValue("stockout_id"));
            o.put("pick_status", pl.getIntValue("status"));
            o.put("warehouse_id", pl.getIntValue("warehouse_id"));
            o.put("goods_count", str(n));
            o.put("stockout_pick_order_detail", goods);
            return ok(new JSONArray().fluentAdd(o));
        });

        // ---- examine and consign ----
        m.put("sales/trade_goods_get_for_examine", r -> {
            JSONObject so = order(r.w, r.need("query_no", "请扫描物流单号或订单号"));
            checkOpen(so);
            if (eq(so.get("status"), "75")) throw new ErpError("订单已验货: " + so.getString("trade_no"));
            JSONObject d = new JSONObject(true);
            JSONObject wh = r.w.warehouse(so.getString("warehouse_id"));
            JSONObject lg = r.w.one("logistics", "logistics_id", so.get("logistics_id"));
            d.put("stockout_id", so.getIntValue("stockout_id"));
            d.put("trade_no", so.get("trade_no"));
            d.put("platform_id", "0");
            d.put("warehouse_no", wh.get("warehouse_no"));
            d.put("logistics_no", so.get("logistics_no"));
            d.put("logistics_name", lg == null ? "" : lg.get("logistics_name"));
            d.put("buyer_message", so.get("buyer_message"));
            d.put("cs_remark", so.get("cs_remark"));
            JSONObject pl = r.w.one("picklists", "picklist_no", so.get("picklist_no"));
            d.put("cart_no", pl == null || !eq(pl.get("status"), "1") ? "" : pl.get("cart_no"));
            JSONArray g = goods(r.w, so);
            JSONObject stall = so.containsKey("stall_no") ? r.w.one("stall_orders", "stall_no", so.get("stall_no")) : null;
            for (Object x : stall == null ? new JSONArray() : g) {
                // a stall order's lines carry its detail codes, one per unit (code_type 1: stall)
                JSONArray codes = new JSONArray();
                for (Object u : stall.getJSONArray("goods")) {
                    JSONObject c = (JSONObject) u;
                    if (eq(c.get("stockout_id"), so.get("stockout_id")) && eq(c.get("spec_id"), ((JSONObject) x).get("spec_id"))) {
                        codes.add(new JSONObject(true).fluentPut("unique_code", c.get("unique_code")).fluentPut("code_type", "1"));
                    }
                }
                ((JSONObject) x).put("stall_goods", codes);
            }
            int sn = 0;
            for (Object x : g) sn = Math.max(sn, ((JSONObject) x).getIntValue("is_sn_enabled"));
            d.put("is_sn_enabled", sn);
            d.put("trade_goods", suites(r.w, so, g));
            return ok(d);
        });
        m.put("sales/stock_sales_inspection", r -> {
            JSONObject so = order(r.w, r.need("stockout_id", "请选择订单"));
            checkOpen(so);
            // an order with an exception (changed or refunded since it was printed) goes out only by force: 407 asks for the password
            if (so.containsKey("exception")) throw new ErpError(407, "订单异常: " + so.getString("exception"));
            examine(r.w, so, r.rows("goods_list"));
            if (!r.s("package_id").isEmpty()) so.put("package_id", r.s("package_id"));
            return ok();
        });
        // a sorted order is examined whole: the app names its goods (spec_id, sn_list), no counts
        m.put("sales/stock_picking_sales_inspection", r -> {
            JSONObject so = order(r.w, r.need("stockout_id", "请选择订单"));
            checkOpen(so);
            for (Object x : r.rows("goods_list")) {
                JSONObject g = (JSONObject) x;
                JSONObject line = null;
                for (Object l : so.getJSONArray("goods")) if (eq(((JSONObject) l).get("spec_id"), g.get("spec_id"))) line = (JSONObject) l;
                if (line == null) throw new ErpError("货品不在订单中: " + g.getString("spec_id"));
                if (!World.arr(g.get("sn_list")).isEmpty()) line.put("sn_list", World.arr(g.get("sn_list")));
            }
            examine(r.w, so, null);
            // the cart's last order examined (is_end): its list is done
            if (r.flag("is_end")) {
                JSONObject pl = cartList(r, r.s("cart_no"));
                if (eq(pl.get("status"), "1")) finishPick(r.w, pl);
                pl.put("status", "3");
            }
            return ok();
        });
        m.put("sales/stock/consign", r -> {
            JSONObject so = order(r.w, r.need("stockout_id", "请选择订单"));
            checkOpen(so);
            deduct(r.w, so);
            so.put("status", "95");
            so.put("consign_status", "1");
            return ok();
        });
        m.put("sales/direct_consign", r -> {
            JSONObject so = order(r.w, r.need("stockoutId", "请选择订单"));
            checkOpen(so);
            deduct(r.w, so);
            so.put("status", "95");
            return ok();
        });
        m.put("sales/stockout/force/consign/pwd", r -> {
            if (!r.s("password").equals(r.w.db.getString("force_consign_password"))) throw new ErpError("密码错误");
            return ok();
        });
        m.put("stockout/weak/sn/check", r -> {
            JSONObject s = r.w.one("sns", "sn", r.need("sn", "请扫描序列号"));
            boolean ok = s != null && eq(s.get("spec_id"), r.s("spec_id")) && eq(s.get("status"), "1");
            return ok(new JSONObject().fluentPut("check", ok));
        });
        m.put("goods/goods/package/query", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject p : r.w.rows("goods_packages", o -> true)) a.add(r.w.viewOf(p.getString("spec_id")).fluentPut("goods_spec", p.get("name")));
            return ok(a);
        });
        m.put("goods/goods_package_query", r -> ok(r.w.t("goods_packages")));
        m.put("sales/picking_save_delete", r -> {
            order(r.w, r.need("stockout_id", "请选择订单")).remove("examine_saved");
            return ok();
        });

        // ---- batch examine ----
        m.put("sales/batch_examine_get", r -> ok(batchInfo(r)));
        m.put("sales/sequence_batch_examine_check", r -> ok(batchInfo(r)));
        m.put("sales/batch_examine", r -> {
            JSONArray out = new JSONArray();
            for (Object id : r.arr("stockout_ids")) {
                JSONObject so = order(r.w, id.toString());
                JSONObject t = tradeInfo(r.w, so);
                try {
                    checkOpen(so);
                    examine(r.w, so, null);
                    t.put("code", 0);
                } catch (ErpError e) {
                    t.put("code", e.code);
                    t.put("error", e.getMessage());
                    t.put("order_info", tradeInfo(r.w, so));
                }
                out.add(t);
            }
            return ok(out);
        });
        m.put("sales/batch_direct_examine", r -> {
            for (Object id : r.arr("stockout_ids")) {
                JSONObject so = order(r.w, id.toString());
                checkOpen(so);
                examine(r.w, so, null);
            }
            return ok();
        });

        // ---- order query, cash sale, weight, performance ----
        m.put("sales/trade_query", r -> {
            JSONObject so = order(r.w, r.need("query_no", "请扫描单号"));
            return ok(new JSONObject(true).fluentPut("stockout_id", so.get("stockout_id")).fluentPut("trade_info", tradeInfo(r.w, so)));
        });
        m.put("sales/trade_goods_detail_check", r -> {
            JSONObject so = order(r.w, r.need("trade_id", "请选择订单"));
            for (Object x : r.rows("goods_detail")) {
                if (!StockinApi.hasSpec(new JSONObject().fluentPut("detail", so.getJSONArray("goods")), r.w.lineSpec((JSONObject) x))) {
                    throw new ErpError("货品不在订单中");
                }
            }
            return ok();
        });
        m.put("sales/sales_cash_trade_push", r -> {
            JSONObject wh = r.wh("warehouse_no");
            JSONObject shop = r.w.one("shops", "shop_no", r.need("shop_no", "请选择店铺"));
            if (shop == null) throw new ErpError("店铺不存在: " + r.s("shop_no"));
            String whId = wh.getString("warehouse_id");
            JSONArray lines = Docs.lines(r.w, whId, r.rows("goods_list"), new String[]{"num"});
            if (lines.isEmpty()) throw new ErpError("请添加货品");
            JSONObject so = new JSONObject(true);
            so.put("stockout_id", r.w.nextId("stockouts"));
            so.put("stockout_no", r.w.nextNo("CK"));
            so.put("trade_id", r.w.nextId("trade"));
            so.put("trade_no", r.w.nextNo("JY"));
            so.put("src_order_no", r.s("outer_no"));
            so.put("shop_id", shop.get("shop_id"));
            so.put("warehouse_id", whId);
            so.put("logistics_id", "3");
            so.put("logistics_no", "");
            so.put("receiver_name", r.s("name"));
            so.put("receiver_mobile", r.s("mobile"));
            so.put("receiver_address", r.s("address"));
            so.put("buyer_message", r.s("remark"));
            so.put("cs_remark", r.s("cs_remark"));
            so.put("paid", r.s("paid"));
            so.put("picklist_no", "");
            for (Object l : lines) ((JSONObject) l).put("rec_id", r.w.nextId("rec"));
            so.put("goods", lines);
            so.put("status", "55");
            r.w.t("stockouts").add(so);
            deduct(r.w, so);
            so.put("status", "95");
            return ok(so.getString("trade_no"));
        });
        // weighing: one parcel by logistics no., or a picklist's parcels at once
        m.put("sales/batch_weight_query", r -> ok(batchWeigh(r, r.need("query_no", "请扫描单号"), null)));
        m.put("sales/batch_weight", r -> ok(batchWeigh(r, r.s("end_no").isEmpty() ? r.s("batch_id") : r.s("end_no"), r.s("weight"))));
        m.put("sales/weight_push", r -> {
            JSONObject so = order(r.w, r.need("query_no", "请扫描物流单号"));
            checkOpen(so);
            if (dec(r.s("weight")).signum() <= 0) throw new ErpError("请输入重量");
            so.put("weight", r.s("weight"));
            so.put("packager_no", r.s("edt_packager_no"));
            if (!r.s("package_id").isEmpty()) so.put("package_id", r.s("package_id"));
            return ok(new JSONObject().fluentPut("employeeNo", r.s("edt_packager_no").isEmpty() ? r.employee().get("employee_no") : r.s("edt_packager_no")));
        });
        m.put("sales/performance_register", r -> {
            JSONObject emp = r.w.one("employees", "employee_no", r.need("employee_no", "请扫描员工编号"));
            if (emp == null) throw new ErpError("员工不存在: " + r.s("employee_no"));
            JSONArray out = new JSONArray();
            JSONArray ids = r.arr("stockout_ids");
            if (ids.isEmpty()) ids.add(order(r.w, r.need("order_no", "请扫描单号")).getString("stockout_id"));
            int seq = 0;
            for (Object id : ids) {
                JSONObject so = order(r.w, id.toString());
                boolean done = !r.w.rows("performances", o -> eq(o.get("stockout_id"), so.get("stockout_id")) && eq(o.get("register_type"), r.s("register_type"))).isEmpty();
                ++seq;
                if (done && !r.flag("over_write")) {
                    out.add(new JSONObject(true).fluentPut("picklist_seq", seq).fluentPut("message", "订单已登记绩效: " + so.getString("trade_no")).fluentPut("count", count(so).intValue()));
                } else {
                    r.w.t("performances").add(new JSONObject(true).fluentPut("employee_no", emp.get("employee_no")).fluentPut("stockout_id", so.get("stockout_id"))
                            .fluentPut("register_type", r.s("register_type")).fluentPut("created", World.now()));
                    if (r.flag("consign_now")) {
                        deduct(r.w, so);
                        so.put("status", "95");
                    }
                }
            }
            return ok(out);
        });
        m.put("sales/batch/performance/query", r -> {
            JSONObject d = new JSONObject(true);
            JSONArray ids = new JSONArray();
            JSONArray detail = new JSONArray();
            BigDecimal n = BigDecimal.ZERO;
            for (JSONObject so : r.w.rows("stockouts", o -> o.getString("logistics_no").compareTo(r.s("start_order_no")) >= 0
                    && o.getString("logistics_no").compareTo(r.s("end_order_no")) <= 0 && !o.getString("logistics_no").isEmpty())) {
                ids.add(so.getIntValue("stockout_id"));
                detail.addAll(goods(r.w, so));
                n = n.add(count(so));
            }
            if (ids.isEmpty()) throw new ErpError("没有符合条件的订单");
            d.put("stockout_ids", ids);
            d.put("detail_list", detail);
            d.put("trade_num", String.valueOf(ids.size()));
            d.put("goods_num", str(n));
            return ok(d);
        });
    }

    // ---- orders ----

    /** A sales order by id, stock-out no, logistics no, trade no or source order no. */
    static JSONObject order(World w, String key) {
        for (String f : new String[]{"stockout_id", "stockout_no", "logistics_no", "trade_no", "src_order_no", "trade_id"}) {
            JSONObject so = w.one("stockouts", f, key);
            if (so != null && !key.isEmpty()) return so;
        }
        throw new ErpError("订单不存在: " + key);
    }

    static void checkOpen(JSONObject so) {
        if (eq(so.get("status"), "95")) throw new ErpError("订单已发货: " + so.getString("trade_no"));
        if (eq(so.get("status"), "5")) throw new ErpError("订单已取消: " + so.getString("trade_no"));
        if (so.getBooleanValue("block")) throw new ErpError("订单已拦截: " + so.getString("trade_no"));
    }

    private static boolean has(JSONObject o, String k, String v) {
        return v.equals(o.getString(k));
    }

    static BigDecimal count(JSONObject so) {
        BigDecimal n = BigDecimal.ZERO;
        for (Object l : so.getJSONArray("goods")) n = n.add(dec(((JSONObject) l).get("num")));
        return n;
    }

    /** The order's lines as Goods. */
    static JSONArray goods(World w, JSONObject so) {
        JSONArray a = new JSONArray();
        for (Object x : so.getJSONArray("goods")) {
            JSONObject l = (JSONObject) x;
            JSONObject g = w.viewOf(l.getString("spec_id"));
            JSONObject pos = w.position(so.getString("warehouse_id"), l.getString("position_id"));
            g.put("num", l.get("num"));
            g.put("check_num", "0");
            g.put("position_id", pos.get("position_id"));
            g.put("position_no", pos.get("position_no"));
            g.put("stockout_detail_id", l.getIntValue("rec_id"));
            g.put("rec_id", l.get("rec_id"));
            g.put("stockout_id", so.get("stockout_id"));
            if (l.containsKey("price")) g.put("price", l.get("price"));
            g.put("is_suite", 0);
            g.put("suite_id", "0");
            g.put("suite_detail", new JSONArray());
            a.add(g);
        }
        return a;
    }

    /** The order's Goods with the lines of a suite (suite_id, suite_num of it in one suite) under one line of the suite (is_suite 1). */
    static JSONArray suites(World w, JSONObject so, JSONArray lines) {
        JSONArray a = new JSONArray();
        for (int n = 0; n < lines.size(); n++) {
            JSONObject l = so.getJSONArray("goods").getJSONObject(n);
            JSONObject g = lines.getJSONObject(n);
            JSONObject su = w.one("suites", "suite_id", l.get("suite_id"));
            if (su == null) {
                a.add(g);
                continue;
            }
            JSONObject s = null;
            for (Object x : a) if (eq(((JSONObject) x).get("suite_id"), su.get("suite_id"))) s = (JSONObject) x;
            if (s == null) {
                a.add(s = new JSONObject(true));
                s.putAll(g);
                s.putAll(w.suiteGoods(su));
                s.put("num", str(dec(l.get("num")).divide(dec(l.get("suite_num")))));
                s.put("suite_detail", new JSONArray());
            }
            g.put("suite_num", l.get("suite_num"));
            s.getJSONArray("suite_detail").add(g);
        }
        return a;
    }

    /** Takes the not yet picked part of each line off its position. */
    static void deduct(World w, JSONObject so) {
        for (Object x : so.getJSONArray("goods")) {
            JSONObject l = (JSONObject) x;
            BigDecimal left = dec(l.get("num")).subtract(dec(l.get("picked_num")));
            if (left.signum() > 0) {
                w.move(so.getString("warehouse_id"), l.getString("position_id"), l.getString("spec_id"), left.negate(), l.getString("batch_no"), null);
                w.moveSns(so.getString("warehouse_id"), l, false);
                l.put("picked_num", l.get("num"));
            }
        }
    }

    /** Checks the examined counts (when given) against the order and marks it examined. */
    static void examine(World w, JSONObject so, JSONArray lines) {
        if (lines != null) {
            for (Object x : so.getJSONArray("goods")) {
                JSONObject l = (JSONObject) x;
                BigDecimal checked = BigDecimal.ZERO;
                for (Object y : lines) {
                    JSONObject c = (JSONObject) y;
                    if (eq(w.lineSpec(c), l.get("spec_id"))) checked = checked.add(World.lineNum(c, "check_num", "num"));
                }
                if (checked.compareTo(dec(l.get("num"))) != 0) {
                    throw new ErpError("验货数量不符: " + w.spec(l.getString("spec_id")).getString("goods_name") + " " + str(checked) + "/" + l.getString("num"));
                }
                for (Object y : lines) {
                    JSONObject c = (JSONObject) y;
                    if (eq(c.get("spec_id"), l.get("spec_id")) && !World.arr(c.get("sn_list")).isEmpty()) l.put("sn_list", World.arr(c.get("sn_list")));
                }
            }
        }
        deduct(w, so);
        so.put("status", "75");
        so.put("examined", World.now());
    }

    static JSONObject tradeInfo(World w, JSONObject so) {
        JSONObject t = new JSONObject(true);
        for (String k : new String[]{"trade_id", "trade_no", "stockout_id", "stockout_no", "status", "consign_status", "receiver_name", "receiver_address",
                "receiver_mobile", "receiver_area", "logistics_id", "logistics_no", "buyer_message", "cs_remark", "src_order_no", "picklist_no"}) t.put(k, so.get(k));
        JSONObject wh = w.warehouse(so.getString("warehouse_id"));
        JSONObject lg = w.one("logistics", "logistics_id", so.get("logistics_id"));
        t.put("warehouse_id", wh.get("warehouse_id"));
        t.put("warehouse_no", wh.get("warehouse_no"));
        t.put("warehouse_name", wh.get("name"));
        t.put("logistics_name", lg == null ? "" : lg.get("logistics_name"));
        t.put("goods_type_count", String.valueOf(so.getJSONArray("goods").size()));
        t.put("goods_count", str(count(so)));
        t.put("goods_list", goods(w, so));
        t.put("details", t.get("goods_list"));
        return t;
    }

    private static JSONObject batchInfo(Req r) {
        String from = r.need("start_logistics_no", "请扫描起始物流单号");
        String to = r.s("end_logistics_no").isEmpty() ? from : r.s("end_logistics_no");
        List<JSONObject> l = r.w.rows("stockouts", o -> !o.getString("logistics_no").isEmpty()
                && o.getString("logistics_no").compareTo(from) >= 0 && o.getString("logistics_no").compareTo(to) <= 0 && eq(o.get("status"), "55"));
        if (l.isEmpty()) throw new ErpError("没有待验货的订单: " + from + " - " + to);
        JSONObject t = tradeInfo(r.w, l.get(0));
        JSONArray ids = new JSONArray();
        JSONArray details = new JSONArray();
        String cart = "";
        for (JSONObject so : l) {
            ids.add(so.getString("stockout_id"));
            details.addAll(goods(r.w, so));
            JSONObject pl = r.w.one("picklists", "picklist_no", so.get("picklist_no"));
            String c = pl == null ? null : pl.getString("cart_no");
            if (c != null && !c.isEmpty()) cart = c;
        }
        // the goods of every order in the range; a cart still bound to one of their picklists is to be freed first
        t.put("details", details);
        t.put("cart_no", cart);
        t.put("batch_id", l.get(0).get("stockout_id"));
        t.put("stockout_ids", ids);
        t.put("order_num", String.valueOf(l.size()));
        return t;
    }

    /** Weighs (when weight given) the picklist's orders, or the one order, named by no. */
    private static JSONObject batchWeigh(Req r, String no, String weight) {
        JSONObject pl = r.w.one("picklists", "picklist_no", no);
        List<JSONObject> sos = pl != null ? orders(r.w, pl) : List.of(order(r.w, no));
        JSONArray ok = new JSONArray();
        JSONArray bad = new JSONArray();
        for (JSONObject so : sos) {
            String reason = eq(so.get("status"), "95") ? "订单已发货" : so.getBooleanValue("block") ? "订单已拦截" : null;
            if (reason == null) {
                ok.add(so.getString("stockout_id"));
                if (weight != null && !weight.isEmpty()) so.put("weight", weight);
            } else {
                bad.add(new JSONObject(true).fluentPut("seq", so.get("stockout_id")).fluentPut("logistics_no", so.get("logistics_no")).fluentPut("reason", reason));
            }
        }
        return new JSONObject(true).fluentPut("total_num", sos.size()).fluentPut("except_num", bad.size()).fluentPut("stockout_list", ok)
                .fluentPut("stockout_error_list", bad).fluentPut("batch_id", pl == null ? 0 : pl.getIntValue("pick_id"));
    }

    // ---- picklists ----

    static List<JSONObject> orders(World w, JSONObject pl) {
        return w.rows("stockouts", o -> pl.getJSONArray("stockout_ids").contains(o.getString("stockout_id")));
    }

    /** The picklist bound to the cart. */
    static JSONObject cartList(Req r, String cart) {
        List<JSONObject> l = r.w.rows("picklists", o -> cart.equals(o.getString("cart_no")));
        if (l.isEmpty()) throw new ErpError("小车没有绑定拣货单: " + cart);
        return l.get(0);
    }

    /** The cart's picklist, or the next waiting one (picklist_no, or the first) bound to the cart now. */
    static JSONObject startPick(Req r) {
        return startPick(r, r.s("picklist_no"));
    }

    static JSONObject startPick(Req r, String picklistNo) {
        String cart = r.need("cart_no", "请扫描小车");
        List<JSONObject> bound = r.w.rows("picklists", o -> cart.equals(o.getString("cart_no")));
        if (!bound.isEmpty()) return bound.get(0);
        String whId = r.wh("warehouse_id", "warehouse_no").getString("warehouse_id");
        // the orders the picker asked for (picking_type 1: one goods an order, 2: several, 4: by box, else any)
        String type = r.s("picking_type");
        List<JSONObject> l = r.w.rows("picklists", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("status"), "0")
                && (picklistNo.isEmpty() || picklistNo.equals(o.getString("picklist_no"))) && (!type.equals("1") && !type.equals("2") || eq(pickType(r.w, o), type)));
        if (l.isEmpty()) throw new ErpError("没有待拣货的订单");
        JSONObject pl = l.get(0);
        pl.put("cart_no", cart);
        pl.put("status", "1");
        if (type.equals("4")) pl.put("by_box", true);
        pl.put("picker", r.employee().get("employee_no"));
        // how the list is worked (operate_type 10 picking, 30 picking while separating): the supplement page goes on by it
        pl.put("operate_type", r.s("operate_type").isEmpty() ? "10" : r.s("operate_type"));
        return pl;
    }

    /** The list's pick type as its orders are: 1 when each holds one goods line, else 2 (4 when it was picked by box). */
    static int pickType(World w, JSONObject pl) {
        return pl.getBooleanValue("by_box") ? 4 : orders(w, pl).stream().allMatch(so -> so.getJSONArray("goods").size() == 1) ? 1 : 2;
    }

    private static JSONObject pickedList(Req r) {
        JSONObject pl = cartList(r, r.need("cart_no", "请扫描小车"));
        if (eq(pl.get("status"), "1")) throw new ErpError("拣货未完成: " + pl.getString("picklist_no"));
        return pl;
    }

    /** Picking is done: each order's lines leave their positions, less the marked shortage. */
    static void finishPick(World w, JSONObject pl) {
        JSONObject sh = pl.getJSONObject("shortage");
        JSONObject left = sh == null ? new JSONObject() : new JSONObject(new java.util.HashMap<>(sh));
        for (JSONObject so : orders(w, pl)) {
            for (Object x : so.getJSONArray("goods")) {
                JSONObject l = (JSONObject) x;
                BigDecimal miss = dec(left.get(l.getString("spec_id"))).min(dec(l.get("num")));
                if (miss.signum() > 0) {
                    left.put(l.getString("spec_id"), str(dec(left.get(l.getString("spec_id"))).subtract(miss)));
                    so.put("shortage", true);
                }
                BigDecimal take = dec(l.get("num")).subtract(miss).subtract(dec(l.get("picked_num")));
                if (take.signum() > 0) {
                    w.move(so.getString("warehouse_id"), l.getString("position_id"), l.getString("spec_id"), take.negate(), null, null);
                    l.put("picked_num", str(dec(l.get("picked_num")).add(take)));
                }
            }
        }
        pl.put("status", "2");
    }

    /** SortingOrderData: the picklist's goods by position (goods_collect) and its orders. */
    static JSONObject pickData(World w, JSONObject pl) {
        JSONArray orders = new JSONArray();
        JSONArray collect = new JSONArray();
        JSONArray positions = new JSONArray();
        JSONObject sh = pl.getJSONObject("shortage");
        int seq = 0;
        for (JSONObject so : orders(w, pl)) {
            JSONObject o = new JSONObject(true);
            o.put("picklist_seq", ++seq);
            o.put("box_seq", seq);
            o.put("stockout_id", so.get("stockout_id"));
            o.put("stockout_no", so.get("stockout_no"));
            o.put("src_order_no", so.get("src_order_no"));
            o.put("logistics_id", so.getIntValue("logistics_id"));
            o.put("consign_status", so.getIntValue("consign_status"));
            o.put("status", so.getIntValue("status"));
            o.put("remark", so.get("cs_remark"));
            o.put("shortage", so.getBooleanValue("shortage"));
            JSONArray g = goods(w, so);
            o.put("goods_list", g);
            orders.add(o);
            for (Object x : g) {
                JSONObject line = (JSONObject) x;
                JSONObject c = null;
                for (Object y : collect) {
                    JSONObject cy = (JSONObject) y;
                    if (eq(cy.get("spec_id"), line.get("spec_id")) && eq(cy.get("position_id"), line.get("position_id"))) c = cy;
                }
                if (c == null) {
                    c = new JSONObject(true);
                    c.putAll(line);
                    c.put("num", "0");
                    c.put("shortage_num", sh == null ? "0" : str(dec(sh.get(line.getString("spec_id")))));
                    c.put("picking_position_no", line.get("position_no"));
                    c.put("stockout_order_list", new JSONArray());
                    collect.add(c);
                    if (!positions.contains(line.getString("position_no"))) positions.add(line.getString("position_no"));
                }
                c.put("num", str(dec(c.get("num")).add(dec(line.get("num")))));
                c.getJSONArray("stockout_order_list").add(new JSONObject(true).fluentPut("picklist_seq", seq).fluentPut("box_seq", seq)
                        .fluentPut("stockout_id", so.get("stockout_id")).fluentPut("stockout_no", so.get("stockout_no"))
                        .fluentPut("goods_list", new JSONArray().fluentAdd(line)));
            }
        }
        collect.sort((a, b) -> ((JSONObject) a).getString("position_no").compareTo(((JSONObject) b).getString("position_no")));
        positions.sort(null);
        JSONObject list = new JSONObject(true);
        list.put("picklist_no", pl.get("picklist_no"));
        list.put("car_no", pl.get("cart_no"));
        list.put("pick_type", pickType(w, pl));
        list.put("same_order", 0);
        list.put("batch_show", 0);
        list.put("expire_date_show", 0);
        list.put("picking_finished", !eq(pl.get("status"), "1"));
        list.put("need_exam", true);
        list.put("need_print", false);
        list.put("release_cart", "0");
        list.put("position_list", positions);
        list.put("goods_collect", collect);
        list.put("stockout_order_list", orders);
        list.put("picklist_seq_max", seq);
        JSONObject d = new JSONObject(true);
        d.put("picklist_no", pl.get("picklist_no"));
        d.put("cart_no", pl.get("cart_no"));
        d.put("type", String.valueOf(Integer.parseInt(pl.getString("operate_type") == null ? "10" : pl.getString("operate_type")) / 10));
        d.put("pick_type", pickType(w, pl));
        d.put("same_order", 0);
        d.put("batch_show", 0);
        d.put("expire_date_show", 0);
        d.put("print_remark", "");
        d.put("info", orders);
        d.put("stockout_list", orders);
        d.put("list", list);
        JSONObject o = ok(d);
        o.putAll(d);
        o.put("data", d);
        return o;
    }
}
