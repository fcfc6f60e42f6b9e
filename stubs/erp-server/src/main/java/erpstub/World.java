/* Part of the ERP stand-in (see ErpServer): the data of erp-data.json and what requests change in it. */
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Tables are JSON arrays of objects; ids compare as text. Stock rows are
 * {warehouse_id, position_id, spec_id, num, batch_id, batch_no, expire_date}.
 */
public class World {
    final JSONObject db;
    final Map<String, JSONObject> sessions = new HashMap<>();
    /**
     * RSA key of this JVM (kept across restarts, so a saved public key still signs a re-login):
     * the app signs login/login with the modulus that login/prepare hands out.
     */
    static final BigInteger[] KEY = newKey();
    final BigInteger modulus = KEY[0];
    final BigInteger privateExponent = KEY[1];

    private World(JSONObject db) {
        this.db = db;
        // every order line gets a rec_id (the *_detail_id the app sends back)
        for (String table : db.keySet()) {
            if (!(db.get(table) instanceof JSONArray)) continue;
            for (JSONObject row : rows(table, o -> true)) {
                for (Object v : row.values()) {
                    if (!(v instanceof JSONArray)) continue;
                    for (Object line : (JSONArray) v) {
                        if (line instanceof JSONObject && ((JSONObject) line).containsKey("spec_id")
                                && !((JSONObject) line).containsKey("rec_id")) ((JSONObject) line).put("rec_id", nextId("rec"));
                    }
                }
            }
        }
    }

