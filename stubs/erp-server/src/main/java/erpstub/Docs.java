/* Part of the ERP stand-in (see ErpServer): stock-in and stock-out documents that move stock. */
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import static erpstub.World.dec;
import static erpstub.World.eq;

/**
 * A document is {id, no, type, warehouse_id, src_order_no, status draft|done, lines}. Saved
 * without submit it is a draft (stock unchanged, SNs can be added to it); submitted, each line's
 * count goes onto (stock-in) or off (stock-out) its position.
 */
final class Docs {
    private Docs() {
    }

    /** Lines as the app sends them, reduced to {spec_id, position_id, num, batch_no, expire_date, production_date, sn_list, detail_id}. */
    static JSONArray lines(World w, String whId, JSONArray in, String[] numKeys, String... posKeys) {
        JSONArray out = new JSONArray();
        for (int n = 0; n < in.size(); n++) {
            JSONObject l = in.getJSONObject(n);
            BigDecimal num = World.lineNum(l, numKeys);
            JSONArray sns = new JSONArray();
            for (Object x : World.arr(l.get("sn_list"))) sns.add(x instanceof JSONObject ? ((JSONObject) x).getString("sn") : x);
            for (Object x : World.arr(l.get("goods_sn_list"))) sns.add(x instanceof JSONObject ? ((JSONObject) x).getString("sn") : x);
            if (num.signum() == 0 && sns.isEmpty()) continue;
            JSONObject o = new JSONObject(true);
            o.put("spec_id", w.lineSpec(l));
            l.put("spec_id", o.get("spec_id"));
            o.put("position_id", w.linePosition(whId, l, posKeys.length == 0 ? new String[]{"position_id", "position_no"} : posKeys));
            o.put("num", World.str(num.signum() == 0 ? BigDecimal.valueOf(sns.size()) : num));
            String batch = l.getString("batch_no");
            if (batch != null && !batch.isEmpty()) {
                o.put("batch_no", batch);
                for (String key : new String[]{"expire_date", "production_date"}) {
                    String date = l.getString(key);
                    o.put(key, date == null || date.startsWith("0000") ? "" : date);
                }
            } else if (l.getString("batch_id") != null && !l.getString("batch_id").isEmpty() && !l.getString("batch_id").equals("0")) {
                JSONObject b = w.one("batches", "batch_id", l.getString("batch_id"));
                if (b != null) o.put("batch_no", b.getString("batch_no"));
            }
            o.put("sn_list", sns);
            for (String k : new String[]{"src_order_detail_id", "transfer_detail_id", "rec_id", "stockout_detail_id"}) {
                String v = l.getString(k);
                if (v != null && !v.isEmpty() && !v.equals("0") && !o.containsKey("detail_id")) o.put("detail_id", v);
            }
            out.add(o);
        }
        return out;
    }

    /** Finds the draft named by id (or no), else starts a new document. */
    static JSONObject open(World w, String table, String id, String type, String whId, String srcNo) {
        boolean in = table.equals("stockins");
        String idKey = in ? "stockin_id" : "stockout_id";
        JSONObject doc = null;
        if (id != null && !id.isEmpty() && !id.equals("0")) {
            doc = w.one(table, idKey, id);
            if (doc == null) doc = w.one(table, in ? "stockin_no" : "stockout_no", id);
            if (doc == null) throw new ErpError((in ? "入库单" : "出库单") + "不存在: " + id);
            if (eq(doc.get("status"), "done")) throw new ErpError((in ? "入库单" : "出库单") + "已提交: " + doc.getString(in ? "stockin_no" : "stockout_no"));
            return doc;
        }
        doc = new JSONObject(true);
        doc.put("type", type);
        doc.put("warehouse_id", whId);
        doc.put("src_order_no", srcNo == null ? "" : srcNo);
        doc.put("status", "draft");
        return w.record(table, idKey, in ? "stockin_no" : "stockout_no", in ? "RK" : "CK", doc);
    }

    /** Saves the lines into the document and, when submit, moves the stock. */
    static JSONObject save(World w, JSONObject doc, JSONArray lines, boolean submit) {
        boolean in = doc.containsKey("stockin_id");
        String whId = doc.getString("warehouse_id");
        doc.put("lines", lines);
        if (!submit) return doc;
        for (int n = 0; n < lines.size(); n++) {
            JSONObject l = lines.getJSONObject(n);
            BigDecimal num = dec(l.get("num"));
            w.move(whId, l.getString("position_id"), l.getString("spec_id"), in ? num : num.negate(), l.getString("batch_no"), l.getString("expire_date"));
            w.moveSns(whId, l, in);
        }
        for (Object sn : World.arr(doc.get("pending_sns"))) {
            // SNs added to a stock-out draft (stockout_sn_add) leave with it
            JSONObject s = w.one("sns", "sn", sn);
            if (s != null) s.put("status", "2");
        }
        if (in) {
            // SNs registered to the draft (stockin_sn_insert) come into stock with it
            for (JSONObject s : w.rows("sns", o -> eq(o.get("stockin_no"), doc.get("stockin_no")) && eq(o.get("status"), "0"))) {
                s.put("status", "1");
                s.put("warehouse_id", whId);
            }
        }
        doc.put("status", "done");
        doc.put("modified", World.now());
        return doc;
    }

    /** The usual answer: {data: {id, no, message}, id, no}. */
    static JSONObject answer(JSONObject doc, String message) {
        boolean in = doc.containsKey("stockin_id");
        String idKey = in ? "stockin_id" : "stockout_id";
        String noKey = in ? "stockin_no" : "stockout_no";
        JSONObject d = new JSONObject(true);
        d.put(idKey, doc.get(idKey));
        d.put(noKey, doc.get(noKey));
        d.put("message", message);
        JSONObject o = Req.ok(d);
        o.put("message", message);
        o.put(idKey, doc.get(idKey));
        o.put(noKey, doc.get(noKey));
        return o;
    }
}
