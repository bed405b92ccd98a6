/*
 * Turns a service interface into a dynamic proxy whose methods make HTTP calls. getService builds
 * the proxy, and invoke routes every non-Object method to call. call posts the first argument as
 * JSON to the base URL plus the method name and parses the reply into the declared generic return
 * type. Calls block the calling thread, so they belong on a background thread such as
 * AppExecutors.runNetworkIO. Return types must be ApiResponse subclasses with a no-argument
 * constructor, because a failure builds one by reflection.
 */
package com.elnorex.phonelocation.net.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elnorex.phonelocation.MyApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;

/**
 * Client of the locator server. Each method of a service interface is one synchronous
 * POST {@code <LOCATOR_BASE_URL><methodName>} with the argument as JSON and the cached token in
 * the "token" header; the JSON reply is read into the method's return type. When the call fails
 * (no connection, unreadable reply) the method returns a failed response of its type instead.
 */
public class HttpUtils {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/locator/";
    public static final int CODE_NETWORK_ERROR = -1;

    /**
     * volatile makes double-checked locking correct: other threads see either null or a fully
     * built instance.
     */
    private static volatile HttpUtils instance;

    /**
     * Timestamps travel as epoch milliseconds.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Timestamp.class, new TypeAdapter<Timestamp>() {
                @Override
                public void write(JsonWriter out, Timestamp value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        // A Timestamp of epoch millisecond 1000 becomes the JSON number 1000; null
                        // becomes JSON null.
                        out.value(value.getTime());
                    }
                }

                @Override
                public Timestamp read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // A token that is not a number throws here, and call turns that into a failed
                    // response.
                    return new Timestamp(in.nextLong());
                }
            })
            .create();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Methods such as toString, equals and hashCode run on the handler itself, so they
                // never send a request.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // Only the first argument is sent and any others are ignored; a call with no
                // arguments sends "{}".
                return call(method, args == null || args.length == 0 ? null : args[0]);
            }
        };
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, handler);
    }

    private Object call(Method method, Object dto) {
        // The generic return type keeps its type arguments, e.g. DataResponse<LoginVO>, so Gson
        // fills data as a LoginVO and not as a map.
        Type type = method.getGenericReturnType();
        try {
            String reply = post(getBaseUrl() + method.getName(), dto == null ? "{}" : gson.toJson(dto));
            Object response = gson.fromJson(reply, type);
            // Gson returns null for an empty body, and that case also falls through to a failed
            // response.
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            // Any exception, whether I/O, a bad status or JSON that cannot be parsed, ends in
            // failed(type) instead of reaching the caller.
            e.printStackTrace();
        }
        return failed(type);
    }

    private String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The token is read from the cache on each request, so a new login takes effect on the
            // next call; with no token the header is left out.
            String token = CacheUtils.getLoginData().getToken();
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("token", token);
            }
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Only 200 is accepted; any other status, 201 or 204 included, becomes a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int length;
            while ((length = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, length);
            }
            in.close();
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private Object failed(Type type) {
        // A parameterized type is reduced to its raw class, e.g. DataResponse<LoginVO> to
        // DataResponse, so it can be built by reflection.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        try {
            ApiResponse response = (ApiResponse) raw.getDeclaredConstructor().newInstance();
            // Code -1 (CODE_NETWORK_ERROR) keeps local failures apart from server codes such as 0
            // for success and 900 for an invalid token.
            response.fail(CODE_NETWORK_ERROR, "网络错误，请检查网络连接");
            return response;
        } catch (Exception e) {
            // Unchecked, so a return type that is not an ApiResponse or has no no-argument
            // constructor throws out of the proxy call.
            throw new IllegalStateException("not a response type: " + type, e);
        }
    }

    /**
     * The base URL is the manifest meta-data LOCATOR_BASE_URL, else the loopback default.
     */
    private String getBaseUrl() {
        // Until the application context is set, every request goes to the default URL.
        Context context = MyApplication.appContext;
        if (context != null) {
            // The meta-data is read again on every request; nothing is cached.
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("LOCATOR_BASE_URL"))) {
                    return info.metaData.getString("LOCATOR_BASE_URL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return DEFAULT_BASE_URL;
    }
}
