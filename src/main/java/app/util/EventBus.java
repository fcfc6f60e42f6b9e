/*
 * Delivers posted events by reflection to registered listeners, always on the main thread. post
 * calls dispatch directly when already there and otherwise sends the event as a Message to
 * mainHandler, whose handleMessage calls dispatch. Listeners sit in one list in registration order
 * and are invoked in turn.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.FileLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {


    private static final EventBus instance = new EventBus();

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * so that first use must happen on the main thread for off-thread posts to land there.
     */
    private final Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dispatch(msg.obj);
        }
    };

    private final List<Object> listeners = new ArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    private void dispatch(Object event) {
        // Iterating a copy lets a listener register or unregister during delivery without a
        // ConcurrentModificationException; such changes take effect from the next event.
        List<Object> snapshot = new ArrayList<>(listeners);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            Object target = snapshot.get(i);
            try {
                // A listener needs a public onEvent whose parameter is exactly the event's class.
                // getMethod throws rather than returning null, and the catch skips only this listener.
                Method method = target.getClass().getMethod("onEvent", event.getClass());
                if (method != null) {
                    method.invoke(target, event);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // An exception thrown inside onEvent arrives wrapped here and is printed, and the
                // remaining listeners still run.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The event must not be null, since dispatch calls its getClass.
     */
    public void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            Message msg = mainHandler.obtainMessage();
            msg.obj = event;
            msg.sendToTarget();
        }
    }

    public void register(Object listener) {
        // Duplicates are found by equals; a repeat registration is logged and ignored so a
        // listener is not called twice per event.
        if (listeners.contains(listener)) {
            FileLogger.logInfo("CustomerEventBus: Object had registered:" + listener.getClass().getName());
            return;
        }
        listeners.add(listener);
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }
}
