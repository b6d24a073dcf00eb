/*
 * Robolectric tests of MainActivity's dialogs and outbound links. They cover links to other apps:
 * the installed app, else a market link, else a toast when offline. They cover the rate dialog,
 * which appears from the second start until Rate or Never is chosen. They also cover the exit
 * dialog on back, which promotes one app from the SQLite promoted-apps table. Each start builds a
 * new MainActivity over the same application, so counts and choices kept in app storage carry over
 * between starts within a test. AsyncTasks run on a paused executor and never run here. shown and
 * opened read the dialog on screen and the next started intent.
 */
package com.Garbemex.PrayerTimesQiblah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import com.Garbemex.DataBase.SqliteHelper;
import com.synebex.solat.emtel.allobjeccts.PromotedApps;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDialogsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The exit dialog's image download is held back: the stand-in does not serve here.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
	}

	/**
	 * Each call starts a new screen. Its start counts toward when the rate dialog appears.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The dialog on the screen, or null. */
	private static Dialog shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that has been dismissed counts as none.
		return d != null && d.isShowing() ? d : null;
	}

	private static String opened(Activity a) {
		// Takes the next started intent off Robolectric's queue, so each started intent is seen
		// only once.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getDataString();
	}

	/**
	 * Only the id, package and link vary; the name, image and type are fixed, since the tests only
	 * check the market links.
	 */
	private static PromotedApps promoted(int id, String pkg, String link) {
		PromotedApps p = new PromotedApps();
		p.setId(id);
		p.setApp_name("A");
		p.setPacakge_name(pkg);
		p.setImage_path("i.png");
		p.setApp_type("free");
		p.setMore_apps_link(link);
		return p;
	}

	@Test
	public void otherAppsOpenInstalledAppElseMarketElseToast() {
		String mosque = "com.GarbeMex.MosqueFinder";
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = mosque;
		ri.activityInfo.name = mosque + ".Main";
		// Registering a launcher activity for the package makes it count as installed.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mosque), ri);
		MainActivity a = start();

		a.findViewById(R.id.findMosque_layout).performClick();
		// An installed app is launched directly rather than through the market.
		assertEquals(mosque, shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
		a.findViewById(R.id.find_ramzanCalender).performClick();
		assertEquals("market://details?id=com.Garbemex.RamadanCalendar", opened(a));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the link is not opened and a toast is shown instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.find_ramzanCalender).performClick();
		assertNull(opened(a));
		assertEquals("Plx Connect to Internet for this Feature", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateDialogFromSecondStartUntilRateOrNever() {
		// The first start never shows the rate dialog.
		start();
		assertNull(shown());
		start();
		shown().findViewById(R.id.Rts_Dialog_Laterbtn).performClick();
		// Later keeps the dialog coming back on the next start.
		MainActivity a = start();
		shown().findViewById(R.id.Rts_Dialog_Ratebtn).performClick();
		assertNull(shown());
		assertEquals("market://details?id=" + app.getPackageName(), opened(a));
		// Once Rate is chosen, the dialog stops.
		start();
		assertNull(shown());

		// Setting the tag to "show" brings the dialog back, so that Never can be tested.
		new AppDataManager(app).setRateAppTag("show");
		start();
		shown().findViewById(R.id.Rts_Dialog_Neverbtn).performClick();
		start();
		// After Never, the dialog stops as well.
		assertNull(shown());
	}

	@Test
	public void backOpensExitDialogForAnAppOtherThan11() {
		ArrayList<PromotedApps> apps = new ArrayList<>();
		// Id 11 carries this app's own package.
		apps.add(promoted(11, "com.Garbemex.PrayerTimesQiblah", "Garbemex"));
		new SqliteHelper(app).addPromotedAppsData(apps);
		// With only id 11 listed there is nothing to promote, and the screen still opens.
		start().onBackPressed();
		assertNotNull(shown());
		apps.set(0, promoted(12, "com.Garbemex.RamadanCalendar", "Ramadan"));
		new SqliteHelper(app).addPromotedAppsData(apps);
		// Each start picks an app at random; id 11 must never be the one.
		for (int i = 0; i < 4; i++) {
			MainActivity a = start();
			a.onBackPressed();
			// The promoted image opens the market page for its package.
			shown().findViewById(R.id.img_downloaded).performClick();
			assertEquals("market://details?id=com.Garbemex.RamadanCalendar", opened(a));
			if (i < 3)
				continue;
			shown().findViewById(R.id.More_apps).performClick();
			// More apps searches the market for the promoted entry's link value.
			assertEquals("market://search?q=Ramadan", opened(a));
			shown().findViewById(R.id.ExitDialog_return_btn).performClick();
			assertNull(shown());
			// Return only closes the dialog; the screen stays open.
			assertFalse(a.isFinishing());
			a.onBackPressed();
			shown().findViewById(R.id.ExitDialog_Exit_btn).performClick();
			// Exit finishes the screen.
			assertTrue(a.isFinishing());
		}
	}
}
