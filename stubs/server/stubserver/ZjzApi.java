/*
 * Stand-in for the ID-photo (证件照) server: serves the calls of com.sl.zjz.net.HttpRepository
 * (login, photoSize, help, productList, order, orderState) under "/zjz/". Each call is a POST with a
 * JSON body; the reply is {"resCode": 0 on success, "resMsg": ..., "data": ...}. Sizes, help,
 * products and pay configs come from zjz-data.json; users and orders live in memory. Orders stay
 * unpaid (paystate 0) unless a test calls ZjzApi.markPaid(payorder); then orderState answers 9000.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ZjzApi implements HttpHandler {

    private static final Gson GSON = new Gson();
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static JsonObject data;
    /** deviceId -> user {uid, forever, endTime} */
    private static final Map<String, JsonObject> usersByDevice = new HashMap<>();
    private static final Map<Long, JsonObject> usersByUid = new HashMap<>();
    /** payorder -> order (the PayInfo fields) */
    private static final Map<String, JsonObject> orders = new HashMap<>();
    private static long nextUid = 10001;
    private static long nextOrder = 1;

    /**
     * Marks the order paid: orderState then answers paystate 9000, and a VIP product extends the
     * buyer's membership. Returns false for an unknown order.
     */
    public static synchronized boolean markPaid(String payorder) {
        JsonObject order = orders.get(payorder);
        if (order == null) {
            return false;
        }
        if (order.get("paystate").getAsInt() != 9000) {
            long now = System.currentTimeMillis();
            order.addProperty("paystate", 9000);
            order.addProperty("payordertime", now);
            order.addProperty("realprice", order.get("payprice").getAsFloat());
            JsonObject user = usersByUid.get(order.get("uid").getAsLong());
            int vipDays = order.get("vipDays").getAsInt();
            if (user != null && vipDays < 0) {
                user.addProperty("forever", true);
            } else if (user != null && vipDays > 0) {
                long start = Math.max(now, user.get("endTime").getAsLong());
                user.addProperty("endTime", start + vipDays * DAY);
            }
        }
        return true;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        JsonObject reply;
        try {
            JsonObject body = readBody(exchange.getRequestBody());
            synchronized (ZjzApi.class) {
                reply = dispatch(call, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("服务器错误: " + e.getMessage());
        }
        int status = 200;
        if (reply == null) {
            status = 404;
            reply = fail("没有这个接口: " + call);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject dispatch(String call, JsonObject body) throws IOException {
        switch (call) {
            case "login":
                return login(body);
            case "photoSize":
                return success(data().get("sizes").deepCopy());
            case "help":
                return success(data().get("help").deepCopy());
            case "productList":
                return productList();
            case "order":
                return order(body);
            case "orderState":
                return orderState(body);
            default:
                return null;
        }
    }

    private static JsonObject login(JsonObject body) throws IOException {
        String deviceId = string(body, "deviceId");
        JsonObject user = usersByDevice.get(deviceId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", nextUid++);
            user.addProperty("forever", false);
            user.addProperty("endTime", 0L);
            usersByDevice.put(deviceId, user);
            usersByUid.put(user.get("uid").getAsLong(), user);
        }
        boolean forever = user.get("forever").getAsBoolean();
        long endTime = user.get("endTime").getAsLong();
        JsonObject result = new JsonObject();
        JsonObject userBean = new JsonObject();
        userBean.addProperty("uid", user.get("uid").getAsLong());
        result.add("user", userBean);
        result.addProperty("vip", forever || endTime > System.currentTimeMillis());
        if (forever || endTime > 0) {
            JsonObject vipInfo = new JsonObject();
            vipInfo.addProperty("forever", forever);
            vipInfo.addProperty("endTime", endTime);
            result.add("vipInfo", vipInfo);
        }
        result.addProperty("kefu", data().get("kefu").getAsString());
        result.addProperty("kefuCopyBoard", data().get("kefuCopyBoard").getAsString());
        return success(result);
    }

    private static JsonObject productList() throws IOException {
        JsonArray products = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            product.remove("vipDays");
            products.add(product);
        }
        JsonObject result = new JsonObject();
        result.add("product", products);
        result.add("payConfig", data().get("payConfigs").deepCopy());
        return success(result);
    }

    private static JsonObject order(JsonObject body) throws IOException {
        String payPlatform = string(body, "payPlatform");
        String productSku = string(body, "productSku");
        JsonObject product = null;
        for (JsonElement element : data().getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("productSku").getAsString().equals(productSku)) {
                product = element.getAsJsonObject();
            }
        }
        if (product == null) {
            return fail("商品不存在");
        }
        if (!"ALI_PAY".equals(payPlatform) && !"WECHAT_PAY".equals(payPlatform)) {
            return fail("不支持的支付方式");
        }
        long now = System.currentTimeMillis();
        long id = nextOrder++;
        String payorder = "ZJZ" + now + id;
        JsonObject order = new JsonObject();
        order.addProperty("payInfoId", id);
        order.addProperty("uid", body.has("uid") ? body.get("uid").getAsLong() : 0L);
        order.addProperty("payorder", payorder);
        order.addProperty("payplatform", payPlatform);
        order.addProperty("deviceplatformno", 1);
        order.addProperty("payordercreatetime", now);
        order.addProperty("payordertime", 0L);
        order.addProperty("payname", product.get("title").getAsString());
        order.addProperty("paycontent", product.get("titleDesc").getAsString());
        order.addProperty("payprice", product.get("currentprice").getAsFloat());
        order.addProperty("realprice", 0f);
        order.addProperty("paystate", 0);
        order.addProperty("productSku", productSku);
        order.addProperty("vipDays", product.get("vipDays").getAsInt());
        orders.put(payorder, order);

        String thirdPayOrder;
        if ("ALI_PAY".equals(payPlatform)) {
            // The sign is always the fixed text STUB, unlike a real Alipay app-pay order string,
            // whose sign is a signature computed over the other parameters, so the Alipay SDK
            // cannot complete a payment with this string.
            thirdPayOrder = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + payorder + "&total_amount=" + product.get("currentprice").getAsString()
                    + "&subject=" + productSku + "&sign=STUB";
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "YOUR_WECHAT_APP_ID");
            wx.addProperty("partnerid", "1900000000");
            wx.addProperty("prepayid", "wx" + payorder);
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(now / 1000));
            wx.addProperty("package", "Sign=WXPay");
            // As with Alipay, the sign here is always STUB, whereas a real WeChat Pay request
            // carries a signature computed from the other fields; only ZjzApi.markPaid turns such
            // an order paid.
            wx.addProperty("sign", "STUB");
            thirdPayOrder = GSON.toJson(wx);
        }
        JsonObject result = new JsonObject();
        result.addProperty("payorder", payorder);
        result.addProperty("thirdPayOrder", thirdPayOrder);
        result.addProperty("payPlatform", payPlatform);
        return success(result);
    }

    private static JsonObject orderState(JsonObject body) {
        JsonObject order = orders.get(string(body, "payorder"));
        if (order == null) {
            return fail("订单不存在");
        }
        JsonObject payInfo = order.deepCopy();
        payInfo.remove("vipDays");
        return success(payInfo);
    }

    private static JsonObject success(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resCode", 0);
        reply.addProperty("resMsg", "成功");
        reply.add("data", result);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resCode", 1);
        reply.addProperty("resMsg", message);
        return reply;
    }

    private static String string(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        JsonObject body = text.isEmpty() ? null : GSON.fromJson(text, JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    /**
     * zjz-data.json from the classpath, else from stubs/server/ under the working directory.
     */
    private static JsonObject data() throws IOException {
        if (data == null) {
            InputStream in = ZjzApi.class.getResourceAsStream("/zjz-data.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/zjz-data.json"));
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = GSON.fromJson(reader, JsonObject.class);
            }
        }
        return data;
    }
}
