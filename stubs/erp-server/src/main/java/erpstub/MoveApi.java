/*
 * Part of the ERP stand-in (see ErpServer): goods moved off and back onto shelves through a task:
 * near-expiry (advent) tasks, which take goods expiring within advent_days down and up into an
 * advent zone, and goods-move tasks (stock/move/replenishment/*), made by a down-shelf and
 * finished by putting the goods up elsewhere. Lines: {spec_id, position_id, batch_no, num,
 * down_num, up_num}; status as the app reads it: 5 new (to claim), 10 claimed, 15 down (to claim for up-shelf),
 * 20 claimed for up-shelf, 90 done.
 */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

import static erpstub.Req.ok;
import static erpstub.World.dec;
import static erpstub.World.eq;
import static erpstub.World.str;

final class MoveApi {
    private MoveApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        // ---- advent ----
        m.put("stock/advent/warehouse/strategy", r -> ok(new JSONObject().fluentPut("strategy_name",
                "有效期不足" + r.w.db.getIntValue("advent_days") + "天的批次下架到临期区")));
        m.put("stock/advent/task/list", r -> {
            String whId = r.wh("warehouseId").getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject t : r.w.rows("advent_tasks", o -> eq(o.get("warehouse_id"), whId) && !eq(o.get("status"), "90"))) a.add(taskView(t));
            return ok(a);
        });
        m.put("stock/advent/task/create", r -> {
            String whId = r.wh("warehouseId").getString("warehouse_id");
            String limit = LocalDate.now().plusDays(r.w.db.getIntValue("advent_days")).toString();
            JSONArray goods = new JSONArray();
            for (JSONObject s : r.w.stocks(whId, null, null)) {
                String exp = s.getString("expire_date");
                boolean inAdvent = eq(r.w.position(whId, s.getString("position_id")).get("zone_type"), "advent");
                if (exp == null || exp.isEmpty() || exp.compareTo(limit) > 0 || dec(s.get("num")).signum() <= 0 || inAdvent) continue;
                boolean taken = !r.w.rows("advent_tasks", o -> !eq(o.get("status"), "90") && o.getJSONArray("goods").stream()
                        .anyMatch(g -> eq(((JSONObject) g).get("position_id"), s.get("position_id")) && eq(((JSONObject) g).get("batch_no"), s.get("batch_no")))).isEmpty();
                if (taken) continue;
                goods.add(new JSONObject(true).fluentPut("spec_id", s.get("spec_id")).fluentPut("position_id", s.get("position_id")).fluentPut("batch_no", s.get("batch_no"))
                        .fluentPut("expire_date", exp).fluentPut("num", s.get("num")).fluentPut("down_num", "0").fluentPut("up_num", "0"));
            }
            if (goods.isEmpty()) throw new ErpError("没有临期货品");
            JSONObject t = newTask(r, "advent_tasks", "LQ", whId, goods);
            t.put("task_type_name", "临期下架");
            return ok(taskView(t));
        });
        m.put("stock/advent/task/delete", r -> {
            JSONObject t = task(r.w, "advent_tasks", r.need("taskId", "请选择任务"));
            if (dec(sum(t, "down_num")).signum() > 0) throw new ErpError("任务已下架,不能删除: " + t.getString("task_no"));
            r.w.t("advent_tasks").remove(t);
            return ok("");
        });
        m.put("stock/advent/task/claim", r -> claim(r, "advent_tasks", r.need("taskId", "请选择任务")));
        m.put("stock/advent/task/down/detail", r -> ok(lines(r.w, task(r.w, "advent_tasks", r.need("taskId", "请选择任务")), false)));
        m.put("stock/advent/task/up/detail", r -> ok(lines(r.w, task(r.w, "advent_tasks", r.need("taskId", "请选择任务")), true)));
        m.put("stock/advent/task/down/submit", r -> {
            JSONObject t = task(r.w, "advent_tasks", r.need("task_id", "请选择任务"));
            down(r, t, r.rows("detailList"));
            return ok(t.getString("task_no"));
        });
        m.put("stock/advent/task/up/position", r -> {
            String whId = r.wh("warehouseId").getString("warehouse_id");
            JSONObject p = r.w.position(whId, r.need("positionNo", "请扫描货位"));
            if (!r.s("zone_id").isEmpty() && !eq(p.get("zone_id"), r.s("zone_id")) || r.s("zone_id").isEmpty() && !eq(p.get("zone_type"), "advent")) {
                throw new ErpError("货位不在临期区: " + p.getString("position_no"));
            }
            return ok(new JSONObject().fluentPut("position_id", p.getIntValue("position_id")));
        });
        m.put("stock/advent/task/up/submit", r -> {
            JSONObject t = task(r.w, "advent_tasks", r.need("task_id", "请选择任务"));
            up(r, t, r.rows("detail_list"));
            return ok(t.getString("task_no"));
        });

        // ---- goods move ----
        m.put("stock/move/replenishment/task", r -> {
            String whId = r.wh("warehouseId").getString("warehouse_id");
            JSONArray a = new JSONArray();
            for (JSONObject t : r.w.rows("move_tasks", o -> eq(o.get("warehouse_id"), whId) && !eq(o.get("status"), "90"))) a.add(taskView(t));
            return ok(a);
        });
        m.put("stock/move/replenishment/claim/task", r -> claim(r, "move_tasks", r.need("taskId", "请选择任务")));
        m.put("stock/move/replenishment/task/detail", r -> ok(lines(r.w, task(r.w, "move_tasks", r.need("taskId", "请选择任务")), true)));
        m.put("stock/move/replenishment/position/check", r -> {
            String whId = r.wh("warehouseId").getString("warehouse_id");
            return ok(new JSONObject().fluentPut("position_id", r.w.position(whId, r.need("positionNo", "请扫描货位")).getIntValue("position_id")));
        });
        m.put("stock/move/replenishment/position/spec", r -> {
            String whId = r.wh("warehouseId").getString("warehouse_id");
            String pos = r.w.position(whId, r.need("positionNo", "请扫描货位")).getString("position_id");
            JSONArray a = new JSONArray();
            for (JSONObject s : r.w.stocks(whId, pos, null)) {
                if (dec(s.get("num")).signum() > 0) a.add(r.w.stockView(s));
            }
            return ok(a);
        });
        // down shelf: "1"/"3" only take the goods down, other types also hand the task on for up-shelf
        m.put("stock/move/replenishment/down", r -> {
            String whId = r.wh("warehouseId").getString("warehouse_id");
            JSONObject t = newTask(r, "move_tasks", "YW", whId, new JSONArray());
            JSONArray in = r.rows("detailList");
            for (Object x : in) {
                JSONObject l = (JSONObject) x;
                l.put("spec_id", l.getOrDefault("specId", l.get("spec_id")));
                t.getJSONArray("goods").add(new JSONObject(true).fluentPut("spec_id", r.w.lineSpec(l))
                        .fluentPut("position_id", r.w.linePosition(whId, l, "positionId", "position_id")).fluentPut("batch_no", WarehouseApi.batchNo(r.w, l.getString("batch_id")))
                        .fluentPut("num", str(World.lineNum(l, "stockNum"))).fluentPut("down_num", "0").fluentPut("up_num", "0"));
            }
            if (in.isEmpty()) throw new ErpError("请扫描货品");
            down(r, t, in);
            return ok(new JSONObject().fluentPut("task_id", t.getIntValue("task_id")));
        });
        m.put("stock/move/replenishment/task/submit", r -> {
            JSONObject t = task(r.w, "move_tasks", r.need("taskId", "请选择任务"));
            up(r, t, r.rows("detailList"));
            if (r.flag("default_position")) {
                for (Object x : r.rows("detailList")) {
                    JSONObject l = (JSONObject) x;
                    r.w.setDefaultPosition(t.getString("warehouse_id"), r.w.lineSpec(l), r.w.position(t.getString("warehouse_id"), l.getString("positionId")).getString("position_id"));
                }
            }
            return ok();
        });
    }

    private static JSONObject newTask(Req r, String table, String prefix, String whId, JSONArray goods) {
        JSONObject t = new JSONObject(true);
        t.put("warehouse_id", whId);
        t.put("status", "5");
        t.put("creator_id", r.employee().getIntValue("employee_id"));
        t.put("creator_name", r.employee().get("fullname"));
        t.put("replenisher_id", 0);
        t.put("replenisher_name", "");
        t.put("goods", goods);
        return r.w.record(table, "task_id", "task_no", prefix, t);
    }

    private static JSONObject task(World w, String table, String id) {
        JSONObject t = w.one(table, "task_id", id);
        if (t == null) throw new ErpError("任务不存在: " + id);
        if (eq(t.get("status"), "90")) throw new ErpError("任务已完成: " + t.getString("task_no"));
        return t;
    }

    private static JSONObject claim(Req r, String table, String id) {
        JSONObject t = task(r.w, table, id);
        if (t.getIntValue("replenisher_id") != 0 && t.getIntValue("replenisher_id") != r.employee().getIntValue("employee_id")) {
            throw new ErpError("任务已被" + t.getString("replenisher_name") + "领取");
        }
        t.put("replenisher_id", r.employee().getIntValue("employee_id"));
        t.put("replenisher_name", r.employee().get("fullname"));
        if (eq(t.get("status"), "5") || eq(t.get("status"), "15")) t.put("status", eq(t.get("status"), "5") ? "10" : "20");
        return ok(null);
    }

    private static String sum(JSONObject t, String key) {
        BigDecimal n = BigDecimal.ZERO;
        for (Object g : t.getJSONArray("goods")) n = n.add(dec(((JSONObject) g).get(key)));
        return str(n);
    }

    private static JSONObject taskView(JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.putAll(t);
        o.remove("goods");
        o.put("task_id", t.getIntValue("task_id"));
        o.put("goods_num", dec(sum(t, "num")).intValue());
        return o;
    }

    /** The task's lines still to take down (up = false) or to put up (up = true). */
    private static JSONArray lines(World w, JSONObject t, boolean up) {
        JSONArray a = new JSONArray();
        String whId = t.getString("warehouse_id");
        for (Object x : t.getJSONArray("goods")) {
            JSONObject l = (JSONObject) x;
            BigDecimal left = up ? dec(l.get("down_num")).subtract(dec(l.get("up_num"))) : dec(l.get("num")).subtract(dec(l.get("down_num")));
            if (left.signum() <= 0) continue;
            JSONObject p = w.position(whId, l.getString("position_id"));
            JSONObject g = w.viewOf(l.getString("spec_id"));
            g.put("num", str(left));
            g.put("stockin_num", "0");
            g.put("position_id", p.get("position_id"));
            g.put("position_no", p.get("position_no"));
            g.put("from_position_id", p.get("position_id"));
            g.put("from_position_no", p.get("position_no"));
            g.put("batch_no", l.get("batch_no"));
            g.put("expire_date", l.get("expire_date"));
            g.put("goods_picking_type", 2);
            g.put("stock_spec_detail_id", l.get("rec_id") != null ? l.get("rec_id") : p.get("position_id") + "-" + l.get("spec_id"));
            g.put("stock_num", str(w.stockNum(whId, p.getString("position_id"), l.getString("spec_id"))));
            a.add(g);
        }
        return a;
    }

    private static JSONObject line(World w, JSONObject t, JSONObject in) {
        String spec = w.lineSpec(in.fluentPut("spec_id", in.getOrDefault("specId", in.get("spec_id"))));
        Object from = in.getOrDefault("from_position_id", in.getOrDefault("fromPositionId", in.get("positionId")));
        for (Object x : t.getJSONArray("goods")) {
            JSONObject l = (JSONObject) x;
            if (eq(l.get("spec_id"), spec) && (from == null || eq(l.get("position_id"), from))) return l;
        }
        throw new ErpError("货品不在任务中: " + w.spec(spec).getString("goods_name"));
    }

    private static void down(Req r, JSONObject t, JSONArray in) {
        if (in.isEmpty()) throw new ErpError("请扫描下架货品");
        for (Object x : in) {
            JSONObject l = line(r.w, t, (JSONObject) x);
            BigDecimal n = World.lineNum((JSONObject) x, "stockNum", "num");
            if (dec(l.get("down_num")).add(n).compareTo(dec(l.get("num"))) > 0) throw new ErpError("下架数量超过任务数量");
            r.w.move(t.getString("warehouse_id"), l.getString("position_id"), l.getString("spec_id"), n.negate(), l.getString("batch_no"), null);
            l.put("down_num", str(dec(l.get("down_num")).add(n)));
        }
        boolean allDown = true;
        for (Object g : t.getJSONArray("goods")) allDown &= dec(((JSONObject) g).get("down_num")).compareTo(dec(((JSONObject) g).get("num"))) >= 0;
        if (allDown) {
            t.put("status", "15");
            t.put("task_type_name", "上架");
        }
    }

    /** Puts each line's taken-down goods onto the scanned position. */
    private static void up(Req r, JSONObject t, JSONArray in) {
        if (in.isEmpty()) throw new ErpError("请扫描上架货位");
        String whId = t.getString("warehouse_id");
        for (Object x : in) {
            JSONObject i = (JSONObject) x;
            JSONObject l = line(r.w, t, i);
            BigDecimal n = dec(l.get("down_num")).subtract(dec(l.get("up_num")));
            String to = r.w.position(whId, String.valueOf(i.getOrDefault("to_position_id", i.get("positionId")))).getString("position_id");
            if (n.signum() <= 0) throw new ErpError("货品未下架: " + r.w.spec(l.getString("spec_id")).getString("goods_name"));
            r.w.move(whId, to, l.getString("spec_id"), n, l.getString("batch_no"), l.getString("expire_date"));
            l.put("up_num", l.get("down_num"));
        }
        boolean done = true;
        for (Object g : t.getJSONArray("goods")) done &= dec(((JSONObject) g).get("up_num")).compareTo(dec(((JSONObject) g).get("num"))) >= 0;
        t.put("status", done ? "90" : "20");
    }
}
