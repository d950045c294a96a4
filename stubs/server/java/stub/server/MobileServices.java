/*******************************************************************************
 '名    称：MobileServices类
 '功能描述：
 '    说    明：公司服务器 MobileServices.ashx 的替身（真服务器在此无法取得），只回答 NetMgr
 '              发送的请求；数据放在内存中，启动时读入类路径上的 server-data.json。
 '              登录和企业认证只核对名称、代码和密码，不实现任何授权（license）检查。
 '              启动：java stub.server.MobileServices [端口]，端口默认 19080，只监听 127.0.0.1。
 *******************************************************************************/
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class MobileServices {

    private static final String LONG = "yyyy-MM-dd HH:mm:ss";
    // 客户端送来的日期可能的格式（按序尝试）
    private static final String[] FORMATS = {LONG, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};
    // 新任务单（新单号）回答的字段，也是计划单表单应有的字段
    private static final String[] TASK_FIELDS = {"任务单号", "工程ID", "工程地点", "施工单位", "施工部位", "强度等级", "计划方量", "供货时间", "搅拌机ID", "制单日期", "制单人", "工地用户ID"};
    private static final String[] STATES = {"未审核", "已审核", "已撤销"};

    private final HttpServer m_server;
    private final JsonObject m_company;
    private final JsonArray m_users;
    private final JsonObject m_tables;      // Module、Button、站点、工程清单、选项表、公告、使用帮助、问题反馈
    private final JsonObject m_reports;     // 报表/图表名 -> 种类
    private final List<JsonObject> m_orders = new ArrayList<>();
    private final List<JsonObject> m_taskOrders = new ArrayList<>();
    private final Map<String, Integer> m_heartbeats = new HashMap<>();
    private int m_nNextOrderNo;
    private int m_nNextTaskNo;

    // ----------------------------------------------------------------------------------------
    // 启动、停止和给测试看的状态

    public static void main(String[] args) throws Exception {
        MobileServices services = start(args.length > 0 ? Integer.parseInt(args[0]) : 19080);
        System.out.println("MobileServices stand-in: " + services.url());
        Thread.currentThread().join();
    }

    /** port 为 0 时取一个空闲端口 */
    public static MobileServices start(int port) throws IOException {
        return new MobileServices(port);
    }

    private MobileServices(int port) throws IOException {
        InputStream in = MobileServices.class.getClassLoader().getResourceAsStream("server-data.json");
        if (in == null) throw new IOException("server-data.json not on the class path");
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        m_company = data.getAsJsonObject("企业");
        m_users = data.getAsJsonArray("用户");
        m_reports = data.getAsJsonObject("报表");
        m_tables = data.getAsJsonObject("表");
        m_nNextOrderNo = data.get("下一订单号").getAsInt();
        m_nNextTaskNo = data.get("下一任务单号").getAsInt();
        for (JsonElement e : data.getAsJsonArray("订单")) m_orders.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("任务单")) m_taskOrders.add(e.getAsJsonObject());
        List<JsonObject> rows = new ArrayList<>(m_orders);
        rows.addAll(m_taskOrders);
        for (Map.Entry<String, JsonElement> t : m_tables.entrySet())
            for (JsonElement e : t.getValue().getAsJsonArray()) rows.add(e.getAsJsonObject());
        for (JsonObject row : rows) resolveSeedDates(row);

        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        m_server.createContext("/MobileServices.ashx", this::handle);
        m_server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + m_server.getAddress().getPort() + "/MobileServices.ashx";
    }

    public void stop() {
        m_server.stop(0);
    }

    /** 某用户（心跳里的用户名称，即职员姓名）收到的心跳次数 */
    public synchronized int heartbeats(String strUserName) {
        Integer n = m_heartbeats.get(strUserName);
        return n == null ? 0 : n;
    }

    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(m_orders);
    }

    public synchronized List<JsonObject> taskOrders() {
        return new ArrayList<>(m_taskOrders);
    }

    public synchronized JsonArray feedback() {
        return m_tables.getAsJsonArray("问题反馈").deepCopy();
    }

    public synchronized String password(String strLoginName) {
        JsonObject user = find(m_users, "用户名", strLoginName);
        return user == null ? null : str(user, "用户密码");
    }

    // ----------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int nCode = 200;
        byte[] out;
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0)
                    form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            out = answer(form).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            nCode = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(nCode, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** 按 section/key 计算回答：type 1 为字符串，2 为 DataSet 的 json，3 为整数 */
    private synchronized String answer(Map<String, String> form) {
        String section = form.get("section"), key = form.get("key");
        JsonObject tag = form.containsKey("tagmap") ? JsonParser.parseString(form.get("tagmap")).getAsJsonObject() : new JsonObject();
        JsonObject set = form.containsKey("tagset") ? JsonParser.parseString(form.get("tagset")).getAsJsonObject() : null;
        if ("1".equals(form.get("type"))) {
            if ("系统".equals(section) && "企业认证".equals(key))
                return str(m_company, "企业名称").equals(str(tag, "企业名称")) && str(m_company, "企业代码").equals(str(tag, "企业代码"))
                        ? "OK$" + url() : "该企业尚未注册或编号不正确";
            return "未知请求：" + section + "/" + key;
        }
        if ("3".equals(form.get("type"))) {
            // 心跳/用户：value 1 在线，0 退出；都计数
            String user = str(tag, "用户名称");
            m_heartbeats.put(user, heartbeats(user) + 1);
            return String.valueOf(m_heartbeats.get(user));
        }
        return dataSetAnswer(section, key, tag, set).toString();
    }

    private JsonObject dataSetAnswer(String section, String key, JsonObject tag, JsonObject set) {
        switch (section + "/" + key) {
            case "系统/登录": return login(tag);
            case "系统/用户认证": return checkUser(tag);
            case "经营看板/图表": return salesBoard(true);
            case "经营看板/摘要和列表": return salesBoard(false);
            case "生产看板/图表": return produceBoard(true);
            case "生产看板/摘要和列表": return produceBoard(false);
            case "订单/基础信息": return tables("基础信息", "工程清单", "强度等级", "坍落度", "浇筑方式", "外加剂");
            case "订单/下单": return saveOrder(tag, set, null);
            case "订单/修改": return saveOrder(tag, set, str(tag, "单据ID"));
            case "订单/查询": return orderList(tag, o -> true);
            case "订单/修改查询": return orderList(tag, o -> state(o) == 0);
            case "订单/撤销查询": return orderList(tag, o -> state(o) != 2);
            case "订单/单据信息": return orderInfo(str(tag, "单据ID"));
            case "任务单/基础信息": return taskBaseInfo(set);
            case "任务单/新单号": return newTaskNumber(tag);
            case "任务单/新任务单": return saveTask(tag, set);
            case "任务单/查询": return taskList(tag);
            case "任务单/查询明细": return taskInfo(str(tag, "单据ID"));
            case "更多/公告": return rowsById("公告", tag);
            case "更多/使用帮助": return rowsById("使用帮助", tag);
            case "更多/问题反馈": return isCompany(tag) ? rowsById("问题反馈", tag) : dataSet("企业代码不正确");
            case "更多/意见建议": return saveFeedback(tag, set);
            case "更多/修改密码": return modifyPassword(tag);
            default:
                if ("报表".equals(section) || "图表".equals(section)) return report(key, tag);
                return dataSet("未知请求：" + section + "/" + key);
        }
    }

    // ----------------------------------------------------------------------------------------
    // 系统

    private JsonObject login(JsonObject tag) {
        JsonObject user = find(m_users, "用户名", str(tag, "用户名"));
        if (user == null) return dataSet("该用户不存在");
        if (!str(user, "用户密码").equals(str(tag, "用户密码"))) return dataSet("密码错误");
        JsonObject row = new JsonObject();
        for (String col : new String[]{"用户类型", "站点ID", "职员姓名", "用户ID", "是否集团版"}) row.add(col, user.get(col));
        return table(dataSet("登录"), "用户", rows(row));
    }

    private JsonObject checkUser(JsonObject tag) {
        if (!isCompany(tag) || find(m_users, "职员姓名", str(tag, "用户名称")) == null) return dataSet("用户认证失败");
        JsonArray power = new JsonArray();
        for (JsonElement e : m_tables.getAsJsonArray("Button")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("hasPower").getAsBoolean()) {
                JsonObject p = new JsonObject();
                p.add("mId", b.get("mId"));
                p.add("name", b.get("name"));
                power.add(p);
            }
        }
        JsonObject ds = table(dataSet("用户认证"), "Power", power);
        return tables(ds, "Module", "Button");
    }

    private boolean isCompany(JsonObject tag) {
        return str(m_company, "企业代码").equals(str(tag, "企业代码"));
    }

    private JsonObject modifyPassword(JsonObject tag) {
        JsonObject user = find(m_users, "用户ID", str(tag, "用户ID"));
        if (user == null) return dataSet("该用户不存在");
        if (!str(user, "用户密码").equals(str(tag, "原密码"))) return dataSet("原密码错误");
        user.addProperty("用户密码", str(tag, "新密码"));
        return dataSet("修改成功");
    }

    // ----------------------------------------------------------------------------------------
    // 报表、图表和看板（都由保存的订单算出；已撤销的订单不计方量）

    private JsonObject report(String name, JsonObject tag) {
        String kind = str(m_reports, name);
        List<JsonObject> orders = orders(tag, o -> true);
        JsonArray rows = new JsonArray();
        switch (kind) {
            case "订单":
                for (JsonObject o : orders) {
                    JsonObject r = new JsonObject();
                    r.add("ID", o.get("单据ID"));
                    r.addProperty("工程名称", label("工程清单", str(o, "工程ID")));
                    r.addProperty("单据编号", str(o, "单据编号"));
                    r.addProperty("强度等级", label("强度等级", str(o, "强度等级")));
                    r.add("计划方量", num(dbl(o, "计划方量")));
                    r.add("完成方量", num(dbl(o, "完成方量")));
                    r.addProperty("车数", (int) dbl(o, "车数"));
                    r.addProperty("供货时间", str(o, "供货时间"));
                    r.addProperty("状态", STATES[state(o)]);
                    rows.add(r);
                }
                return table(dataSet(name), name, rows);
            case "工程":
                for (JsonElement e : m_tables.getAsJsonArray("工程清单")) {
                    JsonObject p = e.getAsJsonObject();
                    int nCount = 0, nCars = 0;
                    double plan = 0, done = 0;
                    for (JsonObject o : orders) {
                        if (state(o) == 2 || !str(o, "工程ID").equals(str(p, "ID"))) continue;
                        nCount++;
                        nCars += (int) dbl(o, "车数");
                        plan += dbl(o, "计划方量");
                        done += dbl(o, "完成方量");
                    }
                    JsonObject r = new JsonObject();
                    r.add("ID", p.get("ID"));
                    r.add("工程名称", p.get("工程名称"));
                    r.add("施工单位", p.get("施工单位"));
                    r.addProperty("订单数", nCount);
                    r.add("计划方量", num(plan));
                    r.add("完成方量", num(done));
                    r.addProperty("车数", nCars);
                    rows.add(r);
                }
                return table(dataSet(name), name, rows);
            case "饼状图":
                for (JsonElement e : m_tables.getAsJsonArray("强度等级")) {
                    String id = str(e.getAsJsonObject(), "ID");
                    double sum = sum(orders, o -> state(o) != 2 && id.equals(str(o, "强度等级")), "计划方量");
                    if (sum > 0) rows.add(point(null, num(sum), str(e.getAsJsonObject(), "名称")));
                }
                return table(dataSet("饼状图$" + name), name + "$方量", rows);
            case "折线图": {
                // 每天一个点，X值 为从开始日起的天数
                long[] range = range(tag);
                JsonArray plan = new JsonArray(), done = new JsonArray(), labels = new JsonArray();
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(range[0]);
                for (int x = 0; day.getTimeInMillis() <= range[1] && x < 366; x++, day.add(Calendar.DATE, 1)) {
                    String d = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                    String md = d.substring(5);
                    List<JsonObject> dayOrders = new ArrayList<>();
                    for (JsonObject o : orders) if (str(o, "下单时间").startsWith(d) && state(o) != 2) dayOrders.add(o);
                    plan.add(point(x, num(sum(dayOrders, o -> true, "计划方量")), md));
                    done.add(point(x, num(sum(dayOrders, o -> true, "完成方量")), md));
                    labels.add(point(x, null, md));
                }
                JsonObject ds = table(dataSet("折线图$" + name), name + "$计划方量", plan);
                return table(table(ds, name + "$完成方量", done), "标签", labels);
            }
            case "柱状图": {
                JsonArray plan = new JsonArray(), done = new JsonArray(), labels = new JsonArray();
                int x = 0;
                for (JsonElement e : m_tables.getAsJsonArray("站点")) {
                    String id = str(e.getAsJsonObject(), "ID");
                    Predicate<JsonObject> atSite = o -> state(o) != 2 && id.equals(str(o, "站点ID"));
                    plan.add(point(x, num(sum(orders, atSite, "计划方量")), null));
                    done.add(point(x, num(sum(orders, atSite, "完成方量")), null));
                    labels.add(point(x++, null, str(e.getAsJsonObject(), "SHORT_NAME")));
                }
                JsonObject ds = table(dataSet("柱状图$" + name), name + "$计划方量", plan);
                return table(table(ds, name + "$完成方量", done), "标签", labels);
            }
            default:
                return dataSet("没有此报表：" + name);
        }
    }

    /** 图表的一行：X值（整数，可无）、Y值或数值、标签 */
    private static JsonObject point(Integer x, JsonPrimitive y, String label) {
        JsonObject r = new JsonObject();
        if (x != null) r.addProperty("X值", x);
        if (y != null) r.add(x == null ? "数值" : "Y值", y);
        if (label != null) r.addProperty("标签", label);
        return r;
    }

    /** 经营看板：图表为各强度等级本月完成方量，摘要和列表为各站点本月销售方量、金额、收款 */
    private JsonObject salesBoard(boolean bChart) {
        List<JsonObject> month = orders(period("yyyy-MM"), o -> state(o) != 2);
        JsonArray rows = new JsonArray();
        if (bChart) {
            for (JsonElement e : m_tables.getAsJsonArray("强度等级")) {
                String id = str(e.getAsJsonObject(), "ID");
                JsonObject r = new JsonObject();
                r.add("类型", e.getAsJsonObject().get("名称"));
                r.add("数目", num(sum(month, o -> id.equals(str(o, "强度等级")), "完成方量")));
                rows.add(r);
            }
            return table(dataSet("经营看板"), "图表", rows);
        }
        for (JsonElement e : m_tables.getAsJsonArray("站点")) {
            String id = str(e.getAsJsonObject(), "ID");
            double volume = 0, amount = 0, paid = 0;
            for (JsonObject o : month) {
                if (!id.equals(str(o, "站点ID"))) continue;
                JsonObject grade = find(m_tables.getAsJsonArray("强度等级"), "ID", str(o, "强度等级"));
                double money = dbl(o, "完成方量") * (grade == null ? 0 : dbl(grade, "单价"));
                volume += dbl(o, "完成方量");
                amount += money;
                if (state(o) == 1) paid += money;    // 已审核的单据算作已收款
            }
            JsonObject r = new JsonObject();
            r.add("SHORT_NAME", e.getAsJsonObject().get("SHORT_NAME"));
            r.add("销售方量", num(volume));
            r.add("销售金额", num(amount));
            r.add("收款金额", num(paid));
            rows.add(r);
        }
        return table(dataSet("经营看板"), "列表", rows);
    }

    /** 生产看板：图表为本月各状态的单据数，摘要和列表为各站点本日、本月、本年的计划和累计方量 */
    private JsonObject produceBoard(boolean bChart) {
        JsonArray rows = new JsonArray();
        if (bChart) {
            List<JsonObject> month = orders(period("yyyy-MM"), o -> true);
            for (int s = 0; s < STATES.length; s++) {
                int state = s;
                JsonObject r = new JsonObject();
                r.addProperty("类型", STATES[s]);
                r.addProperty("数目", (int) month.stream().filter(o -> state(o) == state).count());
                rows.add(r);
            }
            return table(dataSet("生产看板"), "图表", rows);
        }
        List<JsonObject> day = orders(period("yyyy-MM-dd"), o -> state(o) != 2);
        List<JsonObject> month = orders(period("yyyy-MM"), o -> state(o) != 2);
        List<JsonObject> year = orders(period("yyyy"), o -> state(o) != 2);
        for (JsonElement e : m_tables.getAsJsonArray("站点")) {
            String id = str(e.getAsJsonObject(), "ID");
            Predicate<JsonObject> atSite = o -> id.equals(str(o, "站点ID"));
            JsonObject r = new JsonObject();
            r.add("SHORT_NAME", e.getAsJsonObject().get("SHORT_NAME"));
            r.add("本日计划", num(sum(day, atSite, "计划方量")));
            r.add("本日累计", num(sum(day, atSite, "完成方量")));
            r.add("本月计划", num(sum(month, atSite, "计划方量")));
            r.add("本月累计", num(sum(month, atSite, "完成方量")));
            r.add("本年累计", num(sum(year, atSite, "完成方量")));
            rows.add(r);
        }
        return table(dataSet("生产看板"), "列表", rows);
    }

    /** 本日、本月或本年的条件：下单时间以 now 按 pattern 写出的前缀开头 */
    private static JsonObject period(String pattern) {
        JsonObject tag = new JsonObject();
        tag.addProperty("前缀", new SimpleDateFormat(pattern).format(new Date()));
        return tag;
    }

    // ----------------------------------------------------------------------------------------
    // 订单

    /** 条件中的日期范围（下单时间）、用户ID、站点ID（给出且非空时）内，满足 filter 的订单 */
    private List<JsonObject> orders(JsonObject tag, Predicate<JsonObject> filter) {
        long[] range = range(tag);
        String prefix = str(tag, "前缀");
        List<JsonObject> ret = new ArrayList<>();
        for (JsonObject o : m_orders) {
            long t = parse(str(o, "下单时间"), false);
            if (t < range[0] || t > range[1] || !str(o, "下单时间").startsWith(prefix)) continue;
            if (!str(tag, "用户ID").isEmpty() && !str(tag, "用户ID").equals(str(o, "用户ID"))) continue;
            if (!str(tag, "站点ID").isEmpty() && !str(tag, "站点ID").equals(str(o, "站点ID"))) continue;
            if (filter.test(o)) ret.add(o);
        }
        return ret;
    }

    private JsonObject orderList(JsonObject tag, Predicate<JsonObject> filter) {
        JsonArray rows = new JsonArray();
        for (JsonObject o : orders(tag, filter)) {
            JsonObject r = new JsonObject();
            r.add("单据ID", o.get("单据ID"));
            r.addProperty("任务单名称", (str(o, "单据编号") + " " + str(o, "施工部位")).trim());
            r.addProperty("标号", label("强度等级", str(o, "强度等级")));
            r.addProperty("工程名称", label("工程清单", str(o, "工程ID")));
            r.add("计划方量", num(dbl(o, "计划方量")));
            r.add("完成方量", num(dbl(o, "完成方量")));
            r.addProperty("车数", (int) dbl(o, "车数"));
            r.addProperty("最后发车时间", str(o, "最后发车时间"));
            r.addProperty("状态", state(o));
            rows.add(r);
        }
        return table(dataSet("订单"), "订单", rows);
    }

    private JsonObject orderInfo(String billId) {
        JsonObject o = find(m_orders, "单据ID", billId);
        return o == null ? dataSet("单据不存在") : table(dataSet("单据信息"), "任务单订单", rows(o.deepCopy()));
    }

    /** 下单（billId 为空）或修改；修改时状态 2 即撤销 */
    private JsonObject saveOrder(JsonObject tag, JsonObject set, String billId) {
        Set<String> unique = new HashSet<>();
        Map<String, String> fields = fields(set, "任务单订单", unique);
        JsonObject o = billId == null ? null : find(m_orders, "单据ID", billId);
        if (billId != null && o == null) return dataSet("单据不存在");
        if (o != null && state(o) == 2) return dataSet("单据已撤销，不能再修改");
        String error = duplicate(m_orders, fields, unique, o);
        if (error != null) return dataSet(error);
        if (o == null) {
            o = new JsonObject();
            o.addProperty("单据ID", nextId(m_orders, "单据ID"));
            o.addProperty("单据编号", String.format("DD%04d", m_nNextOrderNo++));
            o.addProperty("用户ID", str(tag, "用户ID"));
            JsonObject user = find(m_users, "用户ID", str(tag, "用户ID"));
            o.addProperty("站点ID", user == null ? "" : str(user, "站点ID"));
            o.addProperty("下单时间", now());
            o.addProperty("完成方量", 0);
            o.addProperty("车数", 0);
            o.addProperty("最后发车时间", "");
            m_orders.add(o);
        }
        for (Map.Entry<String, String> f : fields.entrySet())
            if (!f.getKey().equals("单据ID")) o.addProperty(f.getKey(), f.getValue());
        String what = billId == null ? "ok下单成功：" : state(o) == 2 ? "ok撤销成功：" : "ok修改成功：";
        return dataSet(what + str(o, "单据编号"));
    }

    // ----------------------------------------------------------------------------------------
    // 任务单（生产计划单）

    /** tagset 的基础信息表每行的表名即要返回的表 */
    private JsonObject taskBaseInfo(JsonObject set) {
        JsonObject ds = dataSet("基础信息");
        JsonArray info = set == null ? null : set.getAsJsonObject("tables").getAsJsonArray("基础信息");
        if (info != null)
            for (JsonElement e : info) {
                String name = str(e.getAsJsonObject(), "表名");
                table(ds, name, m_tables.has(name) ? m_tables.getAsJsonArray(name).deepCopy() : new JsonArray());
            }
        return ds;
    }

    private JsonObject newTaskNumber(JsonObject tag) {
        JsonObject user = find(m_users, "用户ID", str(tag, "用户ID"));
        JsonObject row = new JsonObject();
        for (String f : TASK_FIELDS) row.addProperty(f, "");
        row.addProperty("任务单号", String.format("RW%04d", m_nNextTaskNo));
        row.addProperty("供货时间", now());
        row.addProperty("制单日期", now());
        row.addProperty("制单人", user == null ? "" : str(user, "职员姓名"));
        row.addProperty("工地用户ID", str(tag, "用户ID"));
        return table(dataSet("新单号"), "任务单", rows(row));
    }

    private JsonObject saveTask(JsonObject tag, JsonObject set) {
        Set<String> unique = new HashSet<>();
        Map<String, String> fields = fields(set, "任务单", unique);
        if (fields.getOrDefault("任务单号", "").isEmpty()) fields.put("任务单号", String.format("RW%04d", m_nNextTaskNo));
        String error = duplicate(m_taskOrders, fields, unique, null);
        if (error != null) return dataSet(error);
        JsonObject t = new JsonObject();
        t.addProperty("ID", nextId(m_taskOrders, "ID"));
        for (String f : TASK_FIELDS) t.addProperty(f, "");
        for (Map.Entry<String, String> f : fields.entrySet()) t.addProperty(f.getKey(), f.getValue());
        if (str(t, "制单日期").isEmpty()) t.addProperty("制单日期", now());
        if (str(t, "工地用户ID").isEmpty()) t.addProperty("工地用户ID", str(tag, "用户ID"));
        t.addProperty("状态", 0);
        m_taskOrders.add(t);
        m_nNextTaskNo++;
        return dataSet("ok新增成功：" + str(t, "任务单号"));
    }

    /** 表“任务单”：第 0 列 ID、第 1 列状态不显示，其余依次显示 */
    private JsonObject taskList(JsonObject tag) {
        long[] range = range(tag);
        JsonArray rows = new JsonArray();
        for (JsonObject t : m_taskOrders) {
            long time = parse(str(t, "制单日期"), false);
            if (time < range[0] || time > range[1]) continue;
            if (!str(tag, "用户ID").isEmpty() && !str(tag, "用户ID").equals(str(t, "工地用户ID"))) continue;
            JsonObject r = new JsonObject();
            r.add("ID", t.get("ID"));
            r.addProperty("状态", STATES[state(t)]);
            r.addProperty("任务单号", str(t, "任务单号"));
            r.addProperty("工程名称", label("工程清单", str(t, "工程ID")));
            r.addProperty("施工单位", str(t, "施工单位"));
            r.addProperty("工程地点", str(t, "工程地点"));
            r.addProperty("强度等级", label("强度等级", str(t, "强度等级")));
            r.add("计划方量", num(dbl(t, "计划方量")));
            r.addProperty("制单日期", str(t, "制单日期"));
            rows.add(r);
        }
        return table(dataSet("任务单"), "任务单", rows);
    }

    private JsonObject taskInfo(String id) {
        JsonObject t = find(m_taskOrders, "ID", id);
        return t == null ? dataSet("单据不存在") : table(dataSet("任务单"), "任务单", rows(t.deepCopy()));
    }

    // ----------------------------------------------------------------------------------------
    // 更多

    /** 没有 ID 时为整张表，有 ID 时为该行；EditTime 以日期回答 */
    private JsonObject rowsById(String name, JsonObject tag) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : m_tables.getAsJsonArray(name)) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (tag.has("ID") && !str(tag, "ID").equals(str(r, "ID"))) continue;
            if (r.has("EditTime")) r.addProperty("EditTime", "/Date(" + parse(str(r, "EditTime"), false) + ")/");
            rows.add(r);
        }
        return table(dataSet(name), name, rows);
    }

    private JsonObject saveFeedback(JsonObject tag, JsonObject set) {
        if (!isCompany(tag)) return dataSet("企业代码不正确");
        Map<String, String> fields = fields(set, null, null);
        JsonArray feedback = m_tables.getAsJsonArray("问题反馈");
        JsonObject r = new JsonObject();
        r.addProperty("ID", nextId(feedback, "ID"));
        r.addProperty("Title", fields.containsKey("Title") ? fields.get("Title") : fields.getOrDefault("标题", ""));
        r.addProperty("Content", fields.containsKey("Content") ? fields.get("Content") : fields.getOrDefault("内容", ""));
        r.addProperty("EditTime", now());
        r.addProperty("Reply", "");
        feedback.add(r);
        return dataSet("ok提交成功");
    }

    // ----------------------------------------------------------------------------------------
    // DataSet 和数据的小工具

    private static JsonObject dataSet(String name) {
        JsonObject ds = new JsonObject();
        ds.addProperty("name", name);
        ds.add("tables", new JsonObject());
        return ds;
    }

    private static JsonObject table(JsonObject ds, String name, JsonArray rows) {
        ds.getAsJsonObject("tables").add(name, rows);
        return ds;
    }

    private static JsonArray rows(JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    /** 存储的表（复制）放进一个新的或给定的 DataSet */
    private JsonObject tables(String setName, String... names) {
        return tables(dataSet(setName), names);
    }

    private JsonObject tables(JsonObject ds, String... names) {
        for (String name : names) table(ds, name, m_tables.getAsJsonArray(name).deepCopy());
        return ds;
    }

    /** 表单数据：字段名/字段值/唯一 各行，或普通表的第一行；unique 收集“唯一”的字段名 */
    private static Map<String, String> fields(JsonObject set, String name, Set<String> unique) {
        Map<String, String> ret = new LinkedHashMap<>();
        if (set == null) return ret;
        JsonObject tables = set.getAsJsonObject("tables");
        JsonArray rows = name != null && tables.has(name) ? tables.getAsJsonArray(name)
                : tables.size() > 0 ? tables.entrySet().iterator().next().getValue().getAsJsonArray() : new JsonArray();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            if (!r.has("字段名")) {
                for (Map.Entry<String, JsonElement> c : r.entrySet()) ret.put(c.getKey(), str(r, c.getKey()));
                break;
            }
            String value = str(r, "字段值");
            ret.put(str(r, "字段名"), "null".equals(value) ? "" : value);
            if (unique != null && r.has("唯一") && r.get("唯一").isJsonPrimitive() && r.get("唯一").getAsBoolean())
                unique.add(str(r, "字段名"));
        }
        return ret;
    }

    /** “唯一”字段与其他已存单据重复时的错误文字，否则 null */
    private static String duplicate(List<JsonObject> list, Map<String, String> fields, Set<String> unique, JsonObject self) {
        for (String f : unique)
            for (JsonObject o : list)
                if (o != self && !fields.get(f).isEmpty() && fields.get(f).equals(str(o, f)))
                    return f + "重复：" + fields.get(f);
        return null;
    }

    private static JsonObject find(Iterable<? extends JsonElement> rows, String key, String value) {
        for (JsonElement e : rows)
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static int nextId(Iterable<? extends JsonElement> rows, String key) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, (int) dbl(e.getAsJsonObject(), key));
        return max + 1;
    }

    /** 外键值（ID）对应的名称，找不到时原样返回 */
    private String label(String tableName, String id) {
        JsonObject r = find(m_tables.getAsJsonArray(tableName), "ID", id);
        if (r == null) return id;
        return str(r, r.has("名称") ? "名称" : "工程名称");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int state(JsonObject o) {
        int n = (int) dbl(o, "状态");
        return n >= 0 && n < STATES.length ? n : 0;
    }

    private static double sum(List<JsonObject> list, Predicate<JsonObject> filter, String key) {
        double ret = 0;
        for (JsonObject o : list) if (filter.test(o)) ret += dbl(o, key);
        return ret;
    }

    /** 方量和金额一律以小数回答（同一列类型一致），保留两位 */
    private static JsonPrimitive num(double value) {
        return new JsonPrimitive(Math.round(value * 100) / 100.0);
    }

    private static String now() {
        return new SimpleDateFormat(LONG).format(new Date());
    }

    /** 开始时间、结束时间（缺省为不限）；只有日期的结束时间算到当天末尾 */
    private static long[] range(JsonObject tag) {
        return new long[]{str(tag, "开始时间").isEmpty() ? Long.MIN_VALUE : parse(str(tag, "开始时间"), false),
                str(tag, "结束时间").isEmpty() ? Long.MAX_VALUE : parse(str(tag, "结束时间"), true)};
    }

    private static long parse(String text, boolean bEnd) {
        for (String format : FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                sdf.setLenient(false);
                Date date = sdf.parse(text.trim());
                return date.getTime() + (bEnd && format.length() <= 10 ? 86399999L : 0);
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        throw new IllegalArgumentException("日期格式不对：" + text);
    }

    /** 种子数据里的 "@-3 08:30" 为启动日前 3 天的 08:30 */
    private static void resolveSeedDates(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(row.entrySet())) {
            String s = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
            if (!s.startsWith("@")) continue;
            String[] parts = s.substring(1).split(" ");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, Integer.parseInt(parts[0]));
            String time = parts.length > 1 ? parts[1] + ":00" : "00:00:00";
            row.addProperty(e.getKey(), new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time);
        }
    }
}
