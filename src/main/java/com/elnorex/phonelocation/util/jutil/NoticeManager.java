/*
 * Keeps one shared list of NoticeNotify listeners and forwards each JPushBean to them, in the
 * order they were bound: onNoticeChanged calls each listener's onNoticeRequest, and
 * onNoticeArrived calls its onNoticeArrived. A listener gets only the beans dispatched after
 * bindNotify and before unBindNotify.
 */
package com.elnorex.phonelocation.util.jutil;

import com.elnorex.phonelocation.bean.JPushBean;

import java.util.ArrayList;
import java.util.List;

public final class NoticeManager {

    public static final String NOTICE_SP_NAME = "NoticeSpName";

    public static final String NOTICE_JSON = "notice_json";


    public interface NoticeNotify {
        void onNoticeArrived(JPushBean pushBean);

        void onNoticeRequest(JPushBean pushBean);
    }

    private static volatile NoticeManager INSTANCE;
    private final List<NoticeNotify> mNotifies = new ArrayList<>();

    public static synchronized NoticeManager getInstance() {

        if (INSTANCE == null) {
            // The value comes from the nested holder's field, which is created when that class
            // first loads, so every call returns the same object.
            INSTANCE = SINGLETON.sNoticeManager;
        }

        return INSTANCE;
    }

    private NoticeManager() {

    }

    /**
     * ArrayList keeps duplicates, so a listener bound twice is called twice per dispatch, and one
     * unBindNotify removes only one of those entries.
     */
    public void bindNotify(NoticeNotify listener) {
        NoticeManager.getInstance().mNotifies.add(listener);
    }

    public void unBindNotify(NoticeNotify listener) {
        NoticeManager.getInstance().mNotifies.remove(listener);
    }


    public void onNoticeChanged(JPushBean pushBean) {
        for (NoticeNotify notify : mNotifies) {
            notify.onNoticeRequest(pushBean);
        }
    }

    public void onNoticeArrived(JPushBean pushBean) {
        for (NoticeNotify notify : mNotifies) {
            notify.onNoticeArrived(pushBean);
        }
    }


    private void check(NoticeNotify listener) {

    }


    private static class SINGLETON {

        static NoticeManager sNoticeManager = new NoticeManager();
    }
}
