/*
 * Tag-based event bus. register scans a subscriber's class and its superclasses for one-parameter
 * methods marked with Subscriber and files them under the annotation's tag. post picks the
 * subscriptions under the tag whose parameter type accepts the event, and dispatch runs each one
 * on the posting thread, a cached pool or the main thread, as its mode says. The subscription map
 * is the shared state and is guarded by locking on it; calls happen outside the lock, and each
 * call checks again that its subscription is still registered.
 */
package com.torsanix.androideventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Delivers posted events to the registered objects' methods annotated with {@link Subscriber},
 * matched by tag and by parameter type, on the thread each annotation asks for.
 */
public class EventBus {

    /**
     * Tag that post uses when it is given null.
     */
    static final String DEFAULT_TAG = "default_tag";
    private static final String LOG_TAG = "EventBus";

    /**
     * volatile, so the double-checked creation in getDefault hands other threads a fully built
     * instance.
     */
    private static volatile EventBus sDefault;

    /** Subscriptions by tag, in registration order. */
    private final Map<String, List<Subscription>> mSubscriptions = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mAsyncExecutor = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            // A subscriber already in any list is skipped as a whole, so registering twice does
            // not deliver events twice.
            if (isRegistered(subscriber)) {
                return;
            }
            for (Class<?> cls = subscriber.getClass(); cls != null && cls != Object.class;
                 cls = cls.getSuperclass()) {
                String name = cls.getName();
                // The scan stops at the first framework class, so annotated methods there or
                // higher up are not registered.
                if (name.startsWith("java.") || name.startsWith("android.")
                        || name.startsWith("androidx.")) {
                    break;
                }
                for (Method method : cls.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    // Skipping bridge and synthetic methods keeps one subscription per method
                    // written in the class.
                    if (annotation == null || method.getParameterTypes().length != 1
                            || method.isBridge() || method.isSynthetic()) {
                        continue;
                    }
                    // Skipped when a class between the subscriber's own class and this one
                    // declares the same name and parameters. Only the lowest declaration counts,
                    // and it is registered only if it carries the annotation itself.
                    if (isOverriddenBelow(subscriber.getClass(), cls, method)) {
                        continue;
                    }
                    // Lets private and package-private methods be called later through reflection.
                    method.setAccessible(true);
                    List<Subscription> list = mSubscriptions.get(annotation.tag());
                    if (list == null) {
                        list = new ArrayList<>();
                        mSubscriptions.put(annotation.tag(), list);
                    }
                    list.add(new Subscription(subscriber, method, annotation.mode()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (List<Subscription> list : mSubscriptions.values()) {
                // Walks backwards so that removals do not shift the indexes still to be visited;
                // lists left empty stay in the map.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).subscriber == subscriber) {
                        list.remove(i);
                    }
                }
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        synchronized (mSubscriptions) {
            for (List<Subscription> list : mSubscriptions.values()) {
                for (Subscription subscription : list) {
                    if (subscription.subscriber == subscriber) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hands the event to every subscriber method registered under this tag whose parameter
     * accepts it.
     */
    public void post(Object event, String tag) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        // Targets are copied under the lock and called after it is released, so a subscriber may
        // register, unregister or post from inside its method.
        List<Subscription> targets = new ArrayList<>();
        synchronized (mSubscriptions) {
            List<Subscription> list = mSubscriptions.get(tag);
            if (list != null) {
                for (Subscription subscription : list) {
                    if (subscription.accepts(event)) {
                        targets.add(subscription);
                    }
                }
            }
        }
        for (Subscription subscription : targets) {
            dispatch(subscription, event);
        }
    }

    private void dispatch(final Subscription subscription, final Object event) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                subscription.invoke(event, EventBus.this);
            }
        };
        switch (subscription.mode) {
            case POST:
                // POST runs on the posting thread before post returns.
                call.run();
                break;
            case ASYNC:
                mAsyncExecutor.execute(call);
                break;
            case MAIN:
            default:
                // MAIN runs at once when already on the main thread and is queued to it otherwise;
                // any mode not listed is treated as MAIN.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    mMainHandler.post(call);
                }
                break;
        }
    }

    /** Whether the subscription is still registered; a queued delivery is dropped otherwise. */
    private boolean isActive(Subscription subscription) {
        synchronized (mSubscriptions) {
            for (List<Subscription> list : mSubscriptions.values()) {
                if (list.contains(subscription)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isOverriddenBelow(Class<?> leaf, Class<?> declaring, Method method) {
        for (Class<?> cls = leaf; cls != null && cls != declaring; cls = cls.getSuperclass()) {
            try {
                // A declaration with the same name and parameter types at any lower level counts,
                // whatever its annotation.
                cls.getDeclaredMethod(method.getName(), method.getParameterTypes());
                return true;
            } catch (NoSuchMethodException ignored) {
                // not declared at this level
            }
        }
        return false;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // Reached only for void, the one primitive type not listed above.
        return Void.class;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final ThreadMode mode;
        final Class<?> paramType;

        Subscription(Object subscriber, Method method, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.mode = mode;
            // register only creates subscriptions for one-parameter methods, so index 0 always
            // exists.
            this.paramType = method.getParameterTypes()[0];
        }

        boolean accepts(Object event) {
            if (event == null) {
                // null matches any reference parameter but no primitive one, since a primitive
                // parameter cannot receive null.
                return !paramType.isPrimitive();
            }
            // Primitive parameters are compared through their wrapper, so an int method accepts an
            // Integer event. There is no widening, so a Long is not accepted for int.
            return boxed(paramType).isInstance(event);
        }

        void invoke(Object event, EventBus bus) {
            // isActive uses Subscription's default identity equality, so only this exact object
            // counts, not an equal one made by a later register.
            if (!bus.isActive(this)) {
                return;
            }
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                Log.e(LOG_TAG, "cannot call " + method, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // The subscriber's own runtime exceptions and errors are rethrown unwrapped, and
                // checked ones are wrapped. On the POST path this reaches the caller of post and
                // ends the loop over the remaining targets.
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
