package com.dalralor.open.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The SDK's transport: form posts and downloads against a server on this machine, answered on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class OpenHttpUtilsTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/file.apk", exchange -> {
            byte[] body = new byte[50000];
            for (int i = 0; i < body.length; i++) {
                body[i] = (byte) i;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        OpenHttpUtils.getInstance().init((Application) RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void postSendsFormFieldsAndAnswersOnMainThread() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("uname", "player one");
        OpenHttpUtils.getInstance().post(base + "/echo", fields, new OpenHttpUtils.OpenCallBack() {
            @Override
            public void onSuccess(String data) {
                thread.set(Thread.currentThread());
                reply.set(data);
            }

            @Override
            public void onFail(int code, String message) {
                reply.set("fail " + code + " " + message);
            }
        });
        waitFor(() -> reply.get() != null);
        assertEquals("got uname=player%20one", reply.get());
        assertSame(Looper.getMainLooper().getThread(), thread.get());

        reply.set(null);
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
        waitFor(() -> reply.get() != null);
        assertEquals("404 Http Error!Not Found", reply.get());
    }

    @Test
    public void downloadSavesTheFileWithProgress() throws Exception {
        AtomicReference<File> saved = new AtomicReference<>();
        AtomicReference<Float> progress = new AtomicReference<>(0f);
        OpenDownloadUtils.getInstance().download("game.apk", base + "/file.apk", new OpenDownloadUtils.OpenDownLoadCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long downLoadLen, long totalLen, long networkSpeed, float percent) {
                progress.set(percent);
            }

            @Override
            public void onSuccess(File file) {
                saved.set(file);
            }

            @Override
            public void onFail(String error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> saved.get() != null);
        assertEquals("game.apk", saved.get().getName());
        assertEquals("download", saved.get().getParentFile().getName());
        assertEquals(50000, Files.size(saved.get().toPath()));
        assertEquals(100f, progress.get(), 0.01f);
    }
}
