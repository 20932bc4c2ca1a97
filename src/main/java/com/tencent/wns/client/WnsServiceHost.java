package com.tencent.wns.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.base.Global;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.WnsMain;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * The app's side of WNS: binds the WNS service (WnsMain) and makes its calls through the
 * service's binder. Calls made before the service is connected wait and go out once it is.
 * Events of the service reach the observers (WnsObserver) as Messages.
 *
 * When the service lives in this process and binding hands no binder (a host that runs no
 * services, such as a JVM test host), the host takes the service's binder in this process
 * instead, so the calls still go through the same binder.
 */
public class WnsServiceHost extends Observable {
    private static final String TAG = "WnsServiceHost";

    /**
     * WNS code a call ends with when the service cannot be reached.
     */
    public static final int SERVICE_ERROR = 527;

    public enum ServiceStartResult {
        Success, SystemError, BindFailed
    }

    public interface OnServiceStartListener {
        void onServiceStarted(ServiceStartResult result);
    }

    private interface Call {
        int run(IWnsService service) throws RemoteException;

        void fail(int errCode);
    }

    private Client client;
    protected boolean isBackground = false;
    private ArrayList<String> domain;
    private volatile IWnsService service;
    private volatile boolean binding = false;
    private OnServiceStartListener startListener;
    private final List<Call> pendingCalls = new ArrayList<Call>();
    private final Map<String, String> privateServers = new LinkedHashMap<String, String>();

