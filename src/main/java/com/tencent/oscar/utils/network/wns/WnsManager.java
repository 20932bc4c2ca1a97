/*
 * Singleton that starts the shared WnsClient service and forwards push payloads to registered
 * listeners. init calls startWns, which adds the observer, starts the service and daemon, and
 * restores the saved environment. A native exception there is logged, not thrown. applyDebugIp
 * sets or clears the client's debug address according to the build type. Listeners are kept in an
 * unsynchronized HashSet, so each is held at most once and dispatch order is unspecified.
 */
package com.tencent.oscar.utils.network.wns;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.base.os.Native;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.config.BuildEnv;
import com.tencent.oscar.utils.network.PushListener;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsObserver;
import com.tencent.wns.data.Option;

import java.util.HashSet;

public class WnsManager {

    final static String TAG = WnsManager.class.getSimpleName();
    private volatile boolean initialized = false;
    private HashSet<PushListener> listeners = new HashSet<PushListener>();

    private WnsObserver observer;

    private WnsClient wnsClient;
    /**
     * Created eagerly when the class loads, so the constructor's observer and client lookup run
     * then. The cached wnsClient field holds whatever the holder returned at that moment.
     * startWns, applyDebugIp and isServiceAvailable ask the holder again.
     */
    private static WnsManager instance = new WnsManager();

    private WnsManager() {
        observer  = new WnsObserverAdapter(this);
        wnsClient  = WnsClientHolder.getInstance().getWnsClient();
    }

    public static WnsManager getInstance() {
        return instance;
    }

	public void init(Context context) {
        try {
			startWns(context);
        } catch (Native.NativeException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

	private boolean startWns(Context context) {
        Logger.debug(TAG, "startWns(): start");
        WnsClient wnsClient = WnsClientHolder.getInstance().getWnsClient();
        wnsClient.addObserver(observer);
        // init ignores the boolean returned by startService, which this method passes back.
        boolean started = WnsClientHolder.getInstance().getWnsClient().startService(new ServiceStartListener(this));
        WnsClientHolder.getInstance().getWnsClient().startDaemon();
        WnsEnvironmentSwitcher.getInstance().restoreSavedEnvironment(context);
        return  started;
	}

	public void applyDebugIp() {
	    switch (BuildEnv.current) {
	    case BuildEnv.DEBUG:
	        // In a debug build the DEBUG_IP and DEBUG_IP_PORT options take priority. Only when
	        // both are empty is a JSON map built with per-carrier mobile, wifi and default
	        // addresses. If either option is set, they are joined as "ip:port", e.g. "h" and
	        // "8080" give "h:8080", and an empty part leaves a bare colon.
	        String val = Option.getString("DEBUG_IP", "");
	        String ipPort = Option.getString("DEBUG_IP_PORT", "");
	        if (TextUtils.isEmpty(val) && TextUtils.isEmpty(ipPort)) {
	            StringBuilder sb = new StringBuilder();
	            sb.append("{");
	            sb.append("\"mobile\":");
	            sb.append("{");
	            // hasPort makes ":80" get appended only to a host without a colon, so a host
	            // written as "h:8080" keeps its own port.
	            sb.append("\"cmcc\":\"").append("203.0.113.13").append(hasPort("203.0.113.13") ? "" : ":80").append("\",");
	            sb.append("\"unicom\":\"").append("203.0.113.14").append(hasPort("203.0.113.14") ? "" : ":80").append("\",");
	            sb.append("\"telecom\":\"").append("203.0.113.12").append(hasPort("203.0.113.12") ? "" : ":80").append("\"");
	            sb.append("},");
	            sb.append("\"wifi\":\"").append("203.0.113.12").append(hasPort("203.0.113.12") ? "" : ":80") .append("\",");
                sb.append("\"default\":\"").append("203.0.113.12").append(hasPort("203.0.113.12") ? "" : ":80") .append("\"");
	            sb.append("}");
	            WnsClientHolder.getInstance().getWnsClient().setDebugIp(sb.toString());
	        } else {
	            WnsClientHolder.getInstance().getWnsClient().setDebugIp(val + ":" + ipPort);
	        }
	        break;
	    case BuildEnv.TEST:
	    case BuildEnv.RELEASE:
	        // Test and release builds clear the debug address with null. Any other BuildEnv value
	        // leaves it unchanged.
	        WnsClientHolder.getInstance().getWnsClient().setDebugIp(null);
	        break;
	    }

	}

	public boolean isServiceAvailable() {
        return WnsClientHolder.getInstance().getWnsClient().isServiceAvailable();
	}

	public synchronized void setInitialized(boolean b) {
	    this.initialized = b;
	}
	
	/**
	 * Power saving maps to the client's background mode: enable sets it to true and disable sets
	 * it to false.
	 */
	public void enablePowerSaving() {
	    Logger.info(TAG, "wns switch to powerSavingMode:true");
	    wnsClient.setBackgroundMode(true);
	}
	
	public void disablePowerSaving() {
	    Logger.info(TAG, "wns switch to powerSavingMode:false");
	    wnsClient.setBackgroundMode(false);
	} 
	

    public void setPushState(long uin, int flags) {
        // Push is switched on for the uin in every call, and only the flags vary.
        wnsClient.setPushState(uin, true, flags);
    }
	
	
	   public void addListener(PushListener listener) {
	        listeners.add(listener);
	    }

	    public void removeListener(PushListener listener) {
	        listeners.remove(listener);
	    }

	    /**
	     * Null entries are skipped, and every listener receives the same array reference.
	     */
	    public void dispatchPush(long time, byte[] data) {
	        for (PushListener l : listeners) {
	            if (l != null) {
	                l.onPush(time, data);
	            }
	        }
	    }
	    
	    public boolean isServiceAlive() {
	        return wnsClient.isServiceAlive();
	    }
	    
	    /**
	     * True only for a non-empty host containing a colon, e.g. "a:80" gives true, while "a" and
	     * null give false.
	     */
	    public static boolean hasPort(String host) {
	        return !TextUtils.isEmpty(host) && host.contains(":");
	    }
}
