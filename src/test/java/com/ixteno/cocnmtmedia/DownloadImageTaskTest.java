/*
 * Checks image downloads against a local HTTP server that serves two small byte arrays. Each file
 * must land in Eow/Tmp under external storage, and the game must get true with the full file path
 * and the JSON it sent. A 404 or a file name that leaves the folder must give false with an empty
 * path and write no file.
 */
package com.ixteno.cocnmtmedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadImageTaskTest extends AppTestBase {
    private static final byte[] IMAGE_A = {(byte) 0x89, 'P', 'N', 'G', 1};
    private static final byte[] IMAGE_B = {(byte) 0x89, 'P', 'N', 'G', 2, 3};
    private HttpServer server;
    private String base;

    @Before
    public void serveImages() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/a.png") ? IMAGE_A : path.equals("/b.png") ? IMAGE_B : null;
            // Length -1 sends no body for the 404; a known path gets 200 with its exact byte
            // count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // AsyncTasks now run on the calling thread, so each DownloadImage has written its file and
        // called the native before the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void imagesLandUnderEowTmpAndReachGame() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Eow/Tmp");
        AppActivity.DownloadImage("avatar", base + "/a.png", "a.png", "{\"id\":1}");
        AppActivity.DownloadImage("flag", base + "/b.png", "b.png", "{\"id\":2}");
        assertArrayEquals(IMAGE_A, Files.readAllBytes(new File(folder, "a.png").toPath()));
        assertArrayEquals(IMAGE_B, Files.readAllBytes(new File(folder, "b.png").toPath()));
        String path = Environment.getExternalStorageDirectory() + "/Eow/Tmp/";
        assertTrue(natives().contains("JavaOnHttpRequestSuccess(true, avatar, " + path + "a.png, {\"id\":1})"));
        assertTrue(natives().contains("JavaOnHttpRequestSuccess(true, flag, " + path + "b.png, {\"id\":2})"));
    }

    @Test
    public void failedUrlOrPathOutOfTheFolderReportsFalse() {
        AppActivity.DownloadImage("missing", base + "/none.png", "none.png", "{}");
        // "../x" would resolve to Eow/x, one level above Tmp; the last assertion checks that no
        // file appeared there.
        AppActivity.DownloadImage("escape", base + "/a.png", "../x", "{}");
        // A failure reports an empty path, which shows up as nothing between the two commas.
        assertTrue(natives().contains("JavaOnHttpRequestSuccess(false, missing, , {})"));
        assertTrue(natives().contains("JavaOnHttpRequestSuccess(false, escape, , {})"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Eow/x").exists());
    }
}
