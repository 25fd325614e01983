/*
 * Before each test, starts a local HTTP server with no handlers and initialises OpenHttpUtils with
 * the Robolectric application. The test then checks that a GET to a path the server does not serve
 * ends in onFail with code 404 and the message "Http Error!" followed by "Not Found".
 */
package com.dalralor.open.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK's transport: an HTTP error reaches the caller as its code and "Http Error!" with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class OpenHttpUtilsTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL. With
        // no context created, the server answers every request with 404.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        OpenHttpUtils.getInstance().init((Application) RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void httpErrorGivesCodeAndMessage() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        OpenHttpUtils.getInstance().get(base + "/missing", null, new OpenHttpUtils.OpenCallBack() {
            @Override
            public void onSuccess(String data) {
                reply.set("ok");
            }

            @Override
            public void onFail(int code, String message) {
                reply.set(code + " " + message);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            // Idling the main looper runs the callbacks posted there, and the short sleep gives
            // other threads time to work. Ten seconds of real time bound the whole wait.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer in time", reply.get() != null);
        assertEquals("404 Http Error!Not Found", reply.get());
    }
}
