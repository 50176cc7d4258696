/*
 * Launches the activity once under Robolectric, prints each getter's result as a name and value,
 * then delivers a new intent and runs the messaging service it starts, so that service's log lines
 * appear on standard output.
 */
package com.bravatia.lordofstage.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The start: Robolectric launches AndroidAPI as Android launches the launcher activity, then this
// makes the calls that the Unity game's scripts make, and delivers one push message.
// Run with: mvn -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before setup so the phone-state getters below may read telephony data.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<AndroidAPI> controller = Robolectric.buildActivity(AndroidAPI.class, launcher).setup();
		AndroidAPI api = controller.get();

		// Alternating name and value entries; every call runs here, in order, while the array is
		// built, so the list must keep an even length.
		Object[] calls = {
			"GetDeviceID", api.GetDeviceID(),
			"GetPackageName", api.GetPackageName(),
			"GetAppVersion", api.GetAppVersion(),
			"GetAppMemory", api.GetAppMemory(),
			"IsWifiConnect", api.IsWifiConnect(),
			"checkInternetConnection", api.checkInternetConnection(),
			"GetIPAddress(INET4ADDRESS)", api.GetIPAddress(api.INET4ADDRESS),
			"GetIPAddress(INET6ADDRESS)", api.GetIPAddress(api.INET6ADDRESS),
			"GetRootDir", api.GetRootDir(),
			"GetSDCardCapacity", api.GetSDCardCapacity(),
			"GetPhoneNumber", api.GetPhoneNumber(),
			"GetPhoneAgencyName", api.GetPhoneAgencyName(),
			"GetIMEI", api.GetIMEI(),
			"GetIMSI", api.GetIMSI(),
			"GetCountry", api.GetCountry(),
			"GetLocation", api.GetLocation(),
			"GetMacAddress", api.GetMacAddress(),
			"GetOSVersion", api.GetOSVersion(),
			"GetManufacturer", api.GetManufacturer(),
			"GetModelName", api.GetModelName(),
			"GetProductName", api.GetProductName(),
			"GetBrandName", api.GetBrandName(),
			"GetDeviceName", api.GetDeviceName(),
			"GetVersionCodeName", api.GetVersionCodeName(),
			"isEmulator", api.isEmulator(api),
			"isEmulatorTest", api.isEmulatorTest(),
			"Manifest.permission.C2D_MESSAGE", Manifest.permission.C2D_MESSAGE,
		};
		// Steps by two to pair each name with the value after it; an odd length would overrun on
		// the last name.
		for (int i = 0; i < calls.length; i += 2) {
			System.out.println(calls[i] + ": " + calls[i + 1]);
		}

		controller.newIntent(new Intent().putExtra("message", "hello from the game server"));
		// Pops the intent that onNewIntent passed to startService.
		Intent forwarded = shadowOf(app).getNextStartedService();
		System.out.println("started service: " + forwarded + " extras: " + forwarded.getExtras());
		// Redirected after the prints above and before the service runs, so its Log.d line reaches
		// standard output.
		ShadowLog.stream = System.out;
		// create then startCommand with flags 0 and start ID 1 runs onStartCommand on the
		// forwarded intent, the same path a real start would take.
		Robolectric.buildService(com.google.firebase.messaging.MessageForwardingService.class, forwarded).create().startCommand(0, 1);
	}
}
