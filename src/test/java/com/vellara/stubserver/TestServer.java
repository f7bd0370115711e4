package com.vellara.stubserver;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts the stand-in server once per JVM and points the app at it through the
 * "biztravel.server" property. Registered as a Robolectric plugin (META-INF/services), it does so
 * before each test's application is created, so every app class reads the setting. The server is
 * loaded by the system class loader, outside Robolectric's sandboxes, so it survives them and
 * keeps real time.
 */
public final class TestServer implements TestEnvironmentLifecyclePlugin {
    private static final String SETTING = "biztravel.server";
    private static final String INSTANCE = "biztravel.server.instance";

    @Override
    public void onSetupApplicationState() {
        url();
    }

    public static synchronized String url() {
        String url = System.getProperty(SETTING);
        if (url == null || !reachable(url)) {
            Object server = call(null, "start", new Class<?>[]{int.class}, 0);
            url = "http://127.0.0.1:" + call(server, "port", new Class<?>[0]);
            System.getProperties().put(INSTANCE, server);
            System.setProperty(SETTING, url);
        }
        return url;
    }

    /** The last SMS code the server issued to a phone for a type (1 login, 2 register, 3 reset). */
    public static String smsCode(String phone, int type) {
        url();
        return (String) call(System.getProperties().get(INSTANCE), "smsCode", new Class<?>[]{String.class, int.class}, phone, type);
    }

    private static boolean reachable(String url) {
        URI uri = URI.create(url);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Object call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Class<?> type = Class.forName("com.vellara.stubserver.StubServer", true, ClassLoader.getSystemClassLoader());
            Method method = type.getMethod(name, types);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in server: " + name, e);
        }
    }
}
