package com.lorletia.iflashbuy.framework;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通知中心：模块用 addCallbacks 登记回调类型，界面用 addObserver 登记自己，
 * getObserver(回调类型) 返回的代理把每次调用分发给实现了该类型的全部观察者（主线程）。
 */
public enum NotificationCenter {

    INSTANCE;

    private final Map<Class<?>, Notification<?>> notifications = new ConcurrentHashMap<>();
    private final Set<Object> observers = ConcurrentHashMap.newKeySet();

    /**
     * 登记一种回调类型；已登记的观察者中实现了它的都会收到
     */
    public void addCallbacks(Class<?> callbackType) {
        if (notifications.containsKey(callbackType)) {
            return;
        }
        Notification<?> notification = new Notification<>(callbackType);
        for (Object observer : observers) {
            if (callbackType.isInstance(observer)) {
                notification.register(observer);
            }
        }
        notifications.put(callbackType, notification);
    }

    public void addObserver(Object observer) {
        observers.add(observer);
        for (Map.Entry<Class<?>, Notification<?>> entry : notifications.entrySet()) {
            if (entry.getKey().isInstance(observer)) {
                entry.getValue().register(observer);
            }
        }
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
        for (Notification<?> notification : notifications.values()) {
            notification.unregister(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getObserver(Class<T> callbackType) {
        addCallbacks(callbackType);
        return ((Notification<T>) notifications.get(callbackType)).getProxy();
    }
}