    private static BigInteger[] newKey() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            RSAPrivateKey k = (RSAPrivateKey) g.generateKeyPair().getPrivate();
            return new BigInteger[]{k.getModulus(), k.getPrivateExponent()};
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads erp-data.json from the class path, else from -Derp.data or the source folder. */
    static World load() throws IOException {
        String text;
        try (InputStream in = World.class.getResourceAsStream("/erp-data.json")) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                Path p = Path.of(System.getProperty("erp.data", "stubs/erp-server/src/main/resources/erp-data.json"));
                if (!Files.exists(p)) p = Path.of("src/main/resources/erp-data.json");
                text = Files.readString(p);
            }
        }
        return new World(JSON.parseObject(text, Feature.OrderedField));
    }

    // ---- tables ----

    public JSONArray t(String table) {
        JSONArray a = db.getJSONArray(table);
        if (a == null) db.put(table, a = new JSONArray());
        return a;
    }

    public List<JSONObject> rows(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (int n = 0; n < t(table).size(); n++) {
            JSONObject o = t(table).getJSONObject(n);
            if (test.test(o)) out.add(o);
        }
        return out;
    }

    /** The row whose field equals value (as text), or null. */
    public JSONObject one(String table, String field, Object value) {
        String v = String.valueOf(value);
        List<JSONObject> l = rows(table, o -> v.equals(o.getString(field)));
        return l.isEmpty() ? null : l.get(0);
    }

    static boolean eq(Object a, Object b) {
        return Objects.equals(a == null ? null : a.toString(), b == null ? null : b.toString());
    }

    /** A new id for the counter name, counting on from the data file's "counters". */
    String nextId(String counter) {
        JSONObject c = db.getJSONObject("counters");
        if (c == null) db.put("counters", c = new JSONObject());
        int v = c.getIntValue(counter) + 1;
        c.put(counter, v);
        return String.valueOf(v);
    }

    /** An order number such as RK2026121700001. */
    String nextNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", Integer.parseInt(nextId("no_" + prefix)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static BigDecimal dec(Object v) {
        if (v == null || v.toString().isBlank()) return BigDecimal.ZERO;
        return new BigDecimal(v.toString().trim());
    }

    static String str(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    static JSONArray arr(Object v) {
        if (v instanceof JSONArray) return (JSONArray) v;
        if (v == null) return new JSONArray();
        String s = v.toString().trim();
        if (s.isEmpty()) return new JSONArray();
        if (s.startsWith("[")) {
            try {
                return JSON.parseArray(s);
            } catch (Exception e) {
                s = s.substring(1, s.length() - 1);
            }
        }
        JSONArray a = new JSONArray();
        for (String x : s.split(",")) {
            if (!x.isBlank()) a.add(x.trim());
        }
        return a;
    }

    // ---- warehouses, positions, goods ----

    public JSONObject warehouse(String idOrNo) {
        JSONObject w = one("warehouses", "warehouse_id", idOrNo);
        if (w == null) w = one("warehouses", "warehouse_no", idOrNo);
        if (w == null) throw new ErpError("仓库不存在: " + idOrNo);
        return w;
    }

    JSONObject positionOrNull(String whId, String idOrNo) {
        List<JSONObject> l = rows("positions", o -> eq(o.get("warehouse_id"), whId)
                && (eq(o.get("position_id"), idOrNo) || eq(o.get("position_no"), idOrNo)));
        return l.isEmpty() ? null : l.get(0);
    }

    public JSONObject position(String whId, String idOrNo) {
        JSONObject p = positionOrNull(whId, idOrNo);
        if (p == null) throw new ErpError("货位不存在: " + idOrNo);
        return p;
    }

    public JSONObject spec(String specId) {
        JSONObject g = one("goods", "spec_id", specId);
        if (g == null) throw new ErpError("货品不存在: " + specId);
        return g;
    }

    /** Goods by barcode, extra barcode, spec no, goods no, or an SN in stock, or a suite by its barcode or no; null if none. */
    JSONObject goodsByCode(String code) {
        if (code == null || code.isEmpty()) return null;
        for (JSONObject g : rows("goods", o -> true)) {
            if (code.equalsIgnoreCase(g.getString("barcode")) || code.equalsIgnoreCase(g.getString("spec_no"))
                    || arr(g.get("barcode_list")).contains(code)) return g;
        }
        List<JSONObject> suites = rows("suites", o -> code.equalsIgnoreCase(o.getString("barcode")) || code.equalsIgnoreCase(o.getString("suite_no")));
        if (!suites.isEmpty()) return suiteGoods(suites.get(0));
        JSONObject sn = one("sns", "sn", code);
        if (sn != null) return spec(sn.getString("spec_id"));
        return one("goods", "goods_no", code);
    }

    /** A suite as goods (is_suite 1, its suite_id as spec_id), its goods with their number in one suite in suite_detail. */
    JSONObject suiteGoods(JSONObject su) {
        JSONObject s = new JSONObject(true);
        for (String k : new String[]{"suite_id", "suite_no", "suite_name", "barcode"}) s.put(k, su.get(k));
        s.put("spec_id", su.get("suite_id"));
        s.put("spec_no", su.get("suite_no"));
        s.put("goods_no", su.get("suite_no"));
        s.put("goods_name", su.get("suite_name"));
        s.put("spec_name", "");
        s.put("is_suite", 1);
        JSONArray detail = new JSONArray();
        for (Object d : arr(su.get("detail"))) detail.add(viewOf(((JSONObject) d).getString("spec_id")).fluentPut("num", ((JSONObject) d).get("num")));
        s.put("suite_detail", detail);
        return s;
    }

    public JSONObject scanGoods(String code) {
        JSONObject g = goodsByCode(code);
        if (g == null) throw new ErpError("条码不存在: " + code);
        return g;
    }

    private static final String[] GOODS_FIELDS = {"spec_id", "goods_id", "goods_no", "goods_name", "short_name",
            "spec_no", "spec_name", "spec_code", "barcode", "img_url", "unit_name", "brand_name", "class_name",
            "retail_price", "wholesale_price", "market_price", "lowest_price", "member_price", "weight", "validity_days",
            "is_suite", "suite_id", "suite_no", "suite_name", "suite_detail"};

    /** The goods fields every goods bean (BaseGoodsMessage / Goods) reads. */
    JSONObject view(JSONObject g) {
        JSONObject o = new JSONObject(true);
        for (String f : GOODS_FIELDS) {
            if (g.containsKey(f)) o.put(f, g.get(f));
        }
        o.put("is_sn_enable", g.getIntValue("is_sn_enable"));
        o.put("is_sn_enabled", g.getIntValue("is_sn_enable"));
        o.put("barcode_list", arr(g.get("barcode_list")).fluentAdd(g.getString("barcode")));
        o.put("price", g.getOrDefault("retail_price", "0"));
        return o;
    }

    JSONObject viewOf(String specId) {
        return view(spec(specId));
    }

    // ---- stock ----

    public List<JSONObject> stocks(String whId, String posId, String specId) {
        return rows("stock", o -> (whId == null || eq(o.get("warehouse_id"), whId))
                && (posId == null || eq(o.get("position_id"), posId)) && (specId == null || eq(o.get("spec_id"), specId)));
    }

    public BigDecimal stockNum(String whId, String posId, String specId) {
        BigDecimal n = BigDecimal.ZERO;
        for (JSONObject o : stocks(whId, posId, specId)) n = n.add(dec(o.get("num")));
        return n;
    }

    /**
     * Adds delta (negative to take) to the stock of spec at the position, in the batch when given
     * (a taking without batch draws from the position's batches in turn). Less than zero is an error.
     */
    void move(String whId, String posId, String specId, BigDecimal delta, String batchNo, String expire) {
        JSONObject pos = position(whId, posId);
        posId = pos.getString("position_id");
        JSONObject g = spec(specId);
        if (delta.signum() < 0 && stockNum(whId, posId, specId).add(delta).signum() < 0) {
            throw new ErpError("库存不足: " + g.getString("goods_name") + " @ " + pos.getString("position_no"));
        }
        boolean batched = batchNo != null && !batchNo.isEmpty();
        if (delta.signum() >= 0 || batched) {
            List<JSONObject> l = rows("stock", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("position_id"), pos.get("position_id"))
                    && eq(o.get("spec_id"), specId) && (!batched || eq(o.get("batch_no"), batchNo)));
            JSONObject row = l.isEmpty() ? null : l.get(0);
            if (row == null) {
                row = new JSONObject(true);
                row.put("warehouse_id", whId);
                row.put("position_id", posId);
                row.put("spec_id", specId);
                row.put("num", "0");
                if (batched) {
                    row.put("batch_no", batchNo);
                    row.put("batch_id", batchId(specId, batchNo, expire));
                    row.put("expire_date", expire == null ? "" : expire);
                }
                t("stock").add(row);
            }
            BigDecimal now = dec(row.get("num")).add(delta);
            if (now.signum() < 0) throw new ErpError("批次库存不足: " + batchNo);
            row.put("num", str(now));
            return;
        }
        BigDecimal left = delta.negate();
        for (JSONObject row : stocks(whId, posId, specId)) {
            BigDecimal take = left.min(dec(row.get("num")));
            row.put("num", str(dec(row.get("num")).subtract(take)));
            left = left.subtract(take);
        }
    }

    String batchId(String specId, String batchNo, String expire) {
        List<JSONObject> l = rows("batches", o -> eq(o.get("spec_id"), specId) && eq(o.get("batch_no"), batchNo));
        if (!l.isEmpty()) return l.get(0).getString("batch_id");
        JSONObject b = new JSONObject(true);
        b.put("batch_id", nextId("batch"));
        b.put("batch_no", batchNo);
        b.put("spec_id", specId);
        b.put("expire_date", expire == null ? "" : expire);
        t("batches").add(b);
        return b.getString("batch_id");
    }

    /** A stock row as the Goods bean shows it: goods fields plus place, number and batch. */
    JSONObject stockView(JSONObject row) {
        JSONObject o = viewOf(row.getString("spec_id"));
        JSONObject wh = warehouse(row.getString("warehouse_id"));
        JSONObject pos = position(row.getString("warehouse_id"), row.getString("position_id"));
        o.put("warehouse_id", wh.get("warehouse_id"));
        o.put("warehouse_no", wh.get("warehouse_no"));
        o.put("warehouse_name", wh.get("name"));
        o.put("position_id", pos.get("position_id"));
        o.put("position_no", pos.get("position_no"));
        o.put("zone_id", pos.get("zone_id"));
        o.put("stock_num", row.get("num"));
        o.put("num", row.get("num"));
        o.put("avaliable_num", row.get("num"));
        o.put("move_stock_num", row.get("num")); // the part free to move (the app reads it as the available number); the stand-in reserves none
        for (String f : new String[]{"batch_id", "batch_no", "expire_date", "production_date"}) {
            if (row.containsKey(f)) o.put(f, row.get(f));
        }
        for (String f : new String[]{"batch_no", "expire_date"}) o.putIfAbsent(f, ""); // stock without a batch: empty texts
        String def = defaultPosition(row.getString("warehouse_id"), row.getString("spec_id"));
        o.put("default_position_id", def);
        o.put("is_default", eq(def, pos.get("position_id")) ? 1 : 0);
        return o;
    }

    String defaultPosition(String whId, String specId) {
        List<JSONObject> l = rows("default_positions", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("spec_id"), specId));
        return l.isEmpty() ? null : l.get(0).getString("position_id");
    }

    void setDefaultPosition(String whId, String specId, String posId) {
        List<JSONObject> l = rows("default_positions", o -> eq(o.get("warehouse_id"), whId) && eq(o.get("spec_id"), specId));
        JSONObject d = l.isEmpty() ? new JSONObject(true) : l.get(0);
        if (l.isEmpty()) t("default_positions").add(d);
        d.put("warehouse_id", whId);
        d.put("spec_id", specId);
        d.put("position_id", posId);
    }

    /** The goods' default position, else the first position holding stock of it, else that of its first (emptied) record; null if none. */
    String heldPosition(String whId, String specId) {
        String d = defaultPosition(whId, specId), z = null;
        for (JSONObject s : stocks(whId, null, specId)) {
            if (d == null && dec(s.get("num")).signum() > 0) d = s.getString("position_id");
            if (z == null) z = s.getString("position_id");
        }
        return d != null ? d : z;
    }

    /** The position a goods line names (position_id / position_no / to_position_*), else the default one. */
    String linePosition(String whId, JSONObject line, String... keys) {
        for (String k : keys.length == 0 ? new String[]{"position_id", "position_no"} : keys) {
            String v = line.getString(k);
            if (v != null && !v.isEmpty() && !v.equals("0")) return position(whId, v).getString("position_id");
        }
        String d = heldPosition(whId, line.getString("spec_id"));
        if (d == null) throw new ErpError("请指定货位: " + spec(line.getString("spec_id")).getString("goods_name"));
        return d;
    }

    /** The spec of a goods line: spec_id, else barcode / spec_no. */
    String lineSpec(JSONObject line) {
        String id = line.getString("spec_id");
        if (id != null && !id.isEmpty()) return spec(id).getString("spec_id");
        for (String k : new String[]{"barcode", "spec_no", "goods_no"}) {
            if (line.getString(k) != null) return scanGoods(line.getString(k)).getString("spec_id");
        }
        throw new ErpError("货品不存在");
    }

    /** The line's count: the first present of the keys given, else num. */
    static BigDecimal lineNum(JSONObject line, String... keys) {
        for (String k : keys) {
            if (line.get(k) != null && !line.getString(k).isEmpty()) return dec(line.get(k));
        }
        return dec(line.get("num"));
    }

    // ---- serial numbers ----

    /** Puts the line's SNs (sn_list) in stock at the warehouse (in) or takes them out. */
    void moveSns(String whId, JSONObject line, boolean in) {
        for (Object sn : arr(line.get("sn_list"))) {
            JSONObject s = one("sns", "sn", sn);
            if (in) {
                if (s != null && eq(s.get("status"), "1")) throw new ErpError("SN已在库: " + sn);
                if (s == null) t("sns").add(s = new JSONObject(true));
                s.put("sn", sn);
                s.put("spec_id", line.getString("spec_id"));
                s.put("warehouse_id", whId);
                s.put("status", "1");
            } else {
                if (s == null || !eq(s.get("status"), "1") || !eq(s.get("warehouse_id"), whId)) throw new ErpError("SN不在库: " + sn);
                s.put("status", "2");
            }
        }
    }

    /** Records a finished document (stock-in, stock-out...) and returns it. */
    JSONObject record(String table, String idKey, String noKey, String prefix, JSONObject doc) {
        doc.put(idKey, nextId(table));
        doc.put(noKey, nextNo(prefix));
        doc.put("created", now());
        t(table).add(doc);
        return doc;
    }
}
