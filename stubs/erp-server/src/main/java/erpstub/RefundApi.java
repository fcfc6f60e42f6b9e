/*
 * Part of the ERP stand-in (see ErpServer): smart sales-return stock-in (match a returned parcel
 * to a refund or a consigned order by logistics no., buyer or goods, then stock it in) and JIT
 * platform return boxes.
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

final class RefundApi {
    private RefundApi() {
    }

    static void register(Map<String, ErpServer.Handler> m) {
        m.put("stockin/smartRefund/query_refund_or_sales_order", r -> {
            String no = r.need("logistics_no", "请扫描物流单号");
            JSONObject f = r.w.rows("refunds", o -> no.equals(o.getString("logistics_no")) && !eq(o.get("status"), "90")).stream().findFirst().orElse(null);
            if (f != null) return ok(fromRefund(r, f));
            List<JSONObject> sos = r.w.rows("stockouts", o -> no.equals(o.getString("logistics_no")) && eq(o.get("status"), "95"));
            if (!sos.isEmpty()) return ok(fromOrder(r, sos.get(0)));
            // code 11: nothing matched (the app then looks for the refund by other keys or registers a pre-return)
            throw new ErpError(11, "未匹配到退货单或订单: " + no);
        });
        m.put("stockin/smartRefund/query_refund_or_sales_order_by_other", r -> {
            String v = r.need("value", "请输入查询内容");
            JSONObject f = r.w.rows("refunds", o -> !eq(o.get("status"), "90") && (v.equals(o.getString("buyer_nick")) || v.equals(o.getString("mobile"))
                    || v.equals(o.getString("trade_no")) || v.equals(o.getString("src_order_no")) || v.equals(o.getString("refund_no")))).stream().findFirst().orElse(null);
            if (f != null) return ok(fromRefund(r, f));
            List<JSONObject> sos = r.w.rows("stockouts", o -> eq(o.get("status"), "95") && (v.equals(o.getString("trade_no"))
                    || v.equals(o.getString("receiver_mobile")) || v.equals(o.getString("src_order_no"))));
            if (sos.isEmpty()) throw new ErpError("未找到退货单或订单: " + v);
            return ok(fromOrder(r, sos.get(0)));
        });
        m.put("stockin/smartRefund/query_goods_by_barcode_or_sn", r -> {
            String v = r.s("value");
            JSONArray goods = new JSONArray();
            if (!v.isEmpty()) {
                JSONObject g = r.w.scanGoods(v);
                JSONObject sn = r.w.one("sns", "sn", v);
                if (r.flag("is_sn_check") && g.getIntValue("is_sn_enable") == 1 && (sn == null || !eq(sn.get("status"), "2"))) {
                    throw new ErpError("序列号未出库: " + v);
                }
                goods.add(line(r, g.getString("spec_id"), BigDecimal.ONE, null));
            } else {
                for (JSONObject g : r.w.rows("goods", o -> o.getString("goods_name").contains(r.need("goods_name", "请输入条码或货品名称")))) {
                    goods.add(line(r, g.getString("spec_id"), BigDecimal.ONE, null));
                }
                if (goods.isEmpty()) throw new ErpError("货品不存在: " + r.s("goods_name"));
            }
            JSONObject d = base(r, 0);
            d.put("goods_list", goods);
            return ok(d);
        });
        m.put("stockin/smartRefund/smart_refund_save", r -> {
            String whId = r.wh().getString("warehouse_id");
            JSONArray goods = r.rows("goods_list");
            JSONArray lines = Docs.lines(r.w, whId, goods, new String[]{"in_num", "num"});
            if (lines.isEmpty()) throw new ErpError("请扫描退货货品");
            String no = r.s("logistics_no");
            // the refund of the parcel's logistics no, else (found by its order no, the parcel's no is sent) the one of the lines' trade
            JSONObject f = r.w.rows("refunds", o -> !eq(o.get("status"), "90") && (!no.isEmpty() && no.equals(o.getString("logistics_no"))
                    || o.get("trade_id") != null && goods.stream().anyMatch(l -> eq(((JSONObject) l).get("trade_id"), o.get("trade_id"))))).stream().findFirst().orElse(null);
            JSONObject doc = Docs.open(r.w, "stockins", null, "smart_refund", whId, f == null ? no : f.getString("refund_no"));
            Docs.save(r.w, doc, lines, !r.flag("is_stockin_pre"));
            if (f != null && !r.flag("is_stockin_pre")) f.put("status", "90");
            JSONObject d = base(r, 0);
            d.put("logistic_no", no);
            JSONObject o = ok(d);
            o.put("message", "入库成功: " + doc.getString("stockin_no"));
            return o;
        });
        m.put("stockin/get_jit_refund_goods_by_box_no", r -> {
            String box = r.need("box_no", "请扫描箱号");
            String whId = r.wh().getString("warehouse_id");
            List<JSONObject> l = r.w.rows("jit_returns", o -> box.equals(o.getString("box_no")) && eq(o.get("warehouse_id"), whId));
            if (l.isEmpty()) throw new ErpError("箱号不存在: " + box);
            if (eq(l.get(0).get("status"), "1")) throw new ErpError("该箱已入库: " + box);
            JSONArray a = new JSONArray();
            for (JSONObject j : l) {
                JSONObject o = new JSONObject(true);
                o.put("vph_refund_no", j.get("vph_refund_no"));
                o.put("box_no", j.get("box_no"));
                BigDecimal n = BigDecimal.ZERO;
                JSONArray detail = new JSONArray();
                for (Object x : j.getJSONArray("detail")) {
                    JSONObject d = (JSONObject) x;
                    n = n.add(dec(d.get("actual_num")));
                    JSONObject g = r.w.viewOf(d.getString("spec_id"));
                    for (String k : new String[]{"rec_id", "po_no", "actual_num", "in_num"}) g.put(k, d.get(k));
                    detail.add(g);
                }
                o.put("num", str(n));
                o.put("actual_num", str(n));
                o.put("box_num", "1");
                o.put("box_actual_num", str(n));
                o.put("detail", detail);
                a.add(o);
            }
            return ok(a);
        });
        m.put("stockin/stockin_jit_refund_order_confirm", r -> {
            JSONArray boxes = r.rows("box_list");
            if (boxes.isEmpty()) throw new ErpError("请扫描箱号");
            for (Object x : boxes) {
                JSONObject b = (JSONObject) x;
                JSONObject j = r.w.one("jit_returns", "box_no", b.getString("box_no"));
                if (j == null) throw new ErpError("箱号不存在: " + b.getString("box_no"));
                if (eq(j.get("status"), "1")) throw new ErpError("该箱已入库: " + b.getString("box_no"));
                String whId = j.getString("warehouse_id");
                JSONArray lines = Docs.lines(r.w, whId, World.arr(b.get("detail")), new String[]{"in_num"});
                for (Object y : lines) {
                    JSONObject l = (JSONObject) y;
                    for (Object z : j.getJSONArray("detail")) {
                        JSONObject d = (JSONObject) z;
                        if (eq(d.get("rec_id"), l.get("detail_id"))) {
                            if (dec(l.get("num")).compareTo(dec(d.get("actual_num"))) > 0) throw new ErpError("入库数量超过箱内数量");
                            d.put("in_num", l.get("num"));
                        }
                    }
                }
                Docs.save(r.w, Docs.open(r.w, "stockins", null, "jit_refund", whId, j.getString("vph_refund_no")), lines, true);
                j.put("status", "1");
            }
            return ok();
        });
    }

    private static JSONObject base(Req r, int type) {
        JSONObject d = new JSONObject(true);
        JSONObject wh = r.wh();
        d.put("type", type);
        d.put("warehouse_id", wh.get("warehouse_id"));
        d.put("warehouse_name", wh.get("name"));
        d.put("auto_fill", 0);
        d.put("change_warehouse", 0);
        d.put("goods_list", new JSONArray());
        return d;
    }

    private static JSONObject line(Req r, String spec, BigDecimal num, JSONObject src) {
        JSONObject g = r.w.viewOf(spec);
        String whId = r.wh().getString("warehouse_id");
        g.put("actual_num", str(num));
        g.put("target_num", str(num));
        g.put("check_num", "0");
        g.put("position_id", r.w.defaultPosition(whId, spec));
        g.put("warehouse_id", whId);
        if (src != null) {
            g.put("trade_id", src.get("trade_id"));
            g.put("trade_no", src.get("trade_no"));
            g.put("shop_id", src.get("shop_id"));
        }
        return g;
    }

    private static JSONObject fromRefund(Req r, JSONObject f) {
        JSONObject d = base(r, 1);
        d.put("logistic_no", f.get("logistics_no"));
        d.put("buyer_nick", f.get("buyer_nick"));
        d.put("real_buyer_nick", f.get("buyer_nick"));
        d.put("tel_no", f.get("mobile"));
        d.put("real_tel_no", f.get("mobile"));
        d.put("shop_id", f.get("shop_id"));
        d.put("src_warehouse_name", r.w.warehouse(f.getString("warehouse_id")).get("name"));
        JSONArray goods = new JSONArray();
        for (Object x : f.getJSONArray("goods")) {
            JSONObject l = (JSONObject) x;
            goods.add(line(r, l.getString("spec_id"), dec(l.get("num")), f).fluentPut("refund_status", "20"));
        }
        d.put("goods_list", goods);
        return d;
    }

    private static JSONObject fromOrder(Req r, JSONObject so) {
        JSONObject d = base(r, 2);
        d.put("logistic_no", so.get("logistics_no"));
        d.put("buyer_nick", so.get("receiver_name"));
        d.put("real_buyer_nick", so.get("receiver_name"));
        d.put("tel_no", so.get("receiver_mobile"));
        d.put("real_tel_no", so.get("receiver_mobile"));
        d.put("shop_id", so.get("shop_id"));
        JSONArray goods = new JSONArray();
        for (Object x : so.getJSONArray("goods")) {
            JSONObject l = (JSONObject) x;
            goods.add(line(r, l.getString("spec_id"), dec(l.get("num")), so).fluentPut("sending_num", l.get("num")));
        }
        d.put("goods_list", goods);
        return d;
    }
}
