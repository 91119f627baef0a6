/*
 * Fans calls on an interface out to registered observers. getProxy builds a dynamic proxy of the
 * service type, and every call on it lands in invoke. invoke posts one task to the main looper,
 * and that task repeats the same method with the same arguments on each observer. Observers are
 * keys in a concurrent map, so the map tolerates register and unregister from other threads while
 * a task iterates it.
 */
package com.lorletia.iflashbuy.framework;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Notification<T> implements InvocationHandler {

    private T proxy = null;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<Object, Boolean> observers = new ConcurrentHashMap<>();
    private Class<T> serviceType;

    public Notification(Class<T> service) {

        serviceType = service;
    }


    public void unregister(Object ob) {
        observers.remove(ob);
    }

    /**
     * The caller gets null back at once, before any observer runs. The observers run later on the
     * main thread, and an exception from one observer is printed without stopping the rest.
     */
    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                for (Object ob : observers.keySet()) {
                    try {
                        method.invoke(ob, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        return null;
    }

    public void register(Object ob) {
        observers.put(ob, true);
    }


    public void clear() {
        observers.clear();
    }

    /**
     * The proxy is created on the first call and the same instance is reused afterwards.
     */
    public T getProxy() {

        if (proxy == null) {
            proxy = (T) Proxy.newProxyInstance(
                    serviceType.getClassLoader(), new Class[]{serviceType},
                    this);
            return proxy;
        } else {
            return proxy;
        }

    }

}
