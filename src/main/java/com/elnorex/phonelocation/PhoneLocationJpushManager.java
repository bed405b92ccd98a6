package com.elnorex.phonelocation;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gta.utils.thirdParty.jPush.JpushManager;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

/**
 * Hands pushed messages on to NoticeManager. The message content is the extras JSON: a friend
 * request carries "type": "requestFriend" with the request "id" and the requester's "userName",
 * and goes to onNoticeChanged (the friend request dialog); every other message goes to
 * onNoticeArrived.
 */
public class PhoneLocationJpushManager {

    public static final String KEY_TYPE = "type";
    public static final String TYPE_REQUEST_FRIEND = "requestFriend";

    /**
     * Parse errors are only logged. Malformed or non-object content still reaches NoticeManager
     * through onNoticeArrived, as an empty JPushBean with id 0 and userName null.
     */
    private static final JpushManager.MessageListener LISTENER = (title, content) -> {
        JPushBean pushBean = null;
        boolean isFriendRequest = false;
        try {
            JsonElement element = JsonParser.parseString(content);
            if (element.isJsonObject()) {
                JsonObject json = element.getAsJsonObject();
                // If "type" is not a primitive, getAsString throws. The catch then leaves
                // isFriendRequest false and pushBean null.
                isFriendRequest = json.has(KEY_TYPE) && TYPE_REQUEST_FRIEND.equals(json.get(KEY_TYPE).getAsString());
                pushBean = new Gson().fromJson(json, JPushBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushBean == null) {
            pushBean = new JPushBean();
        }
        if (isFriendRequest) {
            NoticeManager.getInstance().onNoticeChanged(pushBean);
        } else {
            NoticeManager.getInstance().onNoticeArrived(pushBean);
        }
    };

    /**
     * Safe to call from every home screen: the listener is registered once.
     */
    public static void registerJpushManager(Context context) {
        // The same static LISTENER instance is passed on every call.
        JpushManager.getInstance().addMessageListener(LISTENER);
    }
}
