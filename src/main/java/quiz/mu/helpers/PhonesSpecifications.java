/*
 * Gathers device facts once in the constructor and serialises them into a query-string fragment.
 * The constructor stores the context, telephony service and display metrics, then fills the four
 * string fields. buildReuquestDeviceInfo only concatenates those fields, so it relies on that
 * construction step having run. The device id is a UUID derived from ANDROID_ID, or from the Wi-Fi
 * MAC address when ANDROID_ID is null or empty.
 */
package quiz.mu.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.UUID;

public class PhonesSpecifications { 
	private String WinHeight;
	private String WinWidth;
	private String DeviceInf;
	private String OSVer;
	DisplayMetrics metrics;
	TelephonyManager tm;
	Context mCont;
	
	public PhonesSpecifications(Context cont, DisplayMetrics met)
	{
		mCont = cont;
		tm = (TelephonyManager) mCont.getSystemService(mCont.TELEPHONY_SERVICE);
		metrics = met;
		// All fields are populated here, and nothing refreshes them later. A rotation or an OS
		// update after construction is not reflected.
		GettingAllSpecifications(cont);
	}
	
	
	private void GettingAllSpecifications(Context cont)
	{
		// Whether a telephony service is available decides whether an id is computed. Without it
		// the id is a single space.
		if (tm != null)
		{
			cont.getPackageManager();
			DeviceInf = getDeviceIdFromMac(cont);
		}
		else
			DeviceInf = " ";
		Log.v("DEVICEINF", DeviceInf);
		GetOSinform();
		GetScreenSpecifications();
	}


	private void GetScreenSpecifications() {
		// Raw pixel sizes from the supplied metrics, stored as decimal strings ready for the
		// query.
		WinHeight = Integer.toString(metrics.heightPixels);
		WinWidth = Integer.toString(metrics.widthPixels);
	}


	private void GetOSinform() {
		OSVer = Build.VERSION.RELEASE;
	}


	public String buildReuquestDeviceInfo() {
		// Example result: "&appcode=<uuid>&os=android&ver=7.0&width=1080&height=1920". It starts
		// with '&', so it is meant to be appended to an existing query.
		return "&appcode=" + DeviceInf + "&os=android&ver=" + OSVer + "&width="+WinWidth+"&height="+WinHeight;
	}
	
	private String getDeviceIdFromMac (Context activ) {
        ContentResolver resolver = activ.getContentResolver();
        String id = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        if (null != id && !id.isEmpty()) {
            // nameUUIDFromBytes builds a name-based (MD5, version 3) UUID. The same ANDROID_ID
            // therefore always maps to the same id.
            id = UUID.nameUUIDFromBytes(id.getBytes()).toString();
        } else {
            WifiManager wifiMan = (WifiManager) activ.getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String macAddr = wifiInf.getMacAddress();
            id = UUID.nameUUIDFromBytes(macAddr.getBytes()).toString();
        }        
        return id;
	}
}
