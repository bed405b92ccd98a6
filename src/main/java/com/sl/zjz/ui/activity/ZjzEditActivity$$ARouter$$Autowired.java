/*
 * Fills the album field of a ZjzEditActivity from the Intent that started it. The "album" string
 * extra is parsed into an Album by the SerializationService that ARouter finds. If no such service
 * is found, the field is left untouched and only an error is logged.
 */
package com.sl.zjz.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sl.zjz.database.entity.Album;

public class ZjzEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call, so the field on this object only holds
    // the result of the latest lookup.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZjzEditActivity substitute = (ZjzEditActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the Album type argument at runtime, so
      // parseObject knows which type to build.
      substitute.album = serializationService.parseObject(substitute.getIntent().getStringExtra("album"), new TypeWrapper<Album>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'album' in class 'ZjzEditActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
