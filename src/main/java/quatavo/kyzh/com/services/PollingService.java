/*
 * Runs a background thread that reports the user's online status to the server every five minutes
 * while ServiceFlags.running is true. Each start command replaces the stored uid and sessionid
 * used by later requests, and a new thread starts only when none is alive. Destroying the service
 * interrupts the thread.
 */
package quatavo.kyzh.com.services;

import app.http.HttpClient;
import quatavo.kyzh.com.config.BaseUrlHolder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class PollingService extends Service{
	private String userId;//用户ID
	private String sessionId;//sessionID
	private PollingThread pollingThread;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("result", "\ufffd\ufffd\u046f\ufffd\ufffd\ufffd\ud987\udef4\ufffd\ufffd\ufffdonCreate");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pollingThread != null) pollingThread.interrupt();
		Log.i("result", "\ufffd\ufffd\u046f\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("result", "onStart");
		// A null intent leaves the stored ids and the thread unchanged.
		if (intent == null) return;
		userId=intent.getStringExtra("uid");
		sessionId=intent.getStringExtra("sessionid");
		if (pollingThread == null || !pollingThread.isAlive()) {
			pollingThread = new PollingThread();
			pollingThread.start();
		}
	}

	// 每5分钟向服务器报告一次在线状态
	class PollingThread extends Thread {
		@Override
		public void run() {
			// The flag is checked once per cycle, so clearing it stops polling only after the
			// current sleep and its request.
			while(ServiceFlags.running){
				Log.e("servies", "在线");
				try {
					// 1000 * 60 * 5 = 300000 ms, five minutes.
					Thread.sleep(1000 * 60 * 5);
				} catch (Exception e) {
					e.printStackTrace();
					// An interrupt from onDestroy ends the thread here.
					return;
				}				
				try {
					HttpClient
							.get()
							.url(BaseUrlHolder.getBaseUrl() + "/?ct=login&ac=success&uid="+userId+"&sessionid="+sessionId)
							.addParams("uid", userId)
							.addParams("sessionid", sessionId)
							.build()
							.execute();

				} catch (IOException e) {
					// A failed request is only logged; the next cycle tries again.
					e.printStackTrace();
				}
			}			
		}
	}
}
