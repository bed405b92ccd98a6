package com.sl.zjz.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * ARouter's object serialization as JSON (Gson): withObject writes an object as JSON and the
 * $$ARouter$$Autowired classes read it back.
 */
@Route(path = "/zjz/json_service")
public class JsonServiceImpl implements SerializationService {

    private final Gson gson = new Gson();

    /**
     * Gson needs no setup, so there is nothing to do here.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return gson.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return gson.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return gson.fromJson(input, clazz);
    }
}
