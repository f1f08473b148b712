/*
 * Runs as a started service that asks the GPS provider for location updates. On each new fix it
 * sends the employee id, longitude and latitude to ServerUrl.UpdateEmployeeAddress as a GET
 * request on a fresh thread. onStartCommand sets both the id and the listener before any fix can
 * arrive. onDestroy unregisters the listener so updates stop once the service is gone.
 */
package com.example.changemoney.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import com.example.changemoney.bean.GpsBean;
import com.example.changemoney.utils.HttpUtils;
import com.example.changemoney.utils.ServerUrl;

/**
 * 后台定位服务：位置变化时把师傅的经纬度上报给服务器
 */
public class MyService extends Service implements LocationListener {

	private int shiFuID;

	private LocationManager locationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Falls back to 10 when the extra is missing. Returning START_REDELIVER_INTENT makes
		// Android restart a killed service with this same intent, so the id is read again.
		shiFuID = intent.getIntExtra("ShiFuID", 10);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Asks for updates at least 60000 ms apart, with a minimum distance of 0, and delivers
		// them to this service's onLocationChanged.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, this);
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onLocationChanged(Location location) {
		GpsBean gpsBean = new GpsBean();
		gpsBean.lng = location.getLongitude();
		gpsBean.lat = location.getLatitude();
		// Example: id 1001 at longitude 116.4 and latitude 39.9 appends ?a=1001&B=116.4&C=39.9 to
		// the address, which is the request LocationTest waits for.
		final HttpUtils httpUtils = new HttpUtils(ServerUrl.UpdateEmployeeAddress + "?a="
				+ shiFuID + "&B=" + gpsBean.lng + "&C=" + gpsBean.lat);
		// Android forbids network access on the main thread, which is where these callbacks
		// arrive. The GET therefore runs on its own thread, and a failure is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					httpUtils.doGet();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}
}
