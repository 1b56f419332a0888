/*
 * Robolectric tests drive the screens on a simulated device: helpers grant location permission,
 * feed a fixed GPS fix, replace the geocoder with one that names every point in Lisbon, and step
 * the main looper by exact milliseconds so each timed step is checked at its edge. Results are
 * read back through the shared preferences file, the next started intent, the locate label and its
 * tint, and the latest toast or dialog.
 */
package com.evvania.geotracker.Activities;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvania.geotracker.R;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeoTrackerTest {

	/** Stands in for the phone's geocoding service: every point lies at 1 Main St, Lisbon. */
	@Implements(Geocoder.class)
	public static class LisbonGeocoder {
		/**
		 * Runs in place of Geocoder.getFromLocation when a test configures this shadow; it ignores
		 * the coordinates and maxResults.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(null);
			address.setLocality("Lisbon");
			address.setAddressLine(0, "1 Main St");
			return Collections.singletonList(address);
		}
	}

	static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE, the same file the screens read through getShared, so values
		// written here reach them.
		return getApplication().getSharedPreferences("geotracker", 0);
	}

	static void idle(long millis) {
		// Runs every main-looper task due within the given time while advancing the clock.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String next() {
		Intent intent = shadowOf(getApplication()).getNextStartedActivity();
		// Explicit intents report their target class; implicit ones, such as the permission
		// request or the settings screen, have no component and report their action, so both
		// compare as strings. Null means nothing new was started.
		return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}

	static LocationManager gps() {
		// Granting first lets GPSTracker's permission check pass; fixes simulated on this manager
		// become its last known location.
		shadowOf(getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
		return getApplication().getSystemService(LocationManager.class);
	}

	@SuppressWarnings("unchecked")
	static void launch() throws Exception {
		Intent intent = getApplication().getPackageManager().getLaunchIntentForPackage("com.evvania.geotracker");
		// The launcher activity is resolved from the manifest, then setup runs it through create,
		// start and resume.
		Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	static Home home() {
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	static String shown(Home home) {
		return home.tv(R.id.locate_txt).getText().toString();
	}

	static void assertTint(Home home, int color) {
		// Compares resolved color ints, since the default color of a tint list is what the image
		// draws normally.
		assertEquals(home.getColor(color), home.imv(R.id.locate_img).getImageTintList().getDefaultColor());
	}

	static Location fix() {
		Location fix = new Location(GPS_PROVIDER);
		fix.setLatitude(38.7);
		// These coordinates reappear in the expected label as "38.7 | -9.1".
		fix.setLongitude(-9.1);
		return fix;
	}

	static Home tapLocate(Home home) {
		home.findViewById(R.id.locate_img).performClick();
		// The waiting text and green tint appear at once, before any idle.
		assertEquals("Getting Location...", shown(home));
		assertTint(home, R.color.green_600);
		return home;
	}

	@Test
	public void launchOpensIntroFirstThenHomeAfterTwoSeconds() throws Exception {
		ShadowChoreographer.setPaused(true);
		launch();
		// With APP_INTRO not yet saved, the first launch opens the intro screen.
		assertEquals(Authkms.class.getName(), next());
		prefs().edit().putString("APP_INTRO", "Y").commit();
		launch();
		// 1999 ms then 1 more pins the handoff to Home at exactly 2000 ms.
		idle(1999);
		assertNull(next());
		idle(1);
		assertEquals(Home.class.getName(), next());
	}

	@Test
	public void introRevealsLabelsOneSecondApartThenOpensHome() {
		ShadowChoreographer.setPaused(true);
		Authkms intro = Robolectric.buildActivity(Authkms.class).setup().get();
		// Just building the intro saves APP_INTRO as "Y", which makes the next launch skip it.
		assertEquals("Y", prefs().getString("APP_INTRO", ""));
		assertEquals("KM LABS", intro.tv(R.id.kmlabs).getText().toString());
		// Each label turns visible 1000 ms after the one before, and Home opens 1000 ms after the
		// last, 4000 ms in all.
		for (int id : new int[]{R.id.dream, R.id.grow, R.id.together}) {
			assertEquals(View.INVISIBLE, intro.findViewById(id).getVisibility());
			idle(1000);
			assertEquals(View.VISIBLE, intro.findViewById(id).getVisibility());
		}
		assertNull(next());
		idle(1000);
		assertEquals(Home.class.getName(), next());
	}

	@Test
	public void homeShowsSavedAddressTintedBlue() {
		prefs().edit().putString("MyLocation", "<b>Lisbon</b><br>1 | 2").commit();
		Home home = home();
		// The bold tag drops away and the br becomes a newline.
		assertEquals("Lisbon\n1 | 2", shown(home));
		assertTint(home, R.color.DodgerBlue);
	}

	@Test
	@Config(shadows = LisbonGeocoder.class)
	public void locateShowsAndSavesTheAddressOfTheFix() {
		shadowOf(gps()).simulateLocation(fix());
		Home home = tapLocate(home());
		// 1001 ms lets the one-second tick after the tap run with the simulated fix already
		// present.
		idle(1001);
		assertEquals("Lisbon\n\n1 Main St\n\n38.7 | -9.1", shown(home));
		assertTint(home, R.color.DodgerBlue);
		assertEquals("Lisbon", prefs().getString("MyCity", ""));
		// A newly built Home shows the same text, so the result was saved.
		assertEquals(shown(home), shown(home()));
	}

	@Test
	public void locateGivesUpAfterSixtyTicksWithoutAFixOrAnAddress() {
		LocationManager gps = gps();
		Home home = tapLocate(home());
		for (int i = 0; i < 2; i++) {
			// At 60000 ms the label still waits; one more ms gives up, so the limit is exactly
			// sixty one-second ticks.
			idle(60000);
			assertEquals("Getting Location...", shown(home));
			idle(1);
			assertEquals("Tap to Find Location", shown(home));
			assertTint(home, R.color.red_500);
			// Next, a fix that the geocoder can't name, after an address found by an earlier tap.
			shadowOf(gps).simulateLocation(fix());
			home.my_address = new Address(null);
			tapLocate(home);
		}
	}

	@Test
	public void locateAsksForPermissionThenOpensSettingsWhenGpsIsOff() {
		Home home = tapLocate(home());
		// Without the permission, the tap starts the system permission request.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next());
		String[] permissions = {ACCESS_FINE_LOCATION};
		// Request code 6 with -1, PERMISSION_DENIED, gives only a toast and opens nothing.
		home.onRequestPermissionsResult(6, permissions, new int[]{-1});
		assertEquals("Application need precise location to get your address", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		// gps() grants the permission, then GPS is switched off so a granted result leads to
		// location settings.
		shadowOf(gps()).setProviderEnabled(GPS_PROVIDER, false);
		// 0 is PERMISSION_GRANTED.
		home.onRequestPermissionsResult(6, permissions, new int[]{0});
		assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next());
	}

	@Test
	public void backAsksBeforeClosing() {
		Home home = home();
		// Negative first must leave the screen open; positive then finishes it.
		for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			assertFalse(home.isFinishing());
			home.onBackPressed();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("Do you want to exit the application ?",
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			dialog.getButton(button).performClick();
			// Runs the click's posted work without moving the clock.
			idle(0);
		}
		assertTrue(home.isFinishing());
	}
}
