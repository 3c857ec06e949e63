package com.zaldavex.maker.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import app.util.AppConfig;

import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        AppConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static EditActivity open(Intent intent) throws InterruptedException {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        waitFor(() -> activity.pipView != null || activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    static Intent editor(String file) {
        return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("file", file);
    }

    @Test
    public void opensOnEachSource() throws Exception {
        EditActivity color = open(editor("color").putExtra("color", Color.RED).putExtra("w", 400).putExtra("h", 300));
        assertEquals(400, color.baseBitmap.getWidth());
        assertEquals(Color.RED, color.baseBitmap.getPixel(10, 10));
        assertTrue(color.pipView.getParent() == color.bodyLayout);

        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("tmp.jpg", 0)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        EditActivity custom = open(editor("custom"));
        assertEquals(120, custom.baseBitmap.getWidth());

        EditActivity template = open(editor("334").putExtra("link", AppConfig.baseUrl + "templates/t1.png"));
        assertEquals(600, template.baseBitmap.getWidth());
        assertNotNull(template.templateEdit);

        EditActivity missing = open(editor("334").putExtra("link", AppConfig.baseUrl + "templates/none.png"));
        assertTrue(missing.isFinishing());
        assertEquals(324, shadowOf(missing).getResultCode());
    }
}
