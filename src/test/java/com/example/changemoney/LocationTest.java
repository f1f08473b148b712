/*
 * Checks the path from login to the location report. Reaching MineActivity starts MyService with
 * the employee id, and a simulated GPS fix must then produce one GET carrying that id and the
 * coordinates.
 */
package com.example.changemoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.example.changemoney.service.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocationTest extends AppTestBase {

	@Test
	public void locationUpdatesReachTheServer() throws Exception {
		mine();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(1001, started.getIntExtra("ShiFuID", 0));
		// Robolectric records started services but does not run them, so the recorded intent is
		// fed to a built MyService, which then registers its location listener.
		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(116.4);
		location.setLatitude(39.9);
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(manager).simulateLocation(location);
		// The longitude and latitude are concatenated as doubles, and 116.4 and 39.9 print exactly
		// as B=116.4&C=39.9.
		waitFor("the report", () -> requested("/api/api/UpdateEmployeeAddress?a=1001&B=116.4&C=39.9"));
	}
}
