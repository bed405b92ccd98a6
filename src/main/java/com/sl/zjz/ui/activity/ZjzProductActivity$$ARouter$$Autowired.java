/*
 * Fills the album field of ZjzProductActivity from the intent's "album" string extra. It parses
 * that string through the SerializationService that ARouter finds at the moment inject runs.
 */
package com.sl.zjz.ui.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sl.zjz.database.entity.Album;

public class ZjzProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call rather than cached across calls.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ZjzProductActivity substitute = (ZjzProductActivity)target;
    if (null != serializationService) {
      // The TypeWrapper subclass keeps the generic Album type, so parseObject gets the full target
      // type.
      substitute.album = serializationService.parseObject(substitute.getIntent().getStringExtra("album"), new TypeWrapper<Album>(){}.getType());
    } else {
      // With no service registered, album is left untouched and only this error is logged.
      Log.e("ARouter::", "You want automatic inject the field 'album' in class 'ZjzProductActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
