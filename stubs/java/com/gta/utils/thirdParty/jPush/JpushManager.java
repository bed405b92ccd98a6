// Stand-in for the JPush wrapper (a push service): a message handed to pushMessage reaches every registered listener on the main thread.
package com.gta.utils.thirdParty.jPush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JpushManager {

    private static final String TAG = "JpushManager";

    /**
     * Receives pushed custom messages: the title and the message content (the extras JSON).
     */
    public interface MessageListener {
        void onMessage(String title, String content);
    }

    private static final JpushManager INSTANCE = new JpushManager();

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugMode;

    public static JpushManager getInstance() {
        return INSTANCE;
    }

    /**
     * homeActivity is the screen a push notification opens.
     */
    public void init(Context context, Class<?> homeActivity) {
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A push arriving: delivered to the listeners on the main thread, as a push receiver would.
     */
    public void pushMessage(final String title, final String content) {
        if (debugMode) {
            Log.d(TAG, "message: " + title + " " + content);
        }
        Runnable deliver = () -> {
            for (MessageListener listener : listeners) {
                listener.onMessage(title, content);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