    private final IRemoteCallback eventCallback = new IRemoteCallback.Stub() {
        @Override
        public void onRemoteCallback(Bundle data) {
            if (data == null) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = data.getInt(WnsMain.EVENT_WHAT);
            msg.arg1 = data.getInt(WnsMain.EVENT_ARG1);
            msg.arg2 = data.getInt(WnsMain.EVENT_ARG2);
            msg.setData(data);
            setChanged();
            notifyObservers(msg);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder == null) {
                WnsClientLog.w(TAG, "service bound without a binder, taking the in-process one");
                binder = WnsMain.getLocalBinder(Global.getContext());
            }
            onConnected(IWnsService.Stub.asInterface(binder));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            WnsClientLog.w(TAG, "service disconnected");
            service = null;
            binding = false;
        }
    };

    protected WnsServiceHost() {
        this(new Client());
    }

    public WnsServiceHost(Client client) {
        this.client = client;
    }

    public Client getClient() {
        return client;
    }

    // ------------------------------------------------------------------ service

    /**
     * Starts and binds the WNS service; the listener hears the result once the service is
     * connected. Returns false when binding could not begin.
     */
    public boolean startService(OnServiceStartListener listener) {
        this.startListener = listener;
        if (service != null) {
            notifyStarted(ServiceStartResult.Success);
            return true;
        }
        Context context = Global.getContext();
        Intent intent = new Intent(context, WnsMain.class);
        intent.putExtra("start_source", 0);
        boolean bound = false;
        try {
            binding = true;
            context.startService(intent);
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            WnsClientLog.e(TAG, "bind service failed", e);
        }
        if (!bound) {
            WnsClientLog.w(TAG, "service not bindable, taking the in-process one");
            onConnected(IWnsService.Stub.asInterface(WnsMain.getLocalBinder(context)));
        }
        return true;
    }

    private void onConnected(IWnsService s) {
        if (s == null) {
            binding = false;
            notifyStarted(ServiceStartResult.BindFailed);
            return;
        }
        try {
            Bundle b = new Bundle();
            b.putParcelable(WnsMain.CLIENT, client);
            s.registerClient(b, eventCallback);
            Map<String, String> servers;
            synchronized (privateServers) {
                servers = new LinkedHashMap<String, String>(privateServers);
            }
            for (Map.Entry<String, String> e : servers.entrySet()) {
                s.setExtraParams(param(e.getKey(), e.getValue()), null);
            }
        } catch (RemoteException e) {
            WnsClientLog.e(TAG, "register client failed", e);
            binding = false;
            notifyStarted(ServiceStartResult.SystemError);
            return;
        }
        service = s;
        binding = false;
        WnsClientLog.i(TAG, "service connected");
        List<Call> calls;
        synchronized (pendingCalls) {
            calls = new ArrayList<Call>(pendingCalls);
            pendingCalls.clear();
        }
        for (Call c : calls) {
            invoke(c);
        }
        notifyStarted(ServiceStartResult.Success);
    }

    private void notifyStarted(ServiceStartResult result) {
        if (result != ServiceStartResult.Success) {
            List<Call> calls;
            synchronized (pendingCalls) {
                calls = new ArrayList<Call>(pendingCalls);
                pendingCalls.clear();
            }
            for (Call c : calls) {
                c.fail(SERVICE_ERROR);
            }
        }
        OnServiceStartListener l = startListener;
        if (l != null) {
            l.onServiceStarted(result);
        }
    }

    public boolean isServiceAvailable() {
        return service != null;
    }

    public boolean isServiceAlive() {
        IWnsService s = service;
        if (s == null) {
            return false;
        }
        try {
            return s.ping(null, null) == 0;
        } catch (RemoteException e) {
            return false;
        }
    }

    private void invoke(Call call) {
        IWnsService s = service;
        if (s == null) {
            synchronized (pendingCalls) {
                pendingCalls.add(call);
            }
            if (!binding) {
                startService(startListener);
            }
            return;
        }
        try {
            call.run(s);
        } catch (RemoteException e) {
            WnsClientLog.e(TAG, "service call failed", e);
            call.fail(SERVICE_ERROR);
        } catch (RuntimeException e) {
            WnsClientLog.e(TAG, "service call failed", e);
            call.fail(SERVICE_ERROR);
        }
    }

    private int invokeSync(Call call, int def) {
        IWnsService s = service;
        if (s == null) {
            return def;
        }
        try {
            return call.run(s);
        } catch (RemoteException e) {
            WnsClientLog.e(TAG, "service call failed", e);
            return def;
        }
    }

    private static Bundle param(String key, String value) {
        Bundle b = new Bundle();
        b.putString("key", key);
        b.putString("value", value);
        return b;
    }

    // ------------------------------------------------------------------ settings

    public void setDomain(ArrayList<String> domain) {
        this.domain = domain;
    }

    /**
     * A setting the service gets each time it is (re)connected; a null value clears it. A running
     * service gets it only through setExtraParams, which the callers send themselves.
     */
    public void setPrivateServer(String key, String value) {
        synchronized (privateServers) {
            privateServers.put(key, value);
        }
    }

    public void setExtraParams(final String key, final String value) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.setExtraParams(param(key, value), null);
            }

            public void fail(int errCode) {
            }
        });
    }

    public void setExtraParamsMem(String key, String value) {
        setExtraParams(key, value);
    }

    public void setGuestMode(final long uin, final boolean guest) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                Bundle b = new Bundle();
                b.putLong("uin", uin);
                b.putBoolean("guest", guest);
                return s.setGuestMode(b, null);
            }

            public void fail(int errCode) {
            }
        });
    }

    public void setPushState(final long uin, final boolean enable, final int flag) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                Bundle b = new Bundle();
                b.putLong("uin", uin);
                b.putBoolean("enable", enable);
                b.putInt("flag", flag);
                return s.setPushState(b, null);
            }

            public void fail(int errCode) {
            }
        });
    }

    public void removeTimer(final String name) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                Bundle b = new Bundle();
                b.putString("name", name);
                return s.removeTimer(b, null);
            }

            public void fail(int errCode) {
            }
        });
    }

    public boolean checkTimer(final String name) {
        return invokeSync(new Call() {
            public int run(IWnsService s) throws RemoteException {
                Bundle b = new Bundle();
                b.putString("name", name);
                return s.checkTimer(b, null);
            }

            public void fail(int errCode) {
            }
        }, 0) == 1;
    }

    public int getNetModeType() {
        return invokeSync(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.getNetModeType(null, null);
            }

            public void fail(int errCode) {
            }
        }, 0);
    }

    // ------------------------------------------------------------------ tickets

    public A2Ticket getA2Ticket(String uid) {
        return AccountDB.getStorage().getA2Ticket(uid);
    }

    public B2Ticket getB2Ticket(String uid, int loginType) {
        long uin = AccountDB.toUin(uid);
        return uin > 0 ? AccountDB.getStorage().getB2Ticket(uin) : null;
    }

    // ------------------------------------------------------------------ calls with answers

    public void transfer(final RemoteData.TransferArgs args, final RemoteCallback.TransferCallback callback) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.transfer(args.toBundle(), callback == null ? null : new IRemoteCallback.Stub() {
                    @Override
                    public void onRemoteCallback(Bundle data) {
                        callback.onTransferFinished(args, new RemoteData.TransferResult(data));
                    }
                });
            }

            public void fail(int errCode) {
                if (callback != null) {
                    RemoteData.TransferResult result = new RemoteData.TransferResult();
                    result.setWnsCode(errCode);
                    callback.onTransferFinished(args, result);
                }
            }
        });
    }

    public void auth(final RemoteData.AuthArgs args, final RemoteCallback.AuthCallback callback) {
        if (args.getDomain() == null && domain != null) {
            args.setDomain(domain);
        }
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.auth(args.toBundle(), callback == null ? null : new IRemoteCallback.Stub() {
                    @Override
                    public void onRemoteCallback(Bundle data) {
                        callback.onAuthFinished(args, new RemoteData.AuthResult(data));
                    }
                });
            }

            public void fail(int errCode) {
                if (callback != null) {
                    RemoteData.AuthResult result = new RemoteData.AuthResult();
                    result.setResultCode(errCode);
                    callback.onAuthFinished(args, result);
                }
            }
        });
    }

    public void oauth(final RemoteData.AuthArgs args, final RemoteCallback.OAuthLocalCallback callback) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.oauth(args.toBundle(), callback == null ? null : new IRemoteCallback.Stub() {
                    @Override
                    public void onRemoteCallback(Bundle data) {
                        callback.onAuthFinished(args, new RemoteData.OAuthResult(data));
                    }
                });
            }

            public void fail(int errCode) {
                if (callback != null) {
                    RemoteData.OAuthResult result = new RemoteData.OAuthResult();
                    result.setResultCode(errCode);
                    callback.onAuthFinished(args, result);
                }
            }
        });
    }

    public void login(final RemoteData.LoginArgs args, final RemoteCallback.LoginCallback callback) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.login(args.toBundle(), callback == null ? null : new IRemoteCallback.Stub() {
                    @Override
                    public void onRemoteCallback(Bundle data) {
                        callback.onLoginFinished(args, new RemoteData.LoginResult(data));
                    }
                });
            }

            public void fail(int errCode) {
                if (callback != null) {
                    callback.onLoginFinished(args, new RemoteData.LoginResult(errCode));
                }
            }
        });
    }

    public void logout(final RemoteData.LogoutArgs args, final RemoteCallback.LogoutCallback callback) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.logout(args.toBundle(), callback == null ? null : new IRemoteCallback.Stub() {
                    @Override
                    public void onRemoteCallback(Bundle data) {
                        callback.onLogoutFinished(args, new RemoteData.LogoutResult(data));
                    }
                });
            }

            public void fail(int errCode) {
                if (callback != null) {
                    callback.onLogoutFinished(args, new RemoteData.LogoutResult());
                }
            }
        });
    }

    public void register(final RemoteData.RegArgs args, final RemoteCallback.RegCallback callback) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.register(args.toBundle(), callback == null ? null : new IRemoteCallback.Stub() {
                    @Override
                    public void onRemoteCallback(Bundle data) {
                        callback.onRegFinished(args, new RemoteData.RegResult(data));
                    }
                });
            }

            public void fail(int errCode) {
                if (callback != null) {
                    RemoteData.RegResult result = new RemoteData.RegResult();
                    result.setHasError(1);
                    result.setRetCode(errCode);
                    callback.onRegFinished(args, result);
                }
            }
        });
    }

    public void regGid(final RemoteData.RegGidArgs args, final RemoteCallback.RegGidCallback callback) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.regGid(args.toBundle(), callback == null ? null : new IRemoteCallback.Stub() {
                    @Override
                    public void onRemoteCallback(Bundle data) {
                        callback.onRegGidFinished(args, new RemoteData.RegGidResult(data));
                    }
                });
            }

            public void fail(int errCode) {
                if (callback != null) {
                    RemoteData.RegGidResult result = new RemoteData.RegGidResult();
                    result.setWnsCode(errCode);
                    callback.onRegGidFinished(args, result);
                }
            }
        });
    }

    public void statePass(final RemoteData.StatePassArgs args, final RemoteCallback.StatePassCallback callback) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                return s.statePass(args.toBundle(), callback == null ? null : new IRemoteCallback.Stub() {
                    @Override
                    public void onRemoteCallback(Bundle data) {
                        callback.onStatePassFinished(args, new RemoteData.StatePassResult(data));
                    }
                });
            }

            public void fail(int errCode) {
                if (callback != null) {
                    RemoteData.StatePassResult result = new RemoteData.StatePassResult();
                    result.setResultCode(errCode);
                    callback.onStatePassFinished(args, result);
                }
            }
        });
    }

    public void reportLog(RemoteData.ReportLogArgs args, RemoteCallback.ReportLogCallback callback) {
        reportLog(args, callback, false);
    }

    public void uploadFile(RemoteData.ReportLogArgs args, RemoteCallback.ReportLogCallback callback) {
        reportLog(args, callback, true);
    }

    private void reportLog(final RemoteData.ReportLogArgs args, final RemoteCallback.ReportLogCallback callback,
                           final boolean file) {
        invoke(new Call() {
            public int run(IWnsService s) throws RemoteException {
                IRemoteCallback cb = callback == null ? null : new IRemoteCallback.Stub() {
                    @Override
                    public void onRemoteCallback(Bundle data) {
                        int code = data == null ? SERVICE_ERROR : data.getInt("resultCode");
                        if (code == 0) {
                            callback.onReportLogFinished(args, code);
                        } else {
                            callback.onTimeout(args, code);
                        }
                    }
                };
                return file ? s.uploadFile(args.toBundle(), cb) : s.reportLog(args.toBundle(), cb);
            }

            public void fail(int errCode) {
                if (callback != null) {
                    callback.onTimeout(args, errCode);
                }
            }
        });
    }
}
