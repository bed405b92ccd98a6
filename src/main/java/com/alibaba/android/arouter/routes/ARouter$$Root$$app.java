package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Route root of the app module, in arouter-compiler's generated form (its RouteProcessor knows no
 * androidx Fragment, so the tables are written by hand): every route group of the app.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key must equal the first path segment of the group's routes ("/zjz/edit" belongs to
    // "zjz"). Routes of a group missing here cannot be loaded.
    routes.put("zjz", ARouter$$Group$$zjz.class);
  }
}
