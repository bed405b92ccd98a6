/*
 * Fills EditImgFragment's routed fields from its arguments bundle. idx and name are read directly,
 * while album is parsed from a string by the router's SerializationService. If no such service is
 * registered, album is left unchanged and only an error is logged.
 */
package com.sl.zjz.ui.fragment;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sl.zjz.database.entity.Album;

public class EditImgFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        EditImgFragment substitute = (EditImgFragment)target;
        // getArguments() must be non-null here. If the "idx" key is missing, getInt returns 0,
        // which the editor treats as the red variant.
        substitute.idx = substitute.getArguments().getInt("idx");
        substitute.name = substitute.getArguments().getString("name");
        if (null != serializationService) {
            substitute.album = serializationService.parseObject(substitute.getArguments().getString("album"), new TypeWrapper<Album>(){}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'album' in class 'EditImgFragment' , then you should implement 'SerializationService' to support object auto inject!");
        }
    }
}
