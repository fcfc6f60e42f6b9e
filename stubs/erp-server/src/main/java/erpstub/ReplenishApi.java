/*
 * Part of the ERP stand-in (see ErpServer): replenishment: warnings (positions below their alarm
 * level), tasks made from them, down-shelf (goods leave the source position) and sowing /
 * up-shelf (goods reach the target position). Task status as the app reads it: 5 new, 10 partly down,
 * 60 down (to sow), 66 partly up, 90 done. A warning's flag: 1 made by hand (patrol), 2 auto (below the alarm level).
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

final class ReplenishApi {
    private ReplenishApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        // ---- warnings ----
        m.put("stock/warehouse/row", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject p : r.w.rows("positions", o -> eq(o.get("warehouse_id"), whId))) {
                String row = p.getString("position_no").split("-")[0];
                JSONObject z = new JSONObject(true).fluentPut("zone_id", p.getIntValue("zone_id")).fluentPut("zone_name", p.get("zone_name")).fluentPut("row", row);
                if (!a.contains(z)) a.add(z);
            }
            return ok(a);
        });
        m.put("stock/warehouse/replenishment", r -> {
            String whId = r.wh().getString("warehouse_id");
            int hand = openWarnings(r, "1").size();
            return ok(new JSONObject(true).fluentPut("hand_num", hand).fluentPut("auto_num", openWarnings(r, "2").size() + autoWarnings(r).size()));
        });
        m.put("stock/replenishment_warning_query", r -> {
            if (!r.s("flag").equals("1")) recordAuto(r);
            JSONArray a = new JSONArray();
            for (JSONObject wn : openWarnings(r, r.s("flag"))) a.add(warnView(r.w, wn));
            return ok(a);
        });
        m.put("stock/replenishment/warning/batch/query", r -> {
            JSONArray a = new JSONArray();
            for (Object id : r.arr("warn_ids")) a.add(warnView(r.w, warning(r.w, id.toString())));
            return ok(a);
        });
        // the next spec_num auto warnings (made now for positions below their alarm level)
        m.put("stock/replenishment/task/auto", r -> {
            recordAuto(r);
            JSONArray a = new JSONArray();
            for (JSONObject wn : openWarnings(r, "2")) if (a.size() < r.i("spec_num")) a.add(warnView(r.w, wn));
            return ok(a);
        });
        m.put("stock/created_replenishment_warning", r -> {
            JSONArray ids = new JSONArray();
            for (Object x : r.rows("warn_info")) {
                JSONObject in = (JSONObject) x;
                String whId = r.w.warehouse(in.getString("to_warehouse_id") != null ? in.getString("to_warehouse_id") : r.wh().getString("warehouse_id")).getString("warehouse_id");
                String spec = r.w.lineSpec(in);
                String pos = r.w.linePosition(whId, in, "to_position_id", "to_position_no", "position_id");
                JSONObject wn = new JSONObject(true);
                wn.put("warehouse_id", whId);
                wn.put("spec_id", spec);
                wn.put("to_position_id", pos);
                JSONObject p = r.w.position(whId, pos);
                wn.put("alarm_capacity", p.get("alarm_capacity"));
                wn.put("capacity", p.get("capacity"));
                wn.put("num", str(World.lineNum(in, "num", "shortage_num")));
                wn.put("flag", r.s("flag").isEmpty() ? 1 : r.i("flag"));
                wn.put("status", "0");
                r.w.record("replenish_warnings", "warn_id", "warn_no", "BH", wn);
                ids.add(wn.getString("warn_id"));
            }
            if (ids.isEmpty()) throw new ErpError("请选择货品");
            JSONObject o = ok(ids);
            o.put("message", "补货预警已生成");
            return o;
        });
        m.put("stock/delete_replenishment_warning", r -> {
            for (Object id : r.arr("warn_info")) {
                JSONObject wn = warning(r.w, id instanceof JSONObject ? ((JSONObject) id).getString("warn_id") : id.toString());
                if (!eq(wn.get("status"), "0") && !r.flag("is_force")) throw new ErpError("预警已生成补货任务: " + wn.getString("warn_no"));
                r.w.t("replenish_warnings").remove(wn);
            }
            return ok();
        });

        // ---- tasks ----
        m.put("stock/create_replenishment_task", r -> {
            String from = r.wh("from_warehouse_id").getString("warehouse_id");
            String to = r.wh("to_warehouse_id").getString("warehouse_id");
            JSONObject t = new JSONObject(true);
            t.put("task_type", "1");
            t.put("status", "5");
            t.put("from_warehouse_id", from);
            t.put("to_warehouse_id", to);
            t.put("replenisher_id", "");
            // the app shows replenisher_name as the task's creator
            t.put("replenisher_name", r.employee().get("fullname"));
            JSONArray detail = new JSONArray();
            for (Object x : r.rows("warn_info")) {
                JSONObject in = (JSONObject) x;
                JSONObject wn = in.getString("warn_id") == null ? null : r.w.one("replenish_warnings", "warn_id", in.getString("warn_id"));
                String spec = wn != null ? wn.getString("spec_id") : r.w.lineSpec(in);
                String toPos = wn != null ? wn.getString("to_position_id") : r.w.linePosition(to, in, "to_position_id", "to_position_no");
                BigDecimal need = wn != null ? shortage(r.w, wn) : World.lineNum(in, "num", "shortage_num");
                if (in.getString("num") != null && !in.getString("num").isEmpty()) need = World.lineNum(in, "num");
                String fromPos = null;
                for (JSONObject s : r.w.stocks(from, null, spec)) {
                    if (fromPos == null && dec(s.get("num")).signum() > 0 && !(from.equals(to) && eq(s.get("position_id"), toPos))) fromPos = s.getString("position_id");
                }
                // no stock to take from: the line stays without a source (the app lists it as out of stock)
                detail.add(new JSONObject(true).fluentPut("spec_id", spec).fluentPut("num", str(need)).fluentPut("from_position_id", fromPos)
                        .fluentPut("to_position_id", toPos).fluentPut("down_num", "0").fluentPut("up_num", "0").fluentPut("rec_id", r.w.nextId("rec"))
                        .fluentPut("warn_id", wn == null ? null : wn.get("warn_id")));
                if (wn != null) wn.put("status", "1");
            }
            if (detail.isEmpty()) throw new ErpError("请选择补货预警");
            t.put("detail", detail);
            r.w.record("replenish_tasks", "task_id", "task_no", "BHRW", t);
            JSONObject o = ok(t.getString("task_no"));
            o.put("message", "补货任务已生成: " + t.getString("task_no"));
            return o;
        });
        m.put("stock/replenishment/task/list", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject t : r.w.rows("replenish_tasks", o -> (eq(o.get("from_warehouse_id"), whId) || eq(o.get("to_warehouse_id"), whId))
                    && (r.flag("all_show") || !eq(o.get("status"), "90")))) a.add(taskView(r.w, t));
            return ok(a);
        });
        m.put("stock/delete_replenishment_task", r -> {
            for (Object x : r.rows("taskInfo")) {
                JSONObject t = task(r.w, ((JSONObject) x).getString("task_id"));
                if (!eq(t.get("status"), "5")) throw new ErpError("任务已开始,不能删除: " + t.getString("task_no"));
                for (Object d : t.getJSONArray("detail")) {
                    JSONObject wn = r.w.one("replenish_warnings", "warn_id", ((JSONObject) d).get("warn_id"));
                    if (wn != null) wn.put("status", "0");
                }
                r.w.t("replenish_tasks").remove(t);
            }
            return ok();
        });
        m.put("stock/replenishment_tasks_detail_query", r -> {
            JSONObject t = task(r.w, r.need("task_id", "请选择补货任务"));
            JSONArray info = new JSONArray();
            for (Object x : t.getJSONArray("detail")) {
                JSONObject d = (JSONObject) x;
                BigDecimal left = dec(d.get("num")).subtract(dec(d.get("down_num")));
                if (left.signum() <= 0 && !r.flag("flag")) continue;
                JSONObject g = lineView(r.w, t, d);
                g.put("num", str(left.max(BigDecimal.ZERO)));
                g.put("shortage_num", g.get("num"));
                JSONArray sources = new JSONArray();
                g.put("transfer_info", sources);
                info.add(g);
                if (d.getString("from_position_id") == null) continue;
                JSONObject from = r.w.position(t.getString("from_warehouse_id"), d.getString("from_position_id"));
                JSONObject rp = r.w.viewOf(d.getString("spec_id"));
                rp.put("from_position_id", from.get("position_id"));
                rp.put("from_position_no", from.get("position_no"));
                rp.put("to_position_no", g.get("to_position_no"));
                rp.put("position_stock_num", str(r.w.stockNum(t.getString("from_warehouse_id"), from.getString("position_id"), d.getString("spec_id"))));
                rp.put("position_allocation_num", g.get("num"));
                rp.put("check_num", "0");
                rp.put("expire_date", "");
                sources.add(rp);
            }
            JSONObject d = new JSONObject(true).fluentPut("to_warehouse_id", t.get("to_warehouse_id")).fluentPut("from_warehouse_id", t.get("from_warehouse_id"))
                    .fluentPut("created", t.get("created")).fluentPut("task_info", info);
            JSONObject o = ok(d);
            o.putAll(d);
            o.put("data", d);
            return o;
        });
        m.put("stock/seeding_detail_query", r -> {
            JSONObject t = task(r.w, r.need("task_id", "请选择补货任务"));
            JSONArray a = new JSONArray();
            for (Object x : t.getJSONArray("detail")) {
                JSONObject d = (JSONObject) x;
                BigDecimal left = dec(d.get("down_num")).subtract(dec(d.get("up_num")));
                if (left.signum() <= 0 && !r.flag("flag")) continue;
                a.add(lineView(r.w, t, d).fluentPut("num", str(left)));
            }
            return ok(a);
        });
        // down shelf: goods leave the source positions (auto_move_up puts them straight up)
        m.put("stock/stockout_replenishment_insert", r -> {
            JSONObject t = task(r.w, r.need("task_id", "请选择补货任务"));
            JSONArray info = r.rows("info");
            if (info.isEmpty()) throw new ErpError("请扫描下架货品");
            for (Object x : info) {
                JSONObject in = (JSONObject) x;
                JSONObject d = taskLine(r.w, t, in);
                BigDecimal n = World.lineNum(in, "num");
                String fromPos = r.w.linePosition(t.getString("from_warehouse_id"), in, "from_position_no", "from_position_id");
                r.w.move(t.getString("from_warehouse_id"), fromPos, d.getString("spec_id"), n.negate(), null, null);
                d.put("down_num", str(dec(d.get("down_num")).add(n)));
                if (r.flag("auto_move_up")) up(r.w, t, d, n, d.getString("to_position_id"));
            }
            status(t);
            JSONObject d = new JSONObject(true).fluentPut("transfer_id", t.get("task_id")).fluentPut("transfer_no", t.get("task_no")).fluentPut("task_id", t.get("task_id"));
            JSONObject o = ok(d);
            o.putAll(d);
            o.put("data", d);
            o.put("message", "下架成功");
            return o;
        });
        // sowing / up shelf: goods reach the target positions
        m.put("stock/stockin_replenishment_insert", r -> {
            JSONObject t = task(r.w, r.need("id", "请选择补货任务"));
            JSONArray info = r.rows("info");
            if (info.isEmpty()) throw new ErpError("请扫描上架货品");
            for (Object x : info) {
                JSONObject in = (JSONObject) x;
                JSONObject d = taskLine(r.w, t, in);
                up(r.w, t, d, World.lineNum(in, "num"), r.w.linePosition(t.getString("to_warehouse_id"), in, "to_position_no", "to_position_id"));
            }
            status(t);
            JSONObject o = ok(t.getString("task_no"));
            o.put("message", "上架成功");
            return o;
        });
    }

    private static boolean inZone(Req r, JSONObject wn) {
        JSONObject p = r.w.position(wn.getString("warehouse_id"), wn.getString("to_position_id"));
        return (r.s("zone_id").isEmpty() || r.s("zone_id").equals("0") || eq(p.get("zone_id"), r.s("zone_id")))
                && (r.s("row").isEmpty() || p.getString("position_no").startsWith(r.s("row")));
    }

    /** Open warnings of the request's warehouse, zone and row; flag "1" by hand (also older ones without 2), "2" auto, "" all. */
    private static List<JSONObject> openWarnings(Req r, String flag) {
        String whId = r.wh().getString("warehouse_id");
        return r.w.rows("replenish_warnings", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("status"), "0") && inZone(r, o)
                && (flag.isEmpty() || flag.equals("2") == eq(o.get("flag"), "2")));
    }

    private static void recordAuto(Req r) {
        for (JSONObject wn : autoWarnings(r)) {
            wn.put("flag", 2);
            r.w.record("replenish_warnings", "warn_id", "warn_no", "BH", wn);
        }
    }

    /** Positions whose stock of a goods is below the alarm level and that have no open warning. */
    private static List<JSONObject> autoWarnings(Req r) {
        String whId = r.wh().getString("warehouse_id");
        List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject d : r.w.rows("default_positions", o -> eq(o.get("warehouse_id"), whId))) {
            JSONObject p = r.w.position(whId, d.getString("position_id"));
            if (!eq(p.get("zone_type"), "picking")) continue;
            BigDecimal n = r.w.stockNum(whId, p.getString("position_id"), d.getString("spec_id"));
            if (n.compareTo(dec(p.get("alarm_capacity"))) >= 0) continue;
            if (!r.w.rows("replenish_warnings", o -> eq(o.get("to_position_id"), p.get("position_id")) && eq(o.get("spec_id"), d.get("spec_id"))
                    && !eq(o.get("status"), "2")).isEmpty()) continue;
            JSONObject wn = new JSONObject(true).fluentPut("warn_id", "").fluentPut("warn_no", "").fluentPut("warehouse_id", whId)
                    .fluentPut("spec_id", d.get("spec_id")).fluentPut("to_position_id", p.get("position_id")).fluentPut("alarm_capacity", p.get("alarm_capacity"))
                    .fluentPut("capacity", p.get("capacity")).fluentPut("flag", 2).fluentPut("status", "0");
            if (inZone(r, wn)) out.add(wn);
        }
        return out;
    }

    private static JSONObject warning(World w, String id) {
        JSONObject wn = w.one("replenish_warnings", "warn_id", id);
        if (wn == null) wn = w.one("replenish_warnings", "warn_no", id);
        if (wn == null) throw new ErpError("补货预警不存在: " + id);
        return wn;
    }

    private static BigDecimal shortage(World w, JSONObject wn) {
        BigDecimal stock = w.stockNum(wn.getString("warehouse_id"), wn.getString("to_position_id"), wn.getString("spec_id"));
        return dec(wn.get("capacity")).subtract(stock).max(BigDecimal.ZERO);
    }

    private static JSONObject warnView(World w, JSONObject wn) {
        JSONObject o = w.viewOf(wn.getString("spec_id"));
        JSONObject wh = w.warehouse(wn.getString("warehouse_id"));
        JSONObject p = w.position(wn.getString("warehouse_id"), wn.getString("to_position_id"));
        BigDecimal stock = w.stockNum(wn.getString("warehouse_id"), wn.getString("to_position_id"), wn.getString("spec_id"));
        o.put("warn_id", wn.get("warn_id"));
        o.put("warn_no", wn.get("warn_no"));
        o.put("to_warehouse_id", wh.get("warehouse_id"));
        o.put("to_warehouse_no", wh.get("warehouse_no"));
        o.put("to_warehouse_name", wh.get("name"));
        o.put("to_position_id", p.get("position_id"));
        o.put("to_position_no", p.get("position_no"));
        o.put("alarm_capacity", wn.get("alarm_capacity"));
        o.put("stock_num", str(stock));
        o.put("shortage_num", str(shortage(w, wn)));
        o.put("num", wn.containsKey("num") ? wn.get("num") : str(shortage(w, wn)));
        o.put("warn_num", o.get("shortage_num"));
        o.put("flag", wn.getIntValue("flag"));
        return o;
    }

    private static JSONObject task(World w, String id) {
        JSONObject t = w.one("replenish_tasks", "task_id", id);
        if (t == null) t = w.one("replenish_tasks", "task_no", id);
        if (t == null) throw new ErpError("补货任务不存在: " + id);
        if (eq(t.get("status"), "90")) throw new ErpError("补货任务已完成: " + t.getString("task_no"));
        return t;
    }

    private static JSONObject taskLine(World w, JSONObject t, JSONObject in) {
        String spec = w.lineSpec(in);
        for (Object x : t.getJSONArray("detail")) {
            if (eq(((JSONObject) x).get("spec_id"), spec)) return (JSONObject) x;
        }
        throw new ErpError("货品不在补货任务中: " + w.spec(spec).getString("goods_name"));
    }

    private static void up(World w, JSONObject t, JSONObject d, BigDecimal n, String toPos) {
        if (dec(d.get("up_num")).add(n).compareTo(dec(d.get("down_num"))) > 0) {
            throw new ErpError("上架数量超过下架数量: " + w.spec(d.getString("spec_id")).getString("goods_name"));
        }
        w.move(t.getString("to_warehouse_id"), toPos, d.getString("spec_id"), n, null, null);
        d.put("up_num", str(dec(d.get("up_num")).add(n)));
    }

    private static void status(JSONObject t) {
        boolean allDown = true;
        boolean allUp = true;
        boolean anyUp = false;
        for (Object x : t.getJSONArray("detail")) {
            JSONObject d = (JSONObject) x;
            allDown &= dec(d.get("down_num")).compareTo(dec(d.get("num"))) >= 0;
            allUp &= dec(d.get("up_num")).compareTo(dec(d.get("num"))) >= 0;
            anyUp |= dec(d.get("up_num")).signum() > 0;
        }
        t.put("status", allUp && allDown ? "90" : anyUp ? "66" : allDown ? "60" : "10");
    }

    private static JSONObject taskView(World w, JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.putAll(t);
        o.remove("detail");
        JSONObject from = w.warehouse(t.getString("from_warehouse_id"));
        JSONObject to = w.warehouse(t.getString("to_warehouse_id"));
        o.put("from_warehouse_name", from.get("name"));
        o.put("from_warehouse_no", from.get("warehouse_no"));
        o.put("to_warehouse_name", to.get("name"));
        BigDecimal n = BigDecimal.ZERO;
        for (Object x : t.getJSONArray("detail")) n = n.add(dec(((JSONObject) x).get("num")));
        o.put("num", str(n));
        o.put("warn_num", String.valueOf(t.getJSONArray("detail").size()));
        return o;
    }

    private static JSONObject lineView(World w, JSONObject t, JSONObject d) {
        JSONObject g = w.viewOf(d.getString("spec_id"));
        JSONObject from = d.getString("from_position_id") == null ? new JSONObject() : w.position(t.getString("from_warehouse_id"), d.getString("from_position_id"));
        JSONObject to = w.position(t.getString("to_warehouse_id"), d.getString("to_position_id"));
        g.put("from_position_no", from.get("position_no"));
        g.put("out_position_no", from.get("position_no"));
        g.put("out_position_id", from.get("position_id"));
        g.put("to_position_id", to.get("position_id"));
        g.put("to_position_no", to.get("position_no"));
        g.put("check_num", "0");
        g.put("shortage_num", "0");
        g.put("warn_num", d.get("num"));
        g.put("stock_num", from.isEmpty() ? "0" : str(w.stockNum(t.getString("from_warehouse_id"), from.getString("position_id"), d.getString("spec_id"))));
        return g;
    }
}
