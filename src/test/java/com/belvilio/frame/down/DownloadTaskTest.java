/*
 * Tests DownloadTask against a local HTTP server that serves PATCH at /patch and counts requests.
 * Each task gets that URL, an expected token, the file name unlock_hotfix_dex and a callback that
 * records the answer and releases a latch. A token matching the served bytes makes startDownload
 * succeed and leaves the file in the app's private files and as unlock_hotfix_temp in the external
 * Download folder. A token for other bytes, run on a thread through startDown, ends in an error
 * and no private file. Without storage permission, startDownload returns false and no request is
 * made.
 */
package com.belvilio.frame.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

	/**
	 * The body is fixed, and its length is the size that the success callback reports.
	 */
	private static final byte[] PATCH = "patch bytes of the hotfix".getBytes(StandardCharsets.UTF_8);

	private final Application app = RuntimeEnvironment.getApplication();
	private final AtomicInteger requests = new AtomicInteger();
	private final StringBuilder answers = new StringBuilder();
	private final CountDownLatch answered = new CountDownLatch(1);
	private HttpServer server;
	private String url;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/patch", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, PATCH.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(PATCH);
			}
		});
		server.start();
		// The URL is built from the port actually bound.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/patch";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static String md5Hex(byte[] data) throws Exception {
		// Signum 1 makes the digest positive and %032x pads leading zeros, so the result always
		// has 32 hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	/** The server's token: MD5(Base64(MD5(file) + game key)), the key being the meta-data without its first character. */
	private static String token(byte[] file) throws Exception {
		// example-game-key is what DynUtil.getUnlockGameKey returns for the test manifest, as
		// DynUtilTest checks.
		String data = Base64.getEncoder().encodeToString((md5Hex(file) + "example-game-key").getBytes(StandardCharsets.UTF_8));
		return md5Hex(data.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Each callback records its answer and counts the latch down once, so one answer releases a
	 * waiting test.
	 */
	private DownloadTask task(String token) {
		return new DownloadTask(app, url, token, "unlock_hotfix_dex", new DownloadTask.DownloadFileCallback() {
			@Override
			public void downloadSuccess(String fileName, long size) {
				answers.append("success ").append(fileName).append(' ').append(size);
				answered.countDown();
			}

			@Override
			public void downloadError(String fileName, String errorMsg) {
				answers.append("error ").append(fileName);
				answered.countDown();
			}
		});
	}

	@Test
	public void rightTokenPutsTheServedFileInPlace() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File download = new File(Environment.getExternalStorageDirectory(), "Download");
		// The folder is made before the run; the task's copy named unlock_hotfix_temp is checked
		// in it afterwards.
		download.mkdirs();
		// The space and newline around the token show that surrounding whitespace in the expected
		// token is tolerated.
		assertTrue(task(" " + token(PATCH) + "\n").startDownload());
		// The answer is checked without waiting on the latch, so startDownload has already
		// answered when it returns.
		assertEquals("success unlock_hotfix_dex " + PATCH.length, answers.toString());
		assertArrayEquals(PATCH, Files.readAllBytes(app.getFileStreamPath("unlock_hotfix_dex").toPath()));
		assertArrayEquals(PATCH, Files.readAllBytes(new File(download, "unlock_hotfix_temp").toPath()));
	}

	@Test
	public void wrongTokenOnTheThreadReportsAnError() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// startDown returns at once and the download runs on another thread, so the test waits up
		// to 20 seconds for the answer.
		assertTrue(task(token("other bytes".getBytes(StandardCharsets.UTF_8))).startDown());
		assertTrue(answered.await(20, TimeUnit.SECONDS));
		assertEquals("error unlock_hotfix_dex", answers.toString());
		// A mismatched token leaves no private patch file behind.
		assertFalse(app.getFileStreamPath("unlock_hotfix_dex").exists());
	}

	@Test
	public void withoutStoragePermissionNothingStarts() {
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertFalse(task("any").startDownload());
		// No request reached the server and no callback ran.
		assertEquals(0, requests.get());
		assertEquals("", answers.toString());
	}
}
