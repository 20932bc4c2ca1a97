package com.tencent.wns.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.IpInfoManager;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.WnsGlobal$RuntimeState;
import com.tencent.wns.speedtest.ScoreTest;
import com.tencent.wns.speedtest.SpeedTest;
import com.tencent.wns.speedtest.ThirdPartySpeedTest;

import java.util.Iterator;

class SessionManager$SessionMgrHandler extends Handler {
	/**
	 * Messages run one at a time on the given looper's thread, so these branches never run
	 * concurrently with each other.
	 */
	SessionManager$SessionMgrHandler(SessionManager sessionmanager,Looper looper) {
		super(looper);
		sessionManager = sessionmanager;
	}

	public final void handleMessage(Message msg) {
		// Never reassigned, so every use of flag passes true.
		boolean flag = true;
		
		switch (msg.what) {
		default:
			WnsLog.e("SessionManager", (new StringBuilder()).append("handleMessage unknown msgid = ").append(msg.what).toString());
			break;
		case 1:		//MSG_TYPE_SESSION_OPEN_SUCCESS
			Session session1 = (Session) msg.obj;
			// An abandoned session is removed from the list and closed, whatever the open result.
			if (sessionManager.isAbandonSession(session1)) {
				WnsLog.w("SessionManager","handleMessage MSG_TYPE_OPEN_SESSION_SUCCESS is AbandonSession");
				sessionManager.mAbandonSessionList.remove(session1);
				session1.close();
			} else {
				if (sessionManager.isTryingSession(session1)
						|| session1 == sessionManager.mMasterSession
						|| session1 == sessionManager.mSlaverSession
						|| session1 == sessionManager.mTempSession) {

					if (session1 == sessionManager.mMasterSession) {
						sessionManager.onMasterSessionUpdate();
					}
					
					// The flag is read before updateSession, which may change mNeedReopenSession.
					// Cached requests are flushed only if no reopen was pending before this
					// session was applied.
					boolean flag1 = sessionManager.mNeedReopenSession;
					sessionManager.updateSession(session1, msg.arg1);
					if (!flag1) {
						sessionManager.sendCacheRequest();
					}
				} else {
					// A TCP trial session that opens is adopted through updateSession and leaves
					// the trial list.
					if (sessionManager.mTryTcpSessionList.contains(session1)) {
						sessionManager.updateSession(session1, msg.arg1);
						sessionManager.mTryTcpSessionList.remove(session1);
					} else {
						session1.close();
						WnsLog.e("SessionManager",
								"handleMessage MSG_TYPE_OPEN_SESSION_SUCCESS is unknown session");
					}
				}
			}
			break;

		case 2:		//MSG_SESSION_FAIL
			Session session = (Session) msg.obj;
			if (sessionManager.isAbandonSession(session)) {
				WnsLog.w("SessionManager",
						"handleMessage MSG_TYPE_OPEN_SESSION_FAIL is AbandonSession");
				sessionManager.mAbandonSessionList.remove(session);
				session.close();
			} else {
				if (session == sessionManager.mMasterSession) {
					WnsLog.w(
							"SessionManager",
							(new StringBuilder())
									.append("handleMessage MSG_TYPE_OPEN_SESSION_FAIL is mMasterSession,mState = ")
									.append(sessionManager.mState).toString());
					if (sessionManager.mState == 4) {
						sessionManager.mMasterSession.close();
						// The slave is promoted and its slot cleared, so one session never
						// occupies both slots.
						sessionManager.setMasterSession(sessionManager.mSlaverSession);
						sessionManager.mSlaverSession = null;
						sessionManager.setState(3);
						sessionManager.mListener.onNewSession();
					} else {
						sessionManager.setState(0);
						sessionManager.mMasterSession.close();
						sessionManager.setMasterSession(null);
						
						// Reopen right away only if requests are waiting and the network is
						// available. Otherwise stay closed until something else opens.
						if (!sessionManager.mCacheRequest.isEmpty()
								&& NetworkDash.isAvailable()) {
							sessionManager.internalOpen();
						}
					}
				} else {
					if (session == sessionManager.mSlaverSession) {
						WnsLog.w(
								"SessionManager",
								(new StringBuilder())
										.append("handleMessage MSG_TYPE_OPEN_SESSION_FAIL is mSlaverSession,mState = ")
										.append(sessionManager.mState).toString());
						sessionManager.mSlaverSession.close();
						sessionManager.mSlaverSession = null;
						if (sessionManager.mState == 4) {
							sessionManager.setState(3);				//保持Online状态
						} else if (sessionManager.mState == 5
								&& sessionManager.mMasterSession == null) {
							sessionManager.internalOpen();
						}
						// This break skips the trying-session check, so a failed slave never
						// advances the server profile. A failed temp session falls through to that
						// check.
						break;
					} else if (session == sessionManager.mTempSession) {
						WnsLog.w(
								"SessionManager",
								(new StringBuilder())
										.append("handleMessage MSG_TYPE_OPEN_SESSION_FAIL is mTempSession,mState = ")
										.append(sessionManager.mState).toString());
						sessionManager.mTempSession.close();
						sessionManager.mTempSession = null;
						if (sessionManager.mState == 2) {
							sessionManager.setState(1);
						}
					}
					if (sessionManager.isTryingSession(session)) {
						WnsLog.w(
								"SessionManager",
								(new StringBuilder())
										.append("handleMessage MSG_TYPE_OPEN_SESSION_FAIL is isTryingSession,mState = ")
										.append(sessionManager.mState).toString());
						sessionManager.getNextServerProfile(session,msg.arg1);
					} else {
						WnsLog.e("SessionManager","handleMessage MSG_TYPE_OPEN_SESSION_FAIL is unknown session");
						session.close();
					}
				}
			}
			break;

		case 3:
			sessionManager.internalOpen();
			break;

		case 4:		//MSG_CHECK_REQUEST_TIMEOUT
			sessionManager.checkAbandonSession();
			sessionManager.checkCacheRequestTimeout();
			Iterator iterator;

			if (sessionManager.mTempSession != null)
				sessionManager.mTempSession.checkRequestsTimeout();
			if (sessionManager.mMasterSession != null)
				sessionManager.mMasterSession.checkRequestsTimeout();
			if (sessionManager.mSlaverSession != null)
				sessionManager.mSlaverSession.checkRequestsTimeout();
			
			iterator = sessionManager.mTryingSessionList.iterator();
			while (iterator.hasNext()) {
				Session session2 = (Session) iterator.next();
				if (session2 != null)
					session2.checkRequestsTimeout();
			}
			iterator = sessionManager.mAbandonSessionList.iterator();
			while (iterator.hasNext()) {
				Session session5 = (Session) iterator.next();
				if (session5 != null)
					session5.checkRequestsTimeout();
			}

			sessionManager.acquireWakeLockInBackGround();
			Session session4 = sessionManager.getSession();
			if (session4 != null && session4.isNoRequest() && sessionManager.mIsNeedBackGroudReset) {
				sessionManager.internalOpen();
				// Cleared after reopening, so the background reset happens once until the flag is
				// set again.
				sessionManager.mIsNeedBackGroudReset = false;
			} else if (sessionManager.mSlaverSession != null && sessionManager.mSlaverSession.getLastReqTime() > 0L) {
				// Example: with the default 180000 ms, a slave whose last request was 200000 ms
				// ago is abandoned.
				long l = System.currentTimeMillis() - sessionManager.mSlaverSession.getLastReqTime();
				long l1 = ConfigManager.getInstance().getSetting().getLong("HeartbeatTime",
								180000L);
				if (l >= l1) {
					WnsLog.w("SessionManager",
							(new StringBuilder())
									.append("slave session idle for ")
									.append(l).append(" ms ,so abandon it")
									.toString());
					sessionManager.abandonSlave();		//如果slave客户端闲置时间长了。。。
				}
			}
			// The timer is re-armed only here. Any early break in this case would stop the
			// periodic timeout checks.
			sessionManager.startTimer();
			break;

		case 5:		//MSG_TYPE_MSG_RESPONSE
			// arg1 selects the payload type: 0 is a Request and 1 is a TlvResponse. Other values
			// are ignored.
			int i = msg.arg1;
			if (sessionManager.responseManager != null) {
				if (i == 0) {
					Request req = (Request) msg.obj;
					sessionManager.responseManager.handleResponse(req);
				} else if (i == 1) {
					TlvResponse tlvRes = (TlvResponse) msg.obj;
					if (tlvRes != null){
						sessionManager.responseManager.handleTlvResponse(tlvRes.getRequest(), tlvRes.isLast(), tlvRes.tlvBuf());
					}
				}

			}
			break;

		case 6:		//MSG_SESSION_ERROR
			Session session9 = (Session) msg.obj;
			int reason = msg.arg1;
			WnsLog.e("SessionManager", (new StringBuilder()).append("MSG_TYPE_SESSION_ERROR reason = ").append(reason).toString());
			// 562 is reported to the listener and returns without reopening or closing the
			// session.
			if (reason == 562) {
				if (sessionManager.mListener != null) {
					sessionManager.mListener.onError(562, null, null);
				}
				break;
			}
			if (session9 == sessionManager.mMasterSession) {
				AccessCollector.getInstance().setClientIP(null);
			}
			// Reopen on the same server profile only when the network is up and the app is in the
			// foreground or the session still has requests. Otherwise close all sessions.
			if (NetworkDash.isAvailable() && (sessionManager.mRunTimeState == WnsGlobal$RuntimeState.Foreground || !session9.isNoRequest())) {
				
				sessionManager.startOpenSessionStatistic();
				session9.openSession(sessionManager.mUin, session9.getServerProfile(), flag);
				
			} else {
				sessionManager.internalClose();
			}
			break;

		case 7:		//MSG_SCORE_TEST
			IpInfoManager ipInfoManager = ConfigManager.getInstance().getIpInfoManager();
			if (ipInfoManager != null) {
				SpeedTest.getInstance().start(sessionManager.mUin,ipInfoManager.getOperatorType());
			}
			if (sessionManager.mIsNeedSoreIP) {		//测试服务器
				// Cleared before starting, so one request triggers at most one score test even if
				// it throws.
				sessionManager.mIsNeedSoreIP = false;
				try {
					(new ScoreTest()).start(sessionManager.mUin);
				} catch (Exception exception) {
					WnsLog.e("SessionManager", " ScoreTes error", exception);
				}
			}
			break;

		case 8:
			sessionManager.internalClose();
			sessionManager.mListener.onError(msg.arg1, msg.getData().getString("ERROR_MSG"), msg.obj);
			break;

		case 9:			//MSG_TYPE_CACHE_REQUEST
			Request request4 = (Request) msg.obj;
			if (request4 != null)
				sessionManager.mCacheRequest.add(request4);
			break;

		case 10:
			sessionManager.releaseWakeLock();
			break;

		case 11:
			sessionManager.openSessionTimeoutStatisic();
			break;
		case 12:
			int i5 = msg.arg1;
			 // Both 0 and 548 count as a successful heartbeat. arg2 carries the session number the
			 // heartbeat was sent on.
			 if(i5 == 548 || i5 == 0){
				 if (sessionManager.mState == 5) {
						
						WnsLog.w("SessionManager",	"send heartbeat success under detect_seesion_state");
						sessionManager.setState(3);
						sessionManager.exitPowerSavingStatistic(551);
						sessionManager.mRequestNum = 0L;
						sessionManager.sendCacheRequest();
					}
					sessionManager.mIsNeedResendHeartBeat = flag;
					if(sessionManager.mMasterSession != null){
						// A reply from another session, after the master's first heartbeat is
						// already back, makes the listener send on the master again.
						if(sessionManager.mMasterSession.getSessionNO() !=msg.arg2  &&sessionManager.mMasterSession.isFirstHBBack()){
							if(sessionManager.mListener != null){
								WnsLog.i("SessionManager","heartbeat back but its not on master session ,and master session hb has  back, send hb via master session again");
								sessionManager.mListener.onNewSession();
							}
						}else if(sessionManager.mMasterSession.getSessionNO() == msg.arg2 
								&&!sessionManager.mMasterSession.isFirstHBBack()){
							WnsLog.i("SessionManager","first heartbeat on session no:"+sessionManager.mMasterSession.getSessionNO()+" back");
							sessionManager.mMasterSession.setFirstHBBack(flag);
						}
					}
			 }else{
				if (sessionManager.mState == 5) {
					WnsLog.w("SessionManager","send heartbeat fail under detect_seesion_state");
					// The master is parked on the abandon list rather than closed, so any later
					// open result for it takes the abandon branch and is closed there.
					sessionManager.mAbandonSessionList.add(sessionManager.mMasterSession);
					sessionManager.setMasterSession(null);
					if (sessionManager.mSlaverSession == null) {
						sessionManager.internalOpen();
					}
					sessionManager.exitPowerSavingStatistic(553);
				}
				
				if (sessionManager.mRunTimeState != WnsGlobal$RuntimeState.Foreground && i5 == 515 ) {
					// mIsNeedResendHeartBeat alternates. The first background failure with 515
					// retries opening after 1 s. The next one closes everything and sets the flag
					// back to true. A successful heartbeat also resets it to true.
					if (sessionManager.mIsNeedResendHeartBeat) {
						WnsLog.w("SessionManager",
								"send heartbeat fail,so try once again");
						sessionManager.mIsNeedResendHeartBeat = false;
						if (NetworkDash.isAvailable()) {
							sendMessageDelayed(obtainMessage(3), 1000L);		//延迟打开Session！！！
						}
					} else {
						WnsLog.w("SessionManager",
								"send heartbeat fail,so close session");
						sessionManager.mIsNeedResendHeartBeat = true;
						sessionManager.internalClose();
						break;
					}
				}
			 }
			break;

		case 13:	//MSG_TYPE_TOO_MANY_REQUEST
			WnsLog.w("SessionManager", "server is overload!!!");
			// Removing any queued 14 before posting a new one means repeated overload notices push
			// the 30 s deadline back instead of stacking several closes.
			removeMessages(14);
			sendEmptyMessageDelayed(14, 30000L);	//发送30s超时信号
			break;
		case 14:
			WnsLog.w("SessionManager", "overload more than 30s,so close sessions");
			sessionManager.internalClose();
			break;
		case 15:
			ThirdPartySpeedTest.getInstance().start();
			break;
		}
	}

	final SessionManager sessionManager;
}
