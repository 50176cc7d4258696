package com.bravatia.lordofstage.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.messaging.MessageForwardingService;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class AndroidAPI extends MessagingUnityPlayerActivity {
	private int MEGABYTE = (1024 * 1024);
	public final int INET4ADDRESS = 1;
	public final int INET6ADDRESS = 2;
	private String _android_id = "";

	protected void onCreate(Bundle savedInstanceState) {
		// Any player instance still held is shut down and cleared before the base onCreate runs,
		// so the base setup starts with this field null.
		if (mUnityPlayer != null) {
			mUnityPlayer.quit();
			mUnityPlayer = null;
		}
		super.onCreate(savedInstanceState);
		
		// Read once here, so GetDeviceID returns "" if it is called before onCreate.
		_android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}	
	
    @Override
	protected void onNewIntent(Intent intent) {
		// Extras are forwarded to the messaging service under the receive action. setIntent is not
		// called, so getIntent() still returns the launching intent.
		Intent msgIntent = new Intent( this, MessageForwardingService.class );
		msgIntent.setAction( "com.google.android.c2dm.intent.RECEIVE" );
		msgIntent.putExtras( intent );
		startService( msgIntent );
	}
    
	public String GetDeviceID() {
		return _android_id;
	}
	
	public String GetPackageName() {
		return getPackageName();
	}
	
	public long GetAppMemory() {
		Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
		Debug.getMemoryInfo(memInfo);
		// getTotalPss is in kilobytes, so this yields whole megabytes, truncated. For example,
		// 153,700 kB gives 150.
		return memInfo.getTotalPss()/1024; 
	}
	
	/**
	 * 응용 프로그램 버전 표시
	 * 
	 * @return String
	 * */
	String GetAppVersion() {
	    // Stays "" if the package lookup throws.
	    String Version = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    Version = packageInfo.versionName;
		}
		catch (Exception e) {
		}
	    
	    return Version;
	}	    
	
	/**
	 * WiFi 접속 상태 표시
	 * 
	 * @return boolean
	 * */
	public boolean IsWifiConnect() {
		ConnectivityManager connectMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		 
		boolean result = false;
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			// Only a WiFi network counts, and a connection still being set up already counts as
			// true.
			result = info.isConnectedOrConnecting();
		}
		 
		return result;
	}

	/**
	 * 에뮬레이터 동작 테스트 (항상 false)
	 * 
	 * @return false
	 * */
	public boolean isEmulator(Activity activity) {
	    return false;
	}
	
	public boolean isEmulatorTest() {
		return false;
	}
	
	/**
	 * 루트 디렉토리 얻기
	 * 
	 * @return File path String
	 * */
	public String GetRootDir()
	{
		return Environment.getExternalStorageDirectory().getPath(); 
	}
	
	/**
	 * 인터넷 접속 상태 확인
	 * 
	 * @return boolean
	 * */
	public boolean checkInternetConnection() {
		ConnectivityManager conManager = 
        (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
    	
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
    	
    	// Unlike IsWifiConnect, this accepts any network type but requires a completed connection.
    	if( networkInfo != null && networkInfo.isAvailable() 
        	&& networkInfo.isConnected() ) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * SD 카드 남은 크기를 반환하는 함수
	 * 
	 * @return 남은 크기(MB), 실패 시 -1
	 * */
	public long GetSDCardCapacity() {
		// Stays -1 when StatFs or restat throws, which tells callers the size is unknown.
		long megAvailable = -1;

        try
        {
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                stat.restat(Environment.getExternalStorageDirectory().getPath());
                // The block count is widened to long before multiplying, because an int product
                // would overflow. For example, 2,000,000 blocks times 4096 bytes is 8,192,000,000
                // bytes, and dividing by 1,048,576 gives 7812 MB.
                megAvailable = ((long) stat.getAvailableBlocks() * stat.getBlockSize())/MEGABYTE;
        }
        catch(Exception e)
        {
                e.printStackTrace();
        }

        return megAvailable;
	}
	
	/**
	 * 전화번호 불러오기
	 * 
	 * @return 전화번호
	 * */
	public String GetPhoneNumber(){
		TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);   
        return phoneMgr.getLine1Number();
	}

	/**
	 * 폰통신사 이름
	 * 
	 * @return 통신사 이름
	 * */
	public String GetPhoneAgencyName(){
	    TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);   
	    return phoneMgr.getNetworkOperatorName();
	}
	
	/**
	 * 단말 고유 값(IMEI)을 얻습니다.
	 * 
	 * @return 단말 고유 값
	 * */
	public String GetIMEI(){
	    TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);   
	    return phoneMgr.getDeviceId();
	}	
	
	/**
	 * SIM카드에 할당된 번호 고유 값
	 * 
	 * @return SIM카드에 할당된 번호 고유 값
	 * */
	public String GetIMSI(){
	    TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);   
	    return phoneMgr.getSubscriberId();
	}	
	
    /**
     * IP Address 얻기
     * 
     * @param  inet_type INET4ADDRESS 또는 INET6ADDRESS
     * @return string
     */
	public String GetIPAddress(int inet_type) {
    	try {
    		// Returns the first non-loopback address of the requested family in interface order.
    		// It returns null if none matches, if inet_type is neither 1 nor 2, or if enumeration
    		// throws.
    		for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
    			NetworkInterface neti = en.nextElement();
    			for (Enumeration<InetAddress> enumIpAddr = neti.getInetAddresses(); enumIpAddr.hasMoreElements();) {
    				InetAddress inetAddress = enumIpAddr.nextElement();
    				if (!inetAddress.isLoopbackAddress()) {
						switch(inet_type) {
							// These labels compile only because INET4ADDRESS and INET6ADDRESS are
							// final and set from constants, so keep them that way.
							case INET4ADDRESS:
								if (inetAddress instanceof Inet4Address) {
									return inetAddress.getHostAddress();
								}
								break;
							case INET6ADDRESS:
								if (inetAddress instanceof Inet6Address) {
									return inetAddress.getHostAddress();
								}
								break;
						}
	                }
    			}
    		}
    	} catch (Exception ex) {}
    	return null;
	}
	
	/**
	 * 국가 코드값을 가져옴
	 * 
	 * @return 국가 코드값
	 * */
	public String GetCountry() {
		TelephonyManager phoneMgr=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// With the SIM state unknown or absent, the network's country is used. Otherwise the SIM's
		// country is used.
		if (phoneMgr.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
			return phoneMgr.getNetworkCountryIso();	
		} else if (phoneMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			return phoneMgr.getNetworkCountryIso();	
		}
		return phoneMgr.getSimCountryIso();
	}	
	
	/**
	 * 유저의 지역 정보
	 * 
	 * @return 지역 정보 코드값
	 * */
	public String GetLocation() {
		Locale systemLocale;
		// API 24 and later read the first entry of the locale list. Older levels read the single
		// locale field.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			systemLocale = getResources().getConfiguration().getLocales().get(0);
		}else{
			systemLocale = getResources().getConfiguration().locale;
		}
		return systemLocale.getCountry();
	}
	
	/**
	 * 맥어드레스
	 * 
	 * @return 맥어드레스
	 * */
	public String GetMacAddress() {
		WifiManager manager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * 운영체제 버전
	 * 
	 * @return 운영체제 버전 (23 미만은 Android API 버전)
	 * */
	public String GetOSVersion() {
        String OSversion;

        // From API 23 this returns the BASE_OS string, which may be empty. Below that it returns
        // the SDK number as text, such as "22".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            OSversion = android.os.Build.VERSION.BASE_OS;
        else    
            OSversion = Integer.toString(android.os.Build.VERSION.SDK_INT);
        
        return OSversion;
	}
	
	/**
	 * 제조사 이름
	 * 
	 * @return 제조사 이름
	 * */
	public String GetManufacturer(){
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * 디바이스 모델명
	 * 
	 * @return 디바이스 모델명
	 * */
	public String GetModelName(){
		return android.os.Build.MODEL;
	}

	
	/**
	 * 단말 제품명
	 * 
	 * @return 단말 제품명
	 * */
	public String GetProductName(){
		return android.os.Build.PRODUCT;
	}

	
	/**
	 * 단말 브랜드명
	 * 
	 * @return 단말 브랜드명
	 * */
	public String GetBrandName(){
		return android.os.Build.BRAND;
	}
	
	/**
	 * 기기 코드명
	 * 
	 * @return 기기 코드명
	 * */
	public String GetDeviceName(){
		return android.os.Build.DEVICE;
	}
	
	/**
	 * Android 코드명
	 * 
	 * @return Android 코드명
	 * */
	public String GetVersionCodeName(){
		return android.os.Build.VERSION.CODENAME;
	}
}
