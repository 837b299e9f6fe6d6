package com.evberix.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.StandIn;

/**
 * Test helpers: wait for the stand-in's answer to reach the screen; call a page's JsInterface; let one
 * endpoint of the stand-in answer otherwise for a while.
 */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** What the page's JavaScript does: JsInterface.name(args). */
    public static void js(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("JsInterface");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The stand-in's own handler for hostAndPath. */
    @SuppressWarnings("unchecked")
    public static Backend.Handler route(String hostAndPath) throws Exception {
        Field field = Backend.class.getDeclaredField("routes");
        field.setAccessible(true);
        return ((Map<String, Backend.Handler>) field.get(StandIn.backend())).get(hostAndPath);
    }

    /** Runs step while the stand-in answers hostAndPath with answer, then gives the endpoint its own route back. */
    public static <T> T answering(String hostAndPath, Backend.Handler answer, Callable<T> step) throws Exception {
        Backend.Handler real = route(hostAndPath);
        StandIn.backend().route(hostAndPath, answer);
        try {
            return step.call();
        } finally {
            StandIn.backend().route(hostAndPath, real);
        }
    }
}
