package utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Hands a Bundle to the listener bound to a message name, always on the main thread.
 */
public class MessageCallbackManager {
    private static MessageCallbackManager instance;
    private HashMap<String, MessageListener> listeners = new HashMap<String, MessageListener>();
    private Handler handler = new Handler(Looper.getMainLooper());

    public static MessageCallbackManager getInstance() {
        if (instance == null) {
            instance = new MessageCallbackManager();
        }
        return instance;
    }

    /**
     * A later bind of the same name takes the place of the earlier listener.
     */
    public void bindMessage(String name, MessageListener listener) {
        listeners.put(name, listener);
    }

    /**
     * A name with no listener is dropped. From a background thread the call is posted to the main
     * thread.
     */
    public void sendMessage(String name, final Bundle data) {
        final MessageListener listener = listeners.get(name);
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onMessageReceive(data);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageReceive(data);
                }
            });
        }
    }

    public interface MessageListener {
        void onMessageReceive(Bundle data);
    }
}
