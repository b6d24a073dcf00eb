package com.Garbemex.PrayerTimesQiblah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.Garbemex.DataBase.SqliteHelper;
import com.sun.net.httpserver.HttpServer;
import com.synebex.solat.emtel.allobjeccts.PromotedApps;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the queued AsyncTask work until runAll; setUp routes AsyncTask's executor here before
	 * any activity starts.
	 */
	private final PausedExecutorService download = new PausedExecutorService();
	private Process standIn;
	private HttpServer server;
	/**
	 * The in-process server's reply, read on each request, so a test can change it between starts.
	 */
	private String body;
	private SplashActivity splash;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(download);
	}

	@After
	public void tearDown() {
		if (standIn != null)
			standIn.destroy();
		if (server != null)
			server.stop(0);
	}

	/** Starts the launcher activity, lets its download finish and its 3 s pass; returns what it opened. */
	private Intent start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Runs the download before the looper is idled, so its result is in place when the
		// splash's 3-second delay ends.
		download.runAll();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Ids in the order getPromotedAppsData returns them, printed like "[11, 12, 13]".
	 */
	private String storedIds() {
		List<Integer> ids = new ArrayList<>();
		for (PromotedApps a : new SqliteHelper(app).getPromotedAppsData())
			ids.add(a.getId());
		return ids.toString();
	}

	@Test
	public void startDownloadsTheStandInsAppsThenOpensHome() throws Exception {
		// Launches the server source file directly from the project root. The loop that follows
		// waits up to 300 × 100 ms (30 s) for port 8089 to accept connections.
		standIn = new ProcessBuilder("java", "stubs/promoted-apps/PromotedAppsServer.java").start();
		for (int i = 0; !accepts() && i < 300; i++)
			Thread.sleep(100);
		Intent home = start();
		assertEquals("[11, 12, 13]", storedIds());
		splash.findViewById(R.id.splash_fb_btn).performClick();
		Intent fb = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fb.getAction());
		assertEquals("https://www.facebook.com/sample.page", fb.getDataString());

		// Back on the home screen: the exit dialog shows the stand-in's picture of the app it promotes.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		// Runs MainActivity's queued work, which loads the picture shown in the exit dialog.
		download.runAll();
		main.onBackPressed();
		ImageView img = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_downloaded);
		img.performClick();
		// Strips the market prefix to get the promoted package, then looks up that package's image
		// file among the stored rows.
		String promoted = shadowOf(main).getNextStartedActivity().getDataString().replace("market://details?id=", "");
		String picture = null;
		for (PromotedApps a : new SqliteHelper(app).getPromotedAppsData())
			if (a.getPacakge_name().equals(promoted))
				picture = "stubs/promoted-apps/images/" + a.getImage_path();
		// sameAs compares the two bitmaps pixel by pixel.
		assertTrue(((BitmapDrawable) img.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(picture)));

		standIn.destroy();
		// Waits until the process has exited, so the next start finds nothing listening and runs
		// offline.
		standIn.waitFor();
		Intent next = start(); // offline: the stored list stays
		assertEquals("[11, 12, 13]", storedIds());
		assertFalse(Robolectric.buildActivity(MainActivity.class, next).setup().get().isFinishing());
	}

	/**
	 * Any IOException while connecting, such as a refused connection, counts as not listening yet.
	 */
	private static boolean accepts() {
		try (Socket s = new Socket("localhost", 8089)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * One complete entry; for id 6 this gives package "p6".
	 */
	private static String entry(int id) {
		return "{\"Id\":" + id + ",\"App_Name\":\"A\",\"App_Package_Name\":\"p" + id
				+ "\",\"App_Image\":\"i.png\",\"App_Priority\":1,\"App_Type\":\"free\",\"More_Apps_Link\":\"M\"}";
	}

	@Test
	public void aGoodReplyReplacesTheTableAFaultyOneLeavesIt() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		server.createContext("/promoted_apps", x -> {
			byte[] b = body.getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		body = "[" + entry(1) + "," + entry(2) + "]";
		start();
		assertEquals("[1, 2]", storedIds());
		// Only entry 6 lacks App_Type, yet none of 5, 6 or 7 gets stored. A reply is therefore
		// taken whole or not at all.
		body = "[" + entry(5) + "," + entry(6).replace(",\"App_Type\":\"free\"", "") + "," + entry(7) + "]";
		start();
		assertEquals("[1, 2]", storedIds());
		body = "<html>Service unavailable</html>";
		start();
		assertEquals("[1, 2]", storedIds());
	}
}
