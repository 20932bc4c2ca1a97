/*
 * Manages one account's work inside the service: login checks, push registration with timed
 * retries, heartbeats, pass-through requests, access-token renewal and delivery of incoming
 * pushes. Most work is posted to the bizInvoker handler thread, whose callback dispatches ticket
 * updates, lifetime accumulation and start reports. ensureB2Login, run from posted tasks, can
 * block that thread for up to 60 s while it waits for onB2LoginResult to notify SERVER_LOGIN_LOCK.
 * Result codes from heartbeats, B2 login and push registration all go through checkTicketExpired,
 * which either queues a ticket update or sets quaForbidden, after which many entry points return
 * early. The static factories build concrete subclasses from the semicolon-separated saved form or
 * from explicit arguments.
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.tencent.base.Global;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.access.ZZReportProxy;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.Error;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.PushData;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.PushRegisterRequest;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.export.EmptyService;
import com.tencent.wns.heartbeat.HeartbeatManager;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;
import com.tencent.wns.jce.QMF_SERVICE.TokenInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetTokenRsp;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.session.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractBizServant {

	/**
	 * Static, so it is shared by every instance in the process; onPushRegisterResult reads it to
	 * heartbeat with command 1 on the first successful registration and 2 after that.
	 */
	public static volatile boolean  PUSH_REGISTERED_BEFORE=false;
	
	//push.register失败后,若干次重试,重试时间如下
	private static final long[] PUSH_REG_DELAY = new long[]{0, 30 * 1000, 60 * 1000, -1};
	/**
	 * Index into PUSH_REG_DELAY for the next registerPushExec call: 0 runs at once, 1 waits 30 s,
	 * 2 waits 60 s, and 3 holds -1, which stops retrying; registerPush resets it to 0 only when
	 * forced.
	 */
	volatile int pushRegisterCount = 0;
	/**
	 * Option key whose counter onPushArrivedData raises by the number of received pushes, only
	 * while logcat output is enabled.
	 */
	private static final String TEST_PUSH_COUNT = "push_count_new";

	// Assistant Consts
	protected static final int CODE_LOGIN_CHECK = -1234567;

	/**
	 * Message codes handled by bizCallback on the biz thread; MSG_UPDATE_TICKETS carries the
	 * triggering result code in arg1.
	 */
	protected static final int MSG_UPDATE_TICKETS = 1024;
	protected static final int MSG_LIFETIME_UPDATE = 1025;
	protected static final int MSG_START_REPORT = 1026;

	/**
	 * setAccountUin replaces this with "Biz." plus the uin, so anything logged before that uses
	 * this default.
	 */
	protected String TAG = "Biz.X";

	/**
	 * checkTicketExpired calls this binder's logout when the forbidden result arrives.
	 */
	protected WnsBinder parent;
	protected String nameAccount;

	// token续期状态
	volatile RenewalToken renewalTokenState = RenewalToken.NotDone;
	/**
	 * Guests skip push registration, heartbeats and push delivery; changing it through setGuest
	 * from true to false starts a forced registration.
	 */
	protected boolean guest = false;
	protected volatile boolean pushEnabled = false;
	protected volatile int pushFlag = 0;
	protected volatile String xiaomiId = "";
	protected volatile String huaweiId = "";
	/**
	 * Stays 0 until setAccountUin; ensureB2Login does nothing for values below 10000.
	 */
	protected long accountUin = 0;
	// 是否从保存的实例恢复出来
	protected volatile boolean recovered = false;

	// B2Login 是否已完成
	protected volatile boolean b2LoginFinished = false;
	/**
	 * heartbeat only sends when this is Success, and the task queued by registerPush chooses its
	 * action from it.
	 */
	protected volatile PushRegState pushRegState = PushRegState.NotDone;
	
	//push.arg改变标志位
	volatile boolean pushArgChanged = false;

	// Important:Callback Variables
	protected final Object SERVER_LOGIN_LOCK = new Object();
	/**
	 * Collects the follow-up actions handed to checkTicketExpired; adding to it and checking
	 * updateTicketFinished both happen while holding this list's monitor.
	 */
	protected final List<Runnable> afterUpdateCallbacks = new ArrayList<Runnable>();
	/**
	 * While true, checkTicketExpired still adds callbacks but sends no MSG_UPDATE_TICKETS message.
	 */
	protected volatile boolean updateTicketFinished = false;

	// 最近一次push.register使用的场景
	volatile short lastRegPushScene = 0;

	//注册push动作
	Set<Runnable> pushRegisterRun = Collections.synchronizedSet(new HashSet());
	private static final long NOTIFY_CACHED_PUSH_INTERVAL = 1000 * 60 * 30;//半小时通知一次后台拉取push
	/**
	 * Wall-clock time of checkCachedPush's last empty onPushArrived call; starting at 0 makes the
	 * first check fire.
	 */
	private long lastNotifyCachedPushTIme = 0;

	/**
	 * Restores from a split saved string: fromSavedInstance fills the fields, and recovered is set
	 * before login so that login re-registers push with scene 3 for a non-guest account.
	 */
	public AbstractBizServant(WnsBinder servant, String[] savedFields) {
		setParent(servant);
		fromSavedInstance(savedFields);
		recovered = true;

		WnsLog.e(TAG, "Account Protection : " + Arrays.toString(savedFields));

		login();
	}

	/**
	 * The public non-saved constructors end here. Push flags are assigned directly rather than
	 * through setPushArgs, so no onPushArgsChanged registration starts; recovered is false from
	 * both public callers.
	 */
	private AbstractBizServant(WnsBinder servant, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag, boolean recovered) {
		setParent(servant);
		setNameAccount(nameAccount);
		setGuest(guest);
		this.pushEnabled = pushEnabled;
		this.pushFlag = pushFlag;
		this.recovered = recovered;

		login();
	}

	public AbstractBizServant(WnsBinder servant, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag) {
		this(servant, nameAccount, guest, pushEnabled, pushFlag, false);
	}

	/**
	 * Push starts disabled with flag 0, and the servant is never marked recovered.
	 */
	public AbstractBizServant(WnsBinder servant, String nameAccount, boolean guest) {
		this(servant, nameAccount, true, false, 0, false);
	}

	abstract protected boolean isVKeyAvaliable(String vKey);

	/**
	 * Runs on the biz thread from bizCallback for MSG_UPDATE_TICKETS, with the result code that
	 * checkTicketExpired placed in arg1.
	 */
	abstract protected void updateTicket(int result);

	/**
	 * Runs at the end of every constructor. A non-anonymous account always queues a ticket
	 * refresh, because CODE_LOGIN_CHECK is one of checkTicketExpired's expiry codes. Then a guest
	 * fetches configs, a recovered account re-registers push with scene 3, and cached pushes are
	 * re-sent because the first checkCachedPush call always fires.
	 */
	public void login() {
		if(!isAnonymous()) {
			//VKey Check
			checkTicketExpired(CODE_LOGIN_CHECK, new Runnable() {
						@Override
						public void run() {
							WnsLog.e(TAG, "VKey Protection : Refresh Ticket Finished, Let's work");
						}
					});
		}

		if(isGuest())  updateConfig();
		else if(recovered) registerPush(false, (short) 3);
		
		checkCachedPush();
		
		Global.getMta().setUin(accountUin);
	}

	// 透传请求
	public void transfer(final RemoteData.TransferArgs args, final IRemoteCallback callback) {

		// Everything runs on the biz thread, so a B2 login wait here delays later posted tasks.
		// Token renewal is only posted, not awaited, before sending. The listener turns each
		// outcome into a TransferResult bundle for the remote callback, and a RemoteException from
		// the caller is only logged.
		bizInvoker.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if(quaForbidden)  return;

						//双Token模式下，检查下B2Ticket过期否
						if(!isAnonymous()) ensureB2Login();

						checkTokenExpiredAndUpdate(args.getAccountUin(), false);
						
						sendTransferData(args.getAccountUin(), args.getBusiData(), args.getCommand(), args.isTlvFlag(), args.isNeedCompress(), 1, args.getTimeout(), new RetryInfo((short) args.getRetryFlag(), (short) args.getRetryCount(), args.getRetryPkgId()), args.getPriority(), new OnDataSendListener() {
									@Override
									public void onDataSendSuccess(long uin, int bizcode, Object obj, boolean tlv) {
										try {
											if(callback != null) {
												// A success without a payload is sent through
												// onDataSendFailed with Error.NO_DATA, so the caller
												// gets a failure result rather than nothing.
												if(obj == null) {
													onDataSendFailed(uin, Error.NO_DATA, "Success But No Data !?");
												} else {
													RemoteData.TransferResult result = new RemoteData.TransferResult();
													final QmfDownstream down = (QmfDownstream) obj;
													result.setWnsCode(down.WnsCode);
													result.setBizBuffer(down.BusiBuff);
													result.setBizCode(down.BizCode);
													result.setBizMsg(down.WnsErrorMsg);
													result.setHasNext(tlv);
													result.setTlv(tlv);
													result.setValue(down.Extra);
													WnsLog.i(TAG, "END Transfer(S) => " + result);
													callback.onRemoteCallback(result.toBundle());
												}
											}
										} catch(RemoteException e) {
											WnsLog.e(TAG, "透传回调远端异常", e);
										}
									}

									@Override
									public void onDataSendProgress(long uin, boolean tlv, byte[] buf) {
										// Intermediate chunk: tlv is passed on as hasNext, while
										// the tlv field is forced to true and both codes to 0.
										if(callback != null) {
											try {
												RemoteData.TransferResult result = new RemoteData.TransferResult();
												result.setWnsCode(0);
												result.setBizBuffer(buf);
												result.setBizCode(0);
												result.setBizMsg(null);
												result.setHasNext(tlv);
												result.setTlv(true);
												WnsLog.i(TAG, "END Transfer(V) => " + result);
												callback.onRemoteCallback(result.toBundle());
											} catch(RemoteException e) {
												WnsLog.e(TAG, "透传回调远端异常", e);
											}
										}
									}

									@Override
									public void onDataSendFailed(long uin, int errCode, String errMsg) {
										if(callback != null) {
											try {
												RemoteData.TransferResult result = new RemoteData.TransferResult();
												result.setWnsCode(errCode);
												result.setBizBuffer(null);
												result.setBizCode(0);
												result.setBizMsg(errMsg);
												result.setHasNext(false);
												result.setTlv(false);
												WnsLog.w(TAG, "END Transfer(F) => " + result);
												callback.onRemoteCallback(result.toBundle());
											} catch(RemoteException e) {
												WnsLog.e(TAG, "透传回调远端异常", e);
											}
										}
									}
								});
					}
				});
	}

	// 游客模式下单独拉取配置
	public void updateConfig() {
		// Guests get no push registration, so this is the path that opens the session and pulls
		// settings. It is skipped entirely once quaForbidden is set, and the settings request runs
		// only after any B2 login wait on the biz thread.
		WnsLog.i(TAG, "Guest Account need Configs");
		if(!quaForbidden) {
			bizInvoker.getHandler().post(new Runnable() {
						@Override
						public void run() {
							ensureB2Login();
							SessionManager.Instance().updateSetting(getAccountUin());
						}
					});
		}
	}

	/**
	 * Set by checkTicketExpired on result 1915, and nothing in this class resets it.
	 */
	protected volatile boolean quaForbidden = false;

	/**
	 * Queues a registration task rather than registering directly. The task waits for WnsBinder's
	 * login to finish, then runs only if it is still in pushRegisterRun, so
	 * removeAllPendingPushReg can also cancel tasks that have already left the handler queue.
	 * Force resets the retry counter and records the scene. By state, Success re-registers only
	 * when forced, NotDone and Failed always register, and Doing only marks pushArgChanged for a
	 * forced scene 1, so that the reply triggers another round.
	 */
	public void registerPush(final boolean force, final short scene) {
		WnsLog.i(TAG, "BEGIN RegPush of " + getAccountUin() + " with (" + pushEnabled + ", " + pushFlag + ", " + scene + ")" + (force ? "FORCE" : "") + ",pushState=" + pushRegState);
		if(!quaForbidden) {
			if(isGuest())  {
				WnsLog.i(TAG, "END RegPush Success, For it's Guest Mode. Nothing Happened");
			} else if(!allowRegPush()) {
				WnsLog.i(TAG, "END RegPush Success, For it's Anonymous. Nothing Happened");
			} else {
				final Runnable run = new Runnable() {
							@Override
							public void run() {
								//等待登录流程走完才能做push
								WnsBinder.Instance.waitLoginFinish();
								if(pushRegisterRun.contains(this)) {
									WnsLog.i(TAG, "push register run");
									if(force) {
										lastRegPushScene = scene;
										pushRegisterCount = 0;
									}
									switch(pushRegState) {
										case Success:
											if(force)registerPushExec(scene);
											break;
										case NotDone:
										case Failed:
											registerPushExec(scene);
											break;
										case Doing:
											//push正在注册，但push.arg又有新的改变，需要再发起push reg
											if(force)  {
												switch(scene){
													case 1:
														pushArgChanged = true;
														break;
													default:break;
												}
											}
											break;
										default:
											break;
									}
									pushRegisterRun.remove(this);
								}
							}
						};
				pushRegisterRun.add(run);
				bizInvoker.getHandler().post(run);
			}
		}
	}
	
	private Runnable lastPushRegRunable;
	/**
	 * Picks the delay from PUSH_REG_DELAY and schedules one registration, removing any still
	 * pending so that only the newest stays queued. Example: three calls without force use delays
	 * 0, 30 s and 60 s; the fourth reads -1 and gives up. The counter is then clamped to the last
	 * index, so later calls also give up until a forced registerPush resets it.
	 */
	final void registerPushExec(final short scene){

		WnsLog.i(TAG, "exec RegPush of " + getAccountUin() + " with (pushEnable=" + pushEnabled + ", pushflag=" + pushFlag + ", scene=" + scene + ",xiaomiId=" + xiaomiId +", huaweiId=" + huaweiId + ")");
		if(pushRegisterCount >= PUSH_REG_DELAY.length) {
			pushRegisterCount = PUSH_REG_DELAY.length - 1;
		}

		final long delay = PUSH_REG_DELAY[pushRegisterCount];
		WnsLog.w(TAG, "PUSH REG TIME => " + pushRegisterCount + " & DELAY = " + delay);
		pushRegisterCount++;
		if(delay < 0) {
			WnsLog.w(TAG, "END RegPush Failed, For No retry Time");
		} else {
			if(lastPushRegRunable != null) bizInvoker.getHandler().removeCallbacks(lastPushRegRunable);

			lastPushRegRunable = new Runnable(){
				@Override
				public void run() {
					// An expired or missing B2 ticket is refreshed before registering; the state
					// becomes Doing only when this task runs, not when it is scheduled.
					ensureB2Login();
					pushRegState = PushRegState.Doing;
					lastRegPushScene = scene;
					SessionManager.Instance().registerPush(getAccountUin(), isPushEnabled(), getPushFlag(), scene, xiaomiId, huaweiId);
				}
			};
			bizInvoker.getHandler().postDelayed(lastPushRegRunable, delay);
		}

	}

	/**
	 * Non-forced registration with the last used scene, taken by the failure retry and the
	 * session-online paths.
	 */
	final void registerPush(boolean force) {
		registerPush(force, lastRegPushScene);
	}

	/**
	 * Every non-guest call adds to the lifetime through MSG_LIFETIME_UPDATE, even when no
	 * heartbeat is sent. The heartbeat itself needs a successful push registration, and the return
	 * value says whether it was handed to HeartbeatManager.
	 */
	public boolean heartbeat(byte command) {
		boolean res = false;
		if(!quaForbidden) {
			if(isGuest()) {
				WnsLog.v(TAG, "Guest Mode has No Heartbeat");
			} else {
				bizInvoker.getHandler().obtainMessage(MSG_LIFETIME_UPDATE).sendToTarget();

				if(pushRegState == PushRegState.Success) {
					HeartbeatManager.getInstance().sendHeartbeat(command, bizInvoker.getHandler(), this);
					res = true;
				} else {
					WnsLog.e(TAG, "No Push Registered, No HeartBeat");
				}
			}
		}
		return res;
	}

	/**
	 * A missing business type throws RuntimeException after bizInvoker has already been stopped;
	 * SIMPLE and IM make the same simpleLogOff call, and any other type is only logged.
	 */
	public void logout(boolean tellServer) {
		bizInvoker.stop();
		Const.BusinessType type = WnsGlobal.getClient().getBusiness();
		WnsLog.i(TAG, "Logout of " + getAccountUin() + ", tellServer = " + tellServer + ", businessType=" + type);
		if(type == null){
			throw new RuntimeException("must set businessType");
		}
		switch(type){
			case SIMPLE:
				SessionManager.Instance().simpleLogOff(getAccountUin(), tellServer, true);
				break;
			case IM:
				SessionManager.Instance().simpleLogOff(getAccountUin(), tellServer, true);
				break;
            default:
            	WnsLog.e(TAG, "unknown business type");
			
		}
	}

	/**
	 * Only notifies the server, with false as the second argument; local state such as
	 * pushRegState is left as it is.
	 */
	public void offline() {
		SessionManager.Instance().notifyServerOffline(getAccountUin(), false);
		WnsLog.i(TAG, "Let " + getAccountUin() + " => Offline");
	}

	/**
	 * Blocking. It opens the session if needed. When TicketDB reports no valid B2 ticket, it
	 * starts b2Login and waits on SERVER_LOGIN_LOCK for up to 60 s until onB2LoginResult notifies.
	 * The flag is cleared before the request, so a result that arrives before the synchronized
	 * block skips the wait. A timeout or interruption just returns, and the caller goes on whether
	 * or not the login succeeded.
	 */
	public void ensureB2Login() {
		// Does nothing once quaForbidden is set, or for uins below 10000.
		if(quaForbidden || getAccountUin() < 10000) return;

		if(!SessionManager.Instance().isOpened()) {
			WnsLog.i(TAG, "BEGIN OpenSession For It's not opened");
			SessionManager.Instance().open(getAccountUin());
		}

		if(!TicketDB.checkB2Ticket(getNameAccount(), getAccountUin())) {
			WnsLog.w(TAG, "FOUND B2 Ticket of <" + accountUin + "> Expired / NotExsit");
			WnsLog.w(TAG, "BEGIN B2Login for <" + accountUin + "> ...");

			b2LoginFinished = false;
			SessionManager.Instance().b2Login(getAccountUin());
			synchronized(SERVER_LOGIN_LOCK) {
				if(!b2LoginFinished) {
					// 等待B2Login回调，最多60秒
					try {
						SERVER_LOGIN_LOCK.wait(60 * 1000);
					} catch(InterruptedException e) {
					}
				} else {
					WnsLog.w(TAG, "B2Login Lock Detected, Callback got before Call");
				}
			}
		}
	}

	/**
	 * Posted rather than assigned directly, so the write is ordered with the Doing check in
	 * checkTokenExpiredAndUpdate, which also runs on the biz thread.
	 */
	public void updateRenewalTokenState(final RenewalToken state){
		bizInvoker.getHandler().post(new Runnable(){
					@Override
					public void run() {
						renewalTokenState = state;
					}
				});
	}
	
	/**
	 * Wraps the caller's listener so that a TOKEN_EXPIRED failure forces a token renewal and sends
	 * again once with the time left; every other outcome passes straight through. The resend uses
	 * the caller's listener directly, so a second expiry is not retried.
	 */
	public boolean sendTransferData(final long uin,
									final byte[] buf,
									final String cmd,
									final boolean wantTlv,
									final boolean useZip,
									final int encType,
									final int timeout,
									final RetryInfo retryInfo,
									final byte priority,
									final OnDataSendListener callback){
		final long sendTime = System.currentTimeMillis();
		return SessionManager.Instance().sendData(uin, buf, cmd, wantTlv, useZip, encType, timeout, retryInfo, priority, new OnDataSendListener(){

			@Override
			public void onDataSendSuccess(long uin, int bizCode, Object data, boolean tlv) {
				if(null != callback){
					callback.onDataSendSuccess(uin, bizCode, data, tlv);
				}
			}

			@Override
			public void onDataSendProgress(long uin, boolean tlv, byte[] data) {
				if(null != callback){
					callback.onDataSendProgress(uin, tlv, data);
				}
			}

			@Override
			public void onDataSendFailed(long uin, int err,String err_msg) {
				// 超时后刷新token，并以剩余时间重发
				if(err==Error.TOKEN_EXPIRED){
					long curTime = System.currentTimeMillis();
					long sendCost = curTime - sendTime;
					// Example: a 15000 ms timeout with 4000 ms already spent leaves 11000 ms; with
					// 14500 ms spent only 500 ms are left, which is raised to 1000.
					long remainingTimeout = timeout-sendCost;
					if(remainingTimeout<=1000){
						remainingTimeout = 1000;
					}
					// The forced renewal is only posted to the biz thread, so the resend below may
					// go out before the new token is stored.
					checkTokenExpiredAndUpdate(uin, true);
					SessionManager.Instance().sendData(uin, buf, cmd, wantTlv, useZip, encType, (int)remainingTimeout, retryInfo, priority, 192, callback);	
				}else{
					if(null != callback){
						callback.onDataSendFailed(uin, err, err_msg);
					}
				}
			}
		});
	}
	
	/**
	 * Acts only for accounts whose login type is 1. Renewal starts when forced, when no token is
	 * stored, or when the token expires within EARLY_RENEWAL_TOKEN_INTERVAL: with 5 minutes left,
	 * now plus 10 minutes is past expireTime, so it renews. The request is posted to the biz
	 * thread, where a Doing state drops duplicates.
	 */
	public void checkTokenExpiredAndUpdate(final long uin, final boolean isForce) {
		if(1==AuthManager.getInstance().getLoginType(String.valueOf(uin))){
			final String account = AuthManager.getInstance().getNameAccount(uin);
			OAuthToken wxToken = AuthManager.getInstance().getAccessToken(account);
			long curTime = System.currentTimeMillis();
			WnsLog.e(TAG, "expireTime = " + (wxToken == null ? "null" : wxToken.expireTime));

			if (isForce || (wxToken == null)|| ((curTime+EARLY_RENEWAL_TOKEN_INTERVAL) > wxToken.expireTime)) {
				WnsLog.d(TAG, "need to renewal access token . force = "+isForce);
				bizInvoker.getHandler().post(new Runnable(){
					@Override
					public void run() {
						if(renewalTokenState==RenewalToken.Doing){
							WnsLog.d(TAG, "renewal token request is doing, so ignor.");
						}else{
							renewalTokenState = RenewalToken.Doing;
							SessionManager.Instance().getToken(uin, new OnDataSendListener(){
								@Override
								public void onDataSendSuccess(long uin,
										int bizCode, Object data, boolean tlv) {
									// Success is recorded before the payload checks, so an empty
									// reply still ends the Doing state.
									updateRenewalTokenState(RenewalToken.Success);
									if (data == null)return;
									// Only the first returned token is used, and only if its type
									// is 0xC1; expire_in is multiplied by 1000 before it is stored
									// with the token text.
									TokenInfo token = ((WnsCmdGetTokenRsp) data).tokens.get(0);
									if (token != null && token.type == 0xC1) {
										OAuthToken newToken = new OAuthToken(new String(token.token), token.expire_in*1000L);
										AuthManager.getInstance().setAccessToken(account, newToken);
									}
								}

								@Override
								public void onDataSendFailed(long uin, int err,
										String err_msg) {
									updateRenewalTokenState(RenewalToken.Failed);
								}

								@Override
								public void onDataSendProgress(long uin,
										boolean tlv, byte[] data) {
								}
							});
						}
					}
				});
			}
		}
	}

	/**
	 * Returns true for the codes it handles. CODE_LOGIN_CHECK, 1903, 1906 and 1910 add the
	 * callback and send one MSG_UPDATE_TICKETS to the front of the queue, unless an update has
	 * already finished or such a message is pending; several failures in a row thus share one
	 * update. 1915 sets quaForbidden, drops every queued task and message, and asks the parent to
	 * log the account out.
	 */
	public boolean checkTicketExpired(final int ret, final Runnable callback)
	{
		boolean result = true;
		switch(ret) {
			case CODE_LOGIN_CHECK:
			case 1903:
			case 1906:
			case 1910:
				WnsLog.e(TAG, "Ticket Expired Check of " + getAccountUin() + " => err = " + ret);
				synchronized(afterUpdateCallbacks) {
					afterUpdateCallbacks.add(callback);

					if(!updateTicketFinished) {
						// Only One Trigger Enough ...
						if(!bizInvoker.getHandler().hasMessages(MSG_UPDATE_TICKETS)) {
							Message msg = Message.obtain();
							msg.what = MSG_UPDATE_TICKETS;
							msg.arg1 = ret;
							bizInvoker.getHandler().sendMessageAtFrontOfQueue(msg);
						}
					}
				}
				break;
			case 1915:
				WnsLog.e(TAG, "Error QUA FORBIDDEN, Account Service Stop");
				synchronized(this){
					quaForbidden = true;
				}
				// Passing null removes all pending callbacks and messages, including queued push
				// registrations and token renewals.
				bizInvoker.getHandler().removeCallbacksAndMessages(null);
				try {
					getParent().logout(new RemoteData.LogoutArgs(getAccountUin(), getNameAccount(), false, false), null);
				} catch(RemoteException e) {
				}
				break;
			default:
				result = false;
				break;
		}

		return result;
	}

	/**
	 * An expiry result hands checkTicketExpired a heartbeat with the same command as the follow-up
	 * action; every result, failing or not, also gives checkCachedPush a chance to re-send cached
	 * pushes.
	 */
	public void onHeartBeatResult(final int ret, final byte command) {
		if(quaForbidden) {
			return;
		}

		checkTicketExpired(ret, new Runnable() {
					@Override
					public void run() {
						heartbeat(command);
					}
				});
		
		checkCachedPush();
	}

	/**
	 * Only a move to online from a state other than double session re-registers. If the last
	 * registration succeeded it is forced with scene 3; otherwise the forced call reuses
	 * lastRegPushScene.
	 */
	public void onSessionStateChanged(int oldSt, int newSt) {
		if(quaForbidden)  return;
		// 重新获取到session
		if(newSt == SessionManager.STATE_ONLINE && oldSt != SessionManager.STATE_DOUBLE_SESSION) {
			if(pushRegState==PushRegState.Success){
				registerPush(true, (short) 3);
			}else{
				registerPush(true);	
			}
		}
	}

	/**
	 * Like every heartbeat, these send nothing unless push registration has succeeded.
	 */
	public void onNewSession() {
		WnsLog.i(TAG, "heartbeat to update login state");
		heartbeat((byte) 7);
	}

	public void onEnterForeground() {
		WnsLog.i(TAG, "heartbeat to notify entering foreground");
		heartbeat((byte) 5);
	}

	public void onEnterBackground() {
		WnsLog.i(TAG, "heartbeat to notify entering background");
		heartbeat((byte) 6);
	}

	/**
	 * Wakes any ensureB2Login waiter before looking at ret, so that waiter continues even on
	 * failure; an expiry code then hands over another ensureB2Login as the follow-up.
	 * b2LoginFinished is set before the lock is taken, so a result that arrives before the waiter
	 * is still seen.
	 */
	@SuppressWarnings("null")
	public boolean onB2LoginResult(int ret) {
		if(quaForbidden)  return true;

		WnsLog.i(TAG, "END B2Login of " + getAccountUin() + ", ret = " + ret);
		b2LoginFinished = true;
		synchronized(SERVER_LOGIN_LOCK) {
			SERVER_LOGIN_LOCK.notifyAll();
		}
		return checkTicketExpired(ret, new Runnable() {
					@Override
					public void run() {
						ensureB2Login();
					}
				});
	}

	// Register Push
	public void onPushRegisterResult(int ret, Request request) {
		// The reply is matched against the current arguments. If uin, on/off, flag and both ids
		// still equal the request, the state drops to NotDone before the result is applied. If any
		// differ, or pushArgChanged was set while Doing, the result is ignored and a forced
		// registration with lastRegPushScene starts.
		if(quaForbidden)  return;

		boolean diffArgs = false;

		synchronized(this){
			
			PushRegisterRequest oldReq = (PushRegisterRequest) request;
			
			if(oldReq.getUIN() == getAccountUin() && oldReq.onoff == isPushEnabled() && oldReq.pushFlag == getPushFlag() && xiaomiId.equals(oldReq.xiaomiId) && huaweiId.equals(oldReq.huaweiId)){
				pushRegState = PushRegState.NotDone;
			} else {
				diffArgs = true;
			}
		}

		if(!diffArgs && !pushArgChanged){
			// On success the state is marked and a heartbeat is sent at once, with command 1 for
			// the first success in the process and 2 afterwards, because heartbeats are refused
			// until Success.
			if(ret == 0) {
				pushRegState = PushRegState.Success;
				WnsLog.w(TAG, "END RegPush Success, So Heartbeat Once");
				Boolean registeredBefore = PUSH_REGISTERED_BEFORE;
				synchronized(AbstractBizServant.class){
					PUSH_REGISTERED_BEFORE=true;
				}
				heartbeat(registeredBefore ? (byte) 2 : (byte) 1);
			} else {
				// On failure, codes 1907 and 3020 stop here with the state Failed. Any other code
				// retries through registerPush(false), which takes the next PUSH_REG_DELAY step;
				// an expiry code hands that retry to checkTicketExpired as its follow-up, and
				// other codes call it directly.
				if(pushRegState != PushRegState.Success) {
					pushRegState = PushRegState.Failed;
					if(ret != 1907 && ret != 3020){
						WnsLog.e(TAG, "END RegPush Failed with ret = " + ret);
						if(!checkTicketExpired(ret, new Runnable() {
									@Override
									public void run() {
										registerPush(false);
									}
								})) {
							registerPush(false);
						}
					}
				} else {
					//已经注册并且登陆成功了，但push.register又反回了失败...
					WnsLog.w(TAG, "push.register failed back when push state is success");
				}
			}
		}else{
			WnsLog.w(TAG, "push args changed ,register again");
			pushRegState = PushRegState.NotDone;
			pushArgChanged = false;
			registerPush(true,lastRegPushScene);
		}


	}

	/**
	 * The old and new values are only logged; any call forces a registration with scene 2, even
	 * when setXiaomiId or setHuaweiId passes identical values. While a registration is Doing,
	 * scene 2 does not set pushArgChanged, so the change is caught by the argument comparison in
	 * onPushRegisterResult instead.
	 */
	private void onPushArgsChanged(boolean oldOnOff, int oldPushFlag, boolean newOnOff, int newPushFlag) {
		if(quaForbidden)  return;
		
		WnsLog.w(TAG, "Push Args Changed, From " + oldOnOff + "," + oldPushFlag + " → " + newOnOff + "," + newPushFlag);
		registerPush(true, (short) 2);
	}

	/**
	 * Only leaving guest mode registers push; becoming a guest does nothing here.
	 */
	private void onGuestChanged(boolean oldState, boolean newState) {
		if(quaForbidden)  return;

		WnsLog.w(TAG, "GuestMode Changed，From " + oldState + " → " + newState + " ...");
		if(!newState) {
			registerPush(true, (short) 2);
		}
	}
	
	/**
	 * At most once per NOTIFY_CACHED_PUSH_INTERVAL, calls onPushArrived with an empty list and
	 * source 1. With caching on, pushes still in the database are then delivered again without any
	 * new ones. Example: a call 20 minutes after the last send does nothing, while one at 31
	 * minutes sends.
	 */
	private void checkCachedPush(){
		if(System.currentTimeMillis()-lastNotifyCachedPushTIme>=NOTIFY_CACHED_PUSH_INTERVAL){
			lastNotifyCachedPushTIme = System.currentTimeMillis();
			onPushArrived(Collections.EMPTY_LIST, (byte) 1);
		}
	}

	/**
	 * 上报是否有push缓存
	 * @param data
	 */
	private void reportHasCachedPush(PushData[] data){
		// Counts the cached entries whose time is more than 5 minutes (300,000 ms) old, and
		// reports the count only when it is nonzero.
		long now = System.currentTimeMillis();
		int count = 0;
		for(PushData d:data){
			if(now-d.getTime()>5*60*1000)count++;
		}
		if(count>0){
			AccessCollector.getInstance().report("wns.push.cache", accountUin, 0, count, false);
		}
		
	}
	
	private void reportHasExpiredPush(int expiredRows){
		WnsLog.i(TAG, "has " + expiredRows +"expired push");
		AccessCollector.getInstance().report("wns.push.cache.expire", accountUin, 0, expiredRows, false);
	}

	/**
	 * 将收到的push转换为数据对后分发
	 * @param stArray
	 * @param source
	 */
	public boolean onPushArrived(List<STMsg> stArray, byte source){
		// A null list is treated as empty; each message becomes a pair of its data and AddTime.
		List<Pair<byte[],Long>> array = new ArrayList<Pair<byte[],Long>>(stArray == null ? 0 : stArray.size());
		if(stArray!=null){
			for(STMsg m:stArray){
				array.add(new Pair(m.Data,m.AddTime));
			}
		}
		return onPushArrivedData(array, source);
	}
	
	/**
	 * 将push发送到主进程，开启缓存时同时存入数据库
	 * @param array
	 * @param source
	 */
	
	public boolean onPushArrivedData(List<Pair<byte[],Long>> array, byte source) {
		// Returns false without delivering when quaForbidden is set, for guests, or when push is
		// disabled, and reports wns.push.fail with a different code for each case only if pushes
		// were received. Otherwise, when IsSdkCachePush is 1, it deletes cached pushes older than
		// SdkCachePushDuration days, reloads the rest, and sends the cached pushes first, followed
		// by the new ones.
		int len = array == null?0:array.size();
		WnsLog.i(TAG, "recv " + len + " pushes from " + source);
		if(quaForbidden) {
			WnsLog.i(TAG, "assert true");
			if(len > 0){
				AccessCollector.getInstance().reportForce("wns.push.fail", accountUin, 614, 0);
			}
			return false;
		}

		if(!isGuest()) { // guest contains account uin==0
			//检查pushflag
			if(!isPushEnabled()) {
				WnsLog.i(TAG, "push closed");
				if(len > 0){
					AccessCollector.getInstance().reportForce("wns.push.fail", accountUin, 612, 0);
				}
				return false;
			}
		} else {
			WnsLog.i(TAG, "guest mode donot send push to main proc");
			if(len > 0){
				AccessCollector.getInstance().reportForce("wns.push.fail", accountUin, 613, 0);
			}
			return false;
		}
		
		List<PushData> list = new ArrayList<PushData>();
		PushData[] cached = null;
		boolean cachePushEnabled = ConfigManager.getInstance().getWnsSettingCfg("IsSdkCachePush", 0L) == 1L;
		if(cachePushEnabled){
            final long expireDays = ConfigManager.getInstance().getWnsSettingCfg("SdkCachePushDuration", 7L);
			// Example: the default of 7 days gives 7 × 86,400,000 = 604,800,000 ms before now;
			// older rows are deleted and newer ones reloaded.
			long expireTime = System.currentTimeMillis() - (expireDays * 24L * 3600L * 1000L);
			int expiredRows = TicketDB.getStorage().delExpiredPush(accountUin, expireTime);
			if(expiredRows>0){
				WnsLog.i(TAG, "expiredRows="+expiredRows);
				reportHasExpiredPush(expiredRows);
			}
			cached = TicketDB.getStorage().getPushDataByTime(accountUin,expireTime);
		}else{
			WnsLog.i(TAG, "sdk cache push closed");
		}
		//先加入缓存中的push
		if(cached!=null && cached.length>0){
			WnsLog.i(TAG, "adding cached push count="+cached.length);
			reportHasCachedPush(cached);
			for(int i=0;i<cached.length;i++){
				list.add(cached[i]);
			}
		}
		
		for(int i = 0; i < len; i++) {
			PushData data = PushData.create();
			data.setData(array.get(i).first);
			data.setAddTime(array.get(i).second);
			data.setSrc(source);
			// A new push counts as already present only when a cached entry has the same add time
			// and a different source; with the same source it is delivered and stored again.
			boolean newest = true;
			//与缓存中的push比较，addtime相同但来源不同视为已存在
			if(cached!=null && cached.length>0){
				for(PushData c:cached){
					if(c!=null && c.getAddTime()==data.getAddTime()){
						if(c.getSrc()!=data.getSrc()){
							newest = false;
							break;
						}
					}
				}
			}
			if(newest)list.add(data);
			
			
			if(cachePushEnabled){
				if(newest){
					TicketDB.getStorage().addPushData(accountUin, data,source);
				}else{
					WnsLog.i(TAG, "push already exist in db ,addtime="+data.getAddTime());
				}
			}
		}
		// Cached pushes alone can fill the array, so an empty call from checkCachedPush can still
		// deliver; an empty array returns false.
		PushData[] ardata = list.toArray(new PushData[0]);
		if(ardata.length<1){
			WnsLog.i(TAG, "there's no push to main proc");
			return false;
		}
		
		WnsLog.i(TAG, "sending " + ardata.length + " pushes to main proc");
		WnsNotify.sendPush(ardata, accountUin);

		// param_push_count is len, the number received in this call, which includes duplicates but
		// not cached pushes; when none were received, no broadcast is sent.
		if(len > 0){
			if(Global.isLogcatEnable()){
				Option.putInt(TEST_PUSH_COUNT, Option.getInt(TEST_PUSH_COUNT, 0)+len).commit();
			}
			WnsLog.i(TAG, "recv new push,sending broadcast "+Const.Push.BROADCASTER_WNS_RECV_PUSH);
			Intent intent=new Intent(Const.Push.BROADCASTER_WNS_RECV_PUSH);
			intent.putExtra("param_uin", accountUin);
			intent.putExtra("param_push_count", len);
			LocalBroadcastManager.getInstance(Global.getContext()).sendBroadcast(intent);
		}
		
		return true;
	}


	////////////////////// Serializations

	@Override
	public String toString() {
		// Saved form read back by isAvailableProtection and instanceFactory:
		// account;guest;pushEnabled;pushFlag followed by a type field. The factory switches on
		// that last field.
		return nameAccount + ";" + guest + ";" + pushEnabled + ";" + pushFlag + ";-1";
	}

	/**
	 * Valid only with at least five fields and a first field that is neither blank nor "null". For
	 * example, "acct;false;true;0;0" passes, while ";false;true;0;0" and "null;false;true;0;0"
	 * fail. A null input is invalid.
	 */
	public static boolean isAvailableProtection(String savedInstance) {
		boolean ava = false;
		if(savedInstance != null) {
			String[] args = savedInstance.split(";");
			if(args != null && args.length >= 5) {
				ava = true;
			}
			if(args != null && args[0].trim().length() < 1) {
				ava = false;
			}
			if(args == null || "null".equalsIgnoreCase(args[0])) {
				ava = false;
			}
		}
		return ava;
	}

	/**
	 * Dispatches on the integer in the last field: 0 and 4 build WnsBizServant, 1, 3, 7 and 8
	 * build OAuthBizServant, and 2 builds AnonymousBizServant. Any other value falls through to
	 * null; a non-number, a null string or a constructor exception is logged and also gives null.
	 */
	public static AbstractBizServant instanceFactory(WnsBinder binder, String savedInstance) {
		try {
			String[] args = savedInstance.split(";");
			String type = args[args.length-1].trim();
			switch(Integer.valueOf(type)) {
				case 0:
				case 4:
					return new WnsBizServant(binder, args);
				case 1:
				case 3:
				case 7:
				case 8:
					return new OAuthBizServant(binder, args);
				case 2:
					return new AnonymousBizServant(binder, args);
			}
		} catch(Exception err) {
			WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", err);
		}
		return null;
	}

	/**
	 * Same type mapping as the saved-string factory; the anonymous case passes false in place of
	 * the name and guest flag. A constructor exception is logged and gives null, as an unknown
	 * type does.
	 */
	public static AbstractBizServant instanceFactory(WnsBinder binder, String nameAccount, boolean guest, int type) {
		switch(type) {
			case 0:
			case 4:
				try {
					return new WnsBizServant(binder, nameAccount, guest);
				} catch(Exception e) {
					WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
				}
				break;
			case 1:
			case 3:
			case 7:
			case 8:
				try {
					return new OAuthBizServant(binder, nameAccount, guest);
				} catch(Exception e) {
					WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
				}
				break;
			case 2:
				try {
					return new AnonymousBizServant(binder, false);
				} catch(Exception e) {
					WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
				}
				break;
			default:
				break;
		}
		return null;
	}

	/**
	 * Also passes the push arguments; for type 2 only pushEnabled is forwarded.
	 */
	public static AbstractBizServant instanceFactory(WnsBinder binder, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag, int type) {
		switch(type) {
			case 0:
			case 4:
				try {
					return new WnsBizServant(binder, nameAccount, guest, pushEnabled, pushFlag);
				} catch(Exception e) {
					WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
				}
				break;
			case 1:
			case 3:
			case 7:
			case 8:
				try {
					return new OAuthBizServant(binder, nameAccount, guest, pushEnabled, pushFlag);
				} catch(Exception e) {
					WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
				}
				break;
			case 2:
				try {
					return new AnonymousBizServant(binder, pushEnabled);
				} catch(Exception e) {
					WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
				}
				break;
			default:
				break;
		}
		return null;
	}

	/**
	 * Subclasses can override this; when it returns false, registerPush only logs.
	 */
	protected boolean allowRegPush(){
		return true;
	}
	/**
	 * Parses the first four fields. Boolean.valueOf gives false for anything but "true" in any
	 * case. A non-numeric flag or fewer than four fields throws and is only logged, leaving the
	 * fields as they were. An account of "null" keeps the other fields unchanged, though the id
	 * fields may already have been set above.
	 */
	public void fromSavedInstance(String[] args) {
		try {
			String nameAccount = args[0];
			boolean guest = Boolean.valueOf(args[1]);
			boolean pushEnabled = Boolean.valueOf(args[2]);
			int pushFlag = Integer.valueOf(args[3]);
			//新保存的字段,兼容以前的格式,需要先判断长度
			if(args.length > 5)xiaomiId = args[4];
			if(args.length > 6)huaweiId = args[5];
			if("null".equals(nameAccount)) {
				WnsLog.e(TAG, "BizServant Recovery Failed : Account = " + nameAccount);
			} else {
				setNameAccount(nameAccount);
				setGuest(guest);
				this.pushEnabled = pushEnabled;
				this.pushFlag = pushFlag;
			}
		} catch(Exception e) {
			WnsLog.e(TAG, "BizServant Recovery Failed", e);
		}
	}

	/**
	 * Clears the set, so any task already taken off the queue skips its work at the contains
	 * check, and removes the ones still queued.
	 */
	public void removeAllPendingPushReg(){
		Set<Runnable> copy = new HashSet(pushRegisterRun);
		pushRegisterRun.clear();
		for(Runnable r:copy){
			bizInvoker.getHandler().removeCallbacks(r);
		}
	}
	// Getter & Setter
	public WnsBinder getParent() {
		return parent;
	}

	public void setParent(WnsBinder parent) {
		this.parent = parent;
	}

	public String getNameAccount() {
		return nameAccount;
	}

	public void setNameAccount(String nameAccount) {
		this.nameAccount = nameAccount;
	}

	public boolean isGuest() {
		return guest;
	}

	/**
	 * Compares with the old value so that onGuestChanged runs only on an actual change; for
	 * example, true to false starts a forced scene-2 registration.
	 */
	public void setGuest(boolean guest) {
		boolean pre = isGuest();
		this.guest = guest;
		if(pre != guest) {
			onGuestChanged(pre, isGuest());
		}
	}

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public int getPushFlag() {
		return pushFlag;
	}

	/**
	 * Ignored for guests. Both values are swapped under this object's monitor, the same one
	 * onPushRegisterResult compares under. A change to either value forces a registration with
	 * scene 2, while setting the same pair again does nothing.
	 */
	public void setPushArgs(boolean enabled, int flag) {
			synchronized(this){
				if(isGuest()) {
					WnsLog.w(TAG, "Guest DON'T Support PushArgs Change From Now On :(");
				} else {
					boolean beforeEnabled = pushEnabled;
					int beforeFlag = pushFlag;
					this.pushEnabled = enabled;
					this.pushFlag = flag;
					if(beforeEnabled != pushEnabled || beforeFlag != pushFlag) {
						onPushArgsChanged(beforeEnabled, beforeFlag, this.pushEnabled, this.pushFlag);
					}
				}
			}
	}

	/**
	 * Always forces a scene-2 registration, even when the id is unchanged, because
	 * onPushArgsChanged does not compare values.
	 */
	public void setXiaomiId(String id){
		xiaomiId = id;
		onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
	}

	public void setHuaweiId(String id){
		huaweiId = id;
		onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
	}

	public long getAccountUin() {
		return accountUin;
	}

	/**
	 * Also renames TAG so later logs carry the uin, and sets the crash-report user id on the
	 * thread pool rather than on the caller's thread.
	 */
	public void setAccountUin(final long accountUin) {
		this.accountUin = accountUin;
		this.TAG = "Biz." + getAccountUin();
		WnsThreadPool.getInstance().execute(new Runnable(){
			@Override
			public void run() {
				Global.getHostInterface().setCrashReportUserID(String.valueOf(accountUin));
			}});
		
	}

	public boolean isRecovered() {
		return recovered;
	}

	public void setRecovered(boolean recovered) {
		this.recovered = recovered;
	}

	/**
	 * Subclasses can override this; true skips the login ticket check in login and the B2 login in
	 * transfer.
	 */
	public boolean isAnonymous() {
		return false;
	}

	/**
	 * Must stay declared above bizInvoker: field initializers run in textual order, so bizInvoker
	 * receives this callback only because it is already assigned. Returning false lets the
	 * Handler's own handleMessage also see each message.
	 */
	protected Handler.Callback bizCallback = new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch(msg.what) {
						case MSG_UPDATE_TICKETS:
							updateTicket(msg.arg1);
							break;
						case MSG_LIFETIME_UPDATE:
							addLifeTime();
							reportLifetimeIfNeed();
							break;
						case MSG_START_REPORT:
							reportStartSource();
							reportLifetime();
							break;
					}
					return false;
				}
			};

	// Biz Thread
	protected HandlerThreadEx bizInvoker = new HandlerThreadEx("Wns.Account.Invoker", false, 0, bizCallback);

	/**
	 * Tokens are renewed this long, 600,000 ms, before they expire.
	 */
	protected static final int EARLY_RENEWAL_TOKEN_INTERVAL = 10*60 * 1000;
	
	//记录当前时间更新生命周期的时间
	private long lastLifetime = SystemClock.elapsedRealtime();

	/**
	 * Adds the whole seconds since the previous call to the stored key_lifetime and restarts the
	 * clock. Example: 90,700 ms elapsed adds 90 s, and the leftover 700 ms is dropped because
	 * lastLifetime is reset to now.
	 */
	final void addLifeTime() {
		int lifetime = Option.getInt("key_lifetime", 0);
		lifetime+=(int)((SystemClock.elapsedRealtime()-lastLifetime)/1000);
		Option.putInt("key_lifetime", lifetime);
		Option.apply();
		lastLifetime=SystemClock.elapsedRealtime();
	}
	
	/**
	 * Reports once the total reaches 86,400 s, one day; reportLifetime then removes the key, so
	 * counting starts again.
	 */
	final void reportLifetimeIfNeed(){
		int lifetime = Option.getInt("key_lifetime", 0);
		if(lifetime>=24*60*60){
			WnsLog.i(TAG, "lifetime bigger than 24 hours, report now ");
			reportLifetime();
		}
	}
	
	/**
	 * Posted so that the start reports run on the biz thread, in order with other account work.
	 */
	public void reportWhenStart(){
		bizInvoker.getHandler().obtainMessage(MSG_START_REPORT).sendToTarget();
	}
	
	/**
	 * Collects a wns.start.source event with the current start source and pushes it out at once
	 * with forceDeliver and flush.
	 */
	final void reportStartSource(){
		int src = WnsBinder.Instance.getStartSource();
		Statistic s = AccessCollector.getInstance().create();
		s.setValue(10, "wns.start.source");
		s.setValue(9, accountUin);
		s.setValue(12, 0);
		s.setValue(11, src);
		AccessCollector.getInstance().collect(s);
		AccessCollector.getInstance().forceDeliver();
		AccessCollector.getInstance().flush();
		WnsLog.i(TAG, "start service  scene = "+src);
	}
	
	/**
	 * Reports the lifetime under the start source saved by the previous call, falling back to the
	 * current source on the first run, then stores the current source for next time. Only a
	 * positive lifetime is reported, with a separate event id and scene when shouldStartDaemon is
	 * false, and key_lifetime is removed afterwards.
	 */
	final void reportLifetime(){
		int lifetime = Option.getInt("key_lifetime", 0);
		int src = Option.getInt("start_source", WnsBinder.Instance.getStartSource());
		Option.putInt("start_source", WnsBinder.Instance.getStartSource());
		Option.apply();
		if(lifetime>0){
			String eventid = "wns.start.lifetime";
			int zzreportSence = 4;
			if(!EmptyService.shouldStartDaemon()){
				eventid = "wns.start.lifetime.nodaemon";
				zzreportSence = 5;
			}
			Statistic s = AccessCollector.getInstance().create();
			s.setValue(10, eventid);
			s.setValue(9, accountUin);
			s.setValue(12, lifetime);
			s.setValue(11, src);
			AccessCollector.getInstance().collect(s);
			AccessCollector.getInstance().forceDeliver();
			AccessCollector.getInstance().flush();
			Option.remove("key_lifetime");
			Option.apply();
			ZZReportProxy.getInstance().reportSimpleScene(zzreportSence, "lifetime", lifetime);
		}
		WnsLog.i(TAG,"wns lifetime = "+lifetime+"sec, start src = "+src);
	}
	
}
