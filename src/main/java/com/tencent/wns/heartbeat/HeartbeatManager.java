/*
 * Decides whether to send a heartbeat and queues it on a caller-supplied Handler. A singleton
 * holds a replaceable strategy that approves each scene. Before posting, a wake lock is taken when
 * the app is in the background. The posted task ensures B2 login, sends the heartbeat for the
 * account, may restart the alarm period, then releases the wake lock.
 */
package com.tencent.wns.heartbeat;

import android.os.Handler;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.AbstractBizServant;
import com.tencent.wns.service.WakeLockManager;
import com.tencent.wns.service.WnsAlarm;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.session.SessionManager;

/**
 * 1、根据业务需求，提供心跳的策略－不同场景心跳的时间是否重置。 2、提供WakeLock。 3、检查B2是否登录。
 * 
 */
public class HeartbeatManager {

	public static final String TAG = "HeartbeatManager";
	private static HeartbeatManager instance = new HeartbeatManager();
	
	/**
	 * Starts as the factory default; sendHeartbeat throws IllegalStateException if setStrategy has
	 * made it null.
	 */
	HeartbeatStrategy strategy = StrategyFactory.getDefaultHeartbeatStrategy();
	
	public static HeartbeatManager getInstance() {
		return instance;
	}

	/**
	 * 设置心跳逻辑。
	 * @param strategy
	 */
	public void setStrategy(HeartbeatStrategy strategy){
		this.strategy = strategy;
	}
	
	/**
	 * Returns true only when the strategy allows the scene and the task was posted; otherwise
	 * nothing is queued.
	 */
	public boolean sendHeartbeat(final byte scene, final Handler handler, final AbstractBizServant bizServant){
		if(strategy == null)
			throw new IllegalStateException("must set strategy  first");
		
		// 如果策略判断不能发心跳，则直接退出。否则心跳加入Handler队列的队首。
		boolean ret = false;
		if(strategy.canSendHB(scene)){
			ret = sendHB(scene, handler, bizServant);
		}else{
			WnsLog.i(TAG, "cant't send heartbeat scene=" + scene + ", strategy=" + strategy);
		}
		
		return ret;
	}
	
	private boolean sendHB(final byte scene, final Handler handler, final AbstractBizServant bizServant){
		// Stays -1 in the foreground, where no wake lock is acquired.
		int wakelockSeq = -1;
		if(!WnsGlobal.isForeground()){
			wakelockSeq = WakeLockManager.getInstance().acquire(Global.getApplicationContext());
		}

		// Posted at the front so it runs before messages already queued.
		handler.postAtFrontOfQueue(new Heartbeat(scene, bizServant, wakelockSeq));
		
		return true;
	}
	
	final void resetHBPeriod(){
		WnsLog.w(TAG, "reset heartbeat period");
		WnsAlarm.start();
	}
	
    public class Heartbeat implements Runnable {

    	byte scene = 3;
    	AbstractBizServant bizServant;
    	int wakelockSeq;
    	
        public Heartbeat(byte scene, AbstractBizServant bizServant, int wakelockSeq) {
            this.scene = scene;
            this.bizServant = bizServant;
            this.wakelockSeq = wakelockSeq;
        }

        @Override
        public void run() {
        	bizServant.ensureB2Login();

            SessionManager.Instance().sendHeartBeat(bizServant.getAccountUin(), scene);
            
            // Reads the manager's current strategy when the task runs, not the one that approved
            // the send.
            if(strategy.enableResetHBPeriod(scene)){
            	resetHBPeriod();
            }
            
            // Released last so the device stays awake through the send and alarm reset.
            WakeLockManager.getInstance().release(wakelockSeq);
            
        }
    }

}
