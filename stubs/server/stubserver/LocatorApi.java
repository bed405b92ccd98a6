/*
 * Stand-in for the phone locator's server: serves the app's CommonApiService under "/locator/".
 * Each call is POST /locator/<method> with the DTO as a JSON body and the login token in the
 * "token" header; the reply is {"code": 0 on success, "message": ..., "data": ...}. Calls other
 * than register, login and newDeviceUser need a valid token, else code 900. Accounts, tokens,
 * friend requests, friendships, location records, orders and bought features live in memory.
 * Login's config charges (ischarge true); orders stay unpaid unless a test calls markPaid(userName).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LocatorApi implements HttpHandler {

    private static final int PAGE_SIZE = 20;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String WX_APP_ID = "wx0000000000000000";

    /** userName -> password */
    private static final Map<String, String> passwords = new HashMap<>();
    /** token -> userName */
    private static final Map<String, String> tokens = new HashMap<>();
    /** userName -> friends' userNames */
    private static final Map<String, Set<String>> friends = new HashMap<>();
    /** friend requests {id, from, to, state: "pending"/"accepted"/"rejected"} */
    private static final List<JsonObject> requests = new ArrayList<>();
    /** userName -> location records {latituide, logituide, address, netName, locationTime}, oldest first */
    private static final Map<String, List<JsonObject>> locations = new HashMap<>();
    /** orders {orderNo, userName, productId, payType, phone, paid}, oldest first */
    private static final List<JsonObject> orders = new ArrayList<>();
    /** userName -> bought features (UserFeatureVO fields) */
    private static final Map<String, JsonArray> features = new HashMap<>();
    private static final JsonArray products = new JsonArray();
    private static long nextId = 1;

    static {
        products.add(product(1, 18.8, 38.0, true, 1, "MONTH"));
        products.add(product(2, 68.8, 168.0, true, 1, "YEAR"));
        products.add(product(3, 98.8, 298.0, false, 0, null));
    }

    /**
     * For a test's own use only: marks the user's newest unpaid order paid and gives the user the
     * product's features. Returns that order's number, or null when the user has no unpaid order.
     */
    public static synchronized String markPaid(String userName) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (order.get("userName").getAsString().equals(userName) && !order.get("paid").getAsBoolean()) {
                order.addProperty("paid", true);
                JsonObject product = findProduct(order.get("productId").getAsLong());
                long now = System.currentTimeMillis();
                for (JsonElement element : product.getAsJsonArray("productFeatures")) {
                    JsonObject productFeature = element.getAsJsonObject();
                    JsonObject feature = new JsonObject();
                    feature.add("feature", productFeature.get("feature"));
                    boolean limitExpireTime = productFeature.get("limitExpireTime").getAsBoolean();
                    feature.addProperty("limitExpireTime", limitExpireTime);
                    feature.addProperty("expireTime", limitExpireTime ? now + productFeature.get("expireLength").getAsInt()
                            * unitMillis(productFeature.get("expireUnit").getAsString()) : 0);
                    feature.add("limitAmount", productFeature.get("limitAmount"));
                    feature.add("amount", productFeature.get("amount"));
                    userFeatures(userName).add(feature);
                }
                return order.get("orderNo").getAsString();
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        String token = exchange.getRequestHeaders().getFirst("token");
        String reply;
        try {
            JsonElement parsed = JsonParser.parseString(readBody(exchange.getRequestBody()));
            JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            synchronized (LocatorApi.class) {
                reply = dispatch(call, body, token).toString();
            }
        } catch (RuntimeException e) {
            reply = result(400, "请求错误: " + e.getMessage(), null).toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JsonObject dispatch(String call, JsonObject body, String token) {
        switch (call) {
            case "register":
                return register(body);
            case "login":
                return login(body);
            case "newDeviceUser":
                return result(0, "成功", null);
            default:
                break;
        }
        String me = token == null ? null : tokens.get(token);
        if (me == null) {
            return result(900, "登录失效，请重新登录", null);
        }
        switch (call) {
            case "isNotFriend":
                return isNotFriend(me, str(body, "otherUserName"));
            case "requestFriend":
                return requestFriend(me, str(body, "otherUserName"));
            case "getRequestAddList":
                return getRequestAddList(me, num(body, "pageIndex"));
            case "processRequest":
                return processRequest(me, num(body, "requestId"), body.has("accept") && body.get("accept").getAsBoolean());
            case "friendList":
                return friendList(me, num(body, "pageIndex"));
            case "addLocation":
                return addLocation(me, body);
            case "updaeLocationTime":
                return updaeLocationTime(me);
            case "lastLocation":
                return lastLocation(me, str(body, "otherUserName"));
            case "history":
                return history(me, str(body, "otherUserName"), str(body, "day"));
            case "productList":
                return result(0, "成功", products);
            case "payOrder":
                return payOrder(me, body);
            case "userFeatures":
                return result(0, "成功", userFeatures(me));
            default:
                return result(404, "没有这个接口: " + call, null);
        }
    }

    private static JsonObject register(JsonObject body) {
        String userName = str(body, "userName");
        String password = str(body, "password");
        if (userName.isEmpty() || password.isEmpty()) {
            return result(1, "用户名和密码不能为空", null);
        }
        if (passwords.containsKey(userName)) {
            return result(1, "该用户已注册", null);
        }
        passwords.put(userName, password);
        return result(0, "注册成功", null);
    }

    private static JsonObject login(JsonObject body) {
        String userName = str(body, "userName");
        String password = passwords.get(userName);
        if (password == null || !password.equals(str(body, "password"))) {
            return result(1, "用户名或密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, userName);
        JsonObject config = new JsonObject();
        config.addProperty("ischarge", true);
        config.addProperty("wxpay", true);
        config.addProperty("wxappid", WX_APP_ID);
        JsonObject loginVO = new JsonObject();
        loginVO.addProperty("userName", userName);
        loginVO.addProperty("token", token);
        loginVO.add("config", config);
        loginVO.add("userFeatures", userFeatures(userName));
        return result(0, "登录成功", loginVO);
    }

    private static JsonObject isNotFriend(String me, String other) {
        if (!passwords.containsKey(other)) {
            return result(101, "该号码还没有使用本软件", null);
        }
        if (friendsOf(me).contains(other)) {
            return result(102, "已经是好友", null);
        }
        return result(0, "还不是好友", null);
    }

    private static JsonObject requestFriend(String me, String other) {
        if (me.equals(other)) {
            return result(1, "不能添加自己为好友", null);
        }
        JsonObject check = isNotFriend(me, other);
        if (check.get("code").getAsInt() != 0) {
            return check;
        }
        for (JsonObject request : requests) {
            if (request.get("from").getAsString().equals(me) && request.get("to").getAsString().equals(other)
                    && "pending".equals(request.get("state").getAsString())) {
                return result(0, "好友请求已发送", null);
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", nextId++);
        request.addProperty("from", me);
        request.addProperty("to", other);
        request.addProperty("state", "pending");
        requests.add(request);
        return result(0, "好友请求已发送", null);
    }

    private static JsonObject getRequestAddList(String me, long pageIndex) {
        JsonArray pending = new JsonArray();
        for (JsonObject request : requests) {
            if (request.get("to").getAsString().equals(me) && "pending".equals(request.get("state").getAsString())) {
                JsonObject jPushBean = new JsonObject();
                jPushBean.add("id", request.get("id"));
                jPushBean.add("userName", request.get("from"));
                pending.add(jPushBean);
            }
        }
        return result(0, "成功", page(pending, pageIndex));
    }

    private static JsonObject processRequest(String me, long requestId, boolean accept) {
        for (JsonObject request : requests) {
            if (request.get("id").getAsLong() == requestId && request.get("to").getAsString().equals(me)
                    && "pending".equals(request.get("state").getAsString())) {
                request.addProperty("state", accept ? "accepted" : "rejected");
                if (accept) {
                    String from = request.get("from").getAsString();
                    friendsOf(me).add(from);
                    friendsOf(from).add(me);
                }
                return result(0, accept ? "已同意" : "已拒绝", null);
            }
        }
        return result(1, "好友请求不存在", null);
    }

    private static JsonObject friendList(String me, long pageIndex) {
        JsonArray users = new JsonArray();
        for (String friend : friendsOf(me)) {
            JsonObject userVO = new JsonObject();
            userVO.addProperty("userName", friend);
            userVO.addProperty("friendRemark", "");
            users.add(userVO);
        }
        return result(0, "成功", page(users, pageIndex));
    }

    private static JsonObject addLocation(String me, JsonObject body) {
        JsonObject record = new JsonObject();
        record.addProperty("latituide", body.has("latituide") ? body.get("latituide").getAsDouble() : 0);
        record.addProperty("logituide", body.has("logituide") ? body.get("logituide").getAsDouble() : 0);
        record.addProperty("address", str(body, "address"));
        record.addProperty("netName", str(body, "netName"));
        record.addProperty("locationTime", System.currentTimeMillis());
        recordsOf(me).add(record);
        return result(0, "成功", null);
    }

    private static JsonObject updaeLocationTime(String me) {
        List<JsonObject> records = recordsOf(me);
        if (!records.isEmpty()) {
            records.get(records.size() - 1).addProperty("locationTime", System.currentTimeMillis());
        }
        return result(0, "成功", null);
    }

    private static JsonObject lastLocation(String me, String other) {
        if (!me.equals(other) && !friendsOf(me).contains(other)) {
            return result(103, "对方还不是您的好友", null);
        }
        List<JsonObject> records = recordsOf(other);
        return result(0, "成功", records.isEmpty() ? null : locationHistory(other, records.get(records.size() - 1)));
    }

    private static JsonObject history(String me, String other, String day) {
        if (!me.equals(other) && !friendsOf(me).contains(other)) {
            return result(103, "对方还不是您的好友", null);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray list = new JsonArray();
        for (JsonObject record : recordsOf(other)) {
            if (format.format(new Date(record.get("locationTime").getAsLong())).equals(day)) {
                list.add(locationHistory(other, record));
            }
        }
        return result(0, "成功", list);
    }

    private static JsonObject payOrder(String me, JsonObject body) {
        JsonObject product = findProduct(num(body, "productId"));
        String payType = str(body, "payType");
        if (product == null) {
            return result(1, "商品不存在", null);
        }
        if (!"ALIPAY_APP".equals(payType) && !"WXPAY_APP".equals(payType)) {
            return result(1, "不支持的支付方式", null);
        }
        String orderNo = "L" + System.currentTimeMillis() + nextId++;
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("userName", me);
        order.add("productId", product.get("id"));
        order.addProperty("payType", payType);
        order.addProperty("phone", str(body, "phone"));
        order.addProperty("paid", false);
        orders.add(order);
        String price = String.format(Locale.ROOT, "%.2f", product.get("price").getAsDouble());
        if ("ALIPAY_APP".equals(payType)) {
            return result(0, "成功", new JsonPrimitive("app_id=2021000000000000&method=alipay.trade.app.pay"
                    + "&charset=utf-8&sign_type=RSA2&version=1.0&biz_content={\"out_trade_no\":\"" + orderNo
                    + "\",\"total_amount\":\"" + price + "\",\"subject\":\"会员\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                    + "&sign=stub"));
        }
        JsonObject wechat = new JsonObject();
        wechat.addProperty("appId", WX_APP_ID);
        wechat.addProperty("partnerId", "1900000000");
        wechat.addProperty("prepayId", "wx" + orderNo);
        wechat.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        wechat.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.addProperty("packageValue", "Sign=WXPay");
        wechat.addProperty("sign", "stub");
        return result(0, "成功", new JsonPrimitive(wechat.toString()));
    }

    private static JsonObject product(long id, double price, double oldPrice, boolean limitExpireTime, int expireLength, String expireUnit) {
        JsonObject feature = new JsonObject();
        feature.addProperty("feature", "LOCATION");
        feature.addProperty("limitAmount", false);
        feature.addProperty("amount", 0);
        feature.addProperty("limitExpireTime", limitExpireTime);
        feature.addProperty("expireLength", expireLength);
        feature.addProperty("expireUnit", expireUnit);
        JsonArray productFeatures = new JsonArray();
        productFeatures.add(feature);
        JsonObject product = new JsonObject();
        product.addProperty("id", id);
        product.addProperty("price", price);
        product.addProperty("oldPrice", oldPrice);
        product.add("productFeatures", productFeatures);
        return product;
    }

    private static JsonObject findProduct(long id) {
        for (JsonElement element : products) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static long unitMillis(String unit) {
        switch (unit) {
            case "YEAR":
                return 365 * DAY;
            case "MONTH":
                return 30 * DAY;
            default:
                return DAY;
        }
    }

    private static JsonObject locationHistory(String userName, JsonObject record) {
        JsonObject history = new JsonObject();
        history.addProperty("userName", userName);
        history.add("latituide", record.get("latituide"));
        history.add("logituide", record.get("logituide"));
        history.add("address", record.get("address"));
        history.add("locationTime", record.get("locationTime"));
        return history;
    }

    private static JsonObject page(JsonArray all, long pageIndex) {
        JsonArray content = new JsonArray();
        for (long i = pageIndex * PAGE_SIZE; i < all.size() && i < (pageIndex + 1) * PAGE_SIZE; i++) {
            content.add(all.get((int) i));
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("totalPages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return page;
    }

    private static Set<String> friendsOf(String userName) {
        return friends.computeIfAbsent(userName, k -> new LinkedHashSet<>());
    }

    private static List<JsonObject> recordsOf(String userName) {
        return locations.computeIfAbsent(userName, k -> new ArrayList<>());
    }

    private static JsonArray userFeatures(String userName) {
        return features.computeIfAbsent(userName, k -> new JsonArray());
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static String str(JsonObject body, String key) {
        JsonElement element = body.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static long num(JsonObject body, String key) {
        JsonElement element = body.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.size() == 0 ? "{}" : new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
