/*
 * Registers every route of group "zjz" into the map ARouter hands in, keyed by path; the Root$$app
 * table maps the name "zjz" to this class, so these entries are only loaded once that group is
 * needed. Each entry pairs a route type and target class with its path and group, which repeat the
 * key. It also passes a parameter-type map or null, then -1 and Integer.MIN_VALUE for the last two
 * build arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sl.zjz.arouter.JsonServiceImpl;
import com.sl.zjz.ui.ZjzMainActivity;
import com.sl.zjz.ui.activity.ZjzCameraActivity;
import com.sl.zjz.ui.activity.ZjzChooseSizeActivity;
import com.sl.zjz.ui.activity.ZjzEditActivity;
import com.sl.zjz.ui.activity.ZjzHelpActivity;
import com.sl.zjz.ui.activity.ZjzProductActivity;
import com.sl.zjz.ui.activity.ZjzViewPhotoActivity;
import com.sl.zjz.ui.fragment.EditImgFragment;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "zjz", in arouter-compiler's generated form. Parameter types are TypeKind
 * ordinals (3 int, 8 String, 11 object).
 */
public class ARouter$$Group$$zjz implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map means the screen declares no injected fields.
    atlas.put("/zjz/camera", RouteMeta.build(RouteType.ACTIVITY, ZjzCameraActivity.class, "/zjz/camera", "zjz", null, -1, -2147483648));
    atlas.put("/zjz/choose_size", RouteMeta.build(RouteType.ACTIVITY, ZjzChooseSizeActivity.class, "/zjz/choose_size", "zjz", null, -1, -2147483648));
    // The double-brace anonymous HashMap fills the parameter map in its instance initializer;
    // "album" is an object parameter, which ARouter turns from JSON through the
    // SerializationService provider registered at /zjz/json_service.
    atlas.put("/zjz/edit", RouteMeta.build(RouteType.ACTIVITY, ZjzEditActivity.class, "/zjz/edit", "zjz", new java.util.HashMap<String, Integer>(){{put("album", 11); }}, -1, -2147483648));
    // The only FRAGMENT route: it carries three parameters, an int "idx", a String "name" and the
    // object "album".
    atlas.put("/zjz/edit/img_fragment", RouteMeta.build(RouteType.FRAGMENT, EditImgFragment.class, "/zjz/edit/img_fragment", "zjz", new java.util.HashMap<String, Integer>(){{put("idx", 3); put("name", 8); put("album", 11); }}, -1, -2147483648));
    atlas.put("/zjz/help", RouteMeta.build(RouteType.ACTIVITY, ZjzHelpActivity.class, "/zjz/help", "zjz", null, -1, -2147483648));
    // Same JsonServiceImpl that Providers$$app lists under SerializationService, so it can be
    // looked up both by this path and by interface.
    atlas.put("/zjz/json_service", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/zjz/json_service", "zjz", null, -1, -2147483648));
    atlas.put("/zjz/main", RouteMeta.build(RouteType.ACTIVITY, ZjzMainActivity.class, "/zjz/main", "zjz", null, -1, -2147483648));
    atlas.put("/zjz/product", RouteMeta.build(RouteType.ACTIVITY, ZjzProductActivity.class, "/zjz/product", "zjz", new java.util.HashMap<String, Integer>(){{put("album", 11); }}, -1, -2147483648));
    atlas.put("/zjz/view_photo", RouteMeta.build(RouteType.ACTIVITY, ZjzViewPhotoActivity.class, "/zjz/view_photo", "zjz", new java.util.HashMap<String, Integer>(){{put("album", 11); }}, -1, -2147483648));
  }
}
