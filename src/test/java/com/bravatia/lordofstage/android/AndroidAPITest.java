/*
 * Robolectric tests that launch the AndroidAPI activity through the package's launcher intent and
 * check each device query it exposes against state planted through shadows: secure settings,
 * connectivity, storage stats, telephony, Wi-Fi and Build fields. JUnit creates a new instance for
 * each test, so each test gets a fresh controller from the fields. Most tests call launch() first,
 * then set shadow state, then read it back through the activity's getters. Two helpers build
 * network info and compute the expected IP address.
 */
package com.bravatia.lordofstage.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDebug;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidAPITest {
	/**
	 * Resolved once per test instance, so every test shares this application's package manager and
	 * shadows.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built from the package's launcher intent, as the system would start it, but no lifecycle
	 * method runs until setup().
	 */
	private final ActivityController<AndroidAPI> controller = Robolectric.buildActivity(AndroidAPI.class,
			app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

	/**
	 * setup() drives create, start, post-create, resume and visible, so call it once per
	 * controller before any getter that needs onCreate to have run.
	 */
	private AndroidAPI launch() {
		return controller.setup().get();
	}

	/** A device that reports 153,700 kB of PSS. */
	@Implements(Debug.class)
	public static class PssDebug extends ShadowDebug {
		/**
		 * Only dalvikPss is set; every other MemoryInfo field keeps its default zero.
		 */
		@Implementation
		protected static void getMemoryInfo(Debug.MemoryInfo memoryInfo) {
			memoryInfo.dalvikPss = 153700;
		}
	}

	@Test
	public void launchShowsThePlayerAndReadsTheAndroidId() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Before setup the activity has not run onCreate, so the ID is still empty even though the
		// setting exists.
		assertEquals("", controller.get().GetDeviceID());
		AndroidAPI api = launch();
		ViewGroup content = api.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertEquals("a1b2c3", api.GetDeviceID());
	}

	@Test
	public void newIntentForwardsEveryExtraToTheMessagingService() {
		launch();
		// newIntent delivers onNewIntent to the resumed activity, which should start the messaging
		// service with the same extras.
		controller.newIntent(new Intent().putExtra("from", "server").putExtra("count", 2));
		Intent forwarded = shadowOf(app).getNextStartedService();
		assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
		assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
		assertEquals("server", forwarded.getStringExtra("from"));
		assertEquals(2, forwarded.getIntExtra("count", 0));
	}

	@Test
	@Config(shadows = PssDebug.class)
	public void appFactsComeFromTheManifestAndMemory() throws Exception {
		AndroidAPI api = launch();
		assertEquals("com.bravatia.losa.dev", api.GetPackageName());
		assertEquals("1.0", api.GetAppVersion());
		// 153,700 kB divided by 1024 is 150.09, so the expected figure is whole megabytes,
		// truncated.
		assertEquals(150, api.GetAppMemory());
		PackageManager pm = app.getPackageManager();
		// Manifest here resolves in this package, not android.Manifest; its C2D_MESSAGE permission
		// must be signature-protected and requested by the app.
		PermissionInfo c2d = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, c2d.getProtection());
		PackageInfo info = pm.getPackageInfo(api.GetPackageName(), PackageManager.GET_PERMISSIONS);
		assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
	}

	@Test
	public void wifiCountsWhileConnectingButTheInternetNeedsAConnection() {
		AndroidAPI api = launch();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		setActiveNetwork(cm, DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		// A connected Wi-Fi network satisfies both checks.
		assertTrue(api.IsWifiConnect() && api.checkInternetConnection());
		// Same type but only connecting: the Wi-Fi check goes by type, the internet check by
		// connected state.
		setActiveNetwork(cm, DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
		assertTrue(api.IsWifiConnect());
		assertFalse(api.checkInternetConnection());
		setActiveNetwork(cm, DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		assertFalse(api.IsWifiConnect());
		assertTrue(api.checkInternetConnection());
		// With no active network both checks must return false rather than fail.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(api.IsWifiConnect() || api.checkInternetConnection());
	}

	private static void setActiveNetwork(ConnectivityManager cm, DetailedState detail, int type, NetworkInfo.State state) {
		// Arguments are detailed state, type, subtype 0, available true and coarse state.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
	}

	@Test
	public void ipAddressIsTheFirstNonLoopbackOfTheFamily() throws Exception {
		AndroidAPI api = launch();
		assertEquals(firstAddress(Inet4Address.class), api.GetIPAddress(api.INET4ADDRESS));
		assertEquals(firstAddress(Inet6Address.class), api.GetIPAddress(api.INET6ADDRESS));
		// Family 3 is expected to give null.
		assertNull(api.GetIPAddress(3));
	}

	/**
	 * Reads the interfaces of the JVM running the test in enumeration order and returns the first
	 * non-loopback address of the given class, or null if none exists.
	 */
	private static String firstAddress(Class<? extends InetAddress> family) throws Exception {
		return Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
				.flatMap(ni -> Collections.list(ni.getInetAddresses()).stream())
				.filter(a -> family.isInstance(a) && !a.isLoopbackAddress())
				.map(InetAddress::getHostAddress).findFirst().orElse(null);
	}

	@Test
	public void storageReportsTheExternalPathAndItsFreeMegabytes() {
		AndroidAPI api = launch();
		String root = Environment.getExternalStorageDirectory().getPath();
		assertEquals(root, api.GetRootDir());
		// 2,000,000 blocks of 4096 bytes overflow an int product: 7812 MB.
		ShadowStatFs.registerStats(root, 3000000, 2000000, 2000000);
		assertEquals(7812, api.GetSDCardCapacity());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void phoneSimAndRegionFacts() {
		// Granted before launch so the telephony reads below are permitted.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		AndroidAPI api = launch();
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setLine1Number("01012345678");
		tm.setNetworkOperatorName("KT");
		tm.setDeviceId("356938035643809");
		tm.setSubscriberId("450081234567890");
		tm.setSimCountryIso("kr");
		tm.setNetworkCountryIso("jp");
		assertEquals("01012345678", api.GetPhoneNumber());
		assertEquals("KT", api.GetPhoneAgencyName());
		assertEquals("356938035643809", api.GetIMEI());
		assertEquals("450081234567890", api.GetIMSI());
		// Neither the SIM's "kr" nor the network's "jp": the upper-case "KR" comes from the ko-rKR
		// locale qualifier.
		assertEquals("KR", api.GetLocation());
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		// Only a ready SIM makes the country come from the SIM; absent and unknown states both
		// fall back to the network country.
		assertEquals("kr", api.GetCountry());
		tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("jp", api.GetCountry());
		tm.setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
		assertEquals("jp", api.GetCountry());
	}

	@Test
	public void wifiMacAndBuildFacts() {
		AndroidAPI api = launch();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
		assertEquals("0a:1b:2c:3d:4e:5f", api.GetMacAddress());
		ShadowBuild.setManufacturer("maker");
		ShadowBuild.setModel("model");
		ShadowBuild.setProduct("product");
		ShadowBuild.setBrand("brand");
		ShadowBuild.setDevice("device");
		ShadowBuild.setVersionCodename("codename");
		// BASE_OS is not set here, so the expected value is whatever the shadowed Build already
		// holds.
		assertEquals(Arrays.asList(Build.VERSION.BASE_OS, "maker", "model", "product", "brand", "device", "codename"),
				Arrays.asList(api.GetOSVersion(), api.GetManufacturer(), api.GetModelName(), api.GetProductName(),
						api.GetBrandName(), api.GetDeviceName(), api.GetVersionCodeName()));
		// The activity is passed as its own context; these plain Build values must not be read as
		// an emulator.
		assertFalse(api.isEmulator(api) || api.isEmulatorTest());
	}
}
