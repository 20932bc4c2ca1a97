package com.tencent.wns.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the WNS service. Every call takes its arguments as a bundle (a RemoteData's
 * bundle, or named values) and, where there is an answer to wait for, a callback; the int it
 * returns is 0 when the service took the call.
 */
public interface IWnsService extends IInterface {

    /**
     * Hands the client's description (bundle key "client") and the callback that takes the
     * service's events and pushes; returns the service's pid.
     */
    int registerClient(Bundle client, IRemoteCallback events) throws RemoteException;

    int transfer(Bundle args, IRemoteCallback callback) throws RemoteException;

    int auth(Bundle args, IRemoteCallback callback) throws RemoteException;

    int oauth(Bundle args, IRemoteCallback callback) throws RemoteException;

    int login(Bundle args, IRemoteCallback callback) throws RemoteException;

    int logout(Bundle args, IRemoteCallback callback) throws RemoteException;

    int register(Bundle args, IRemoteCallback callback) throws RemoteException;

    int regGid(Bundle args, IRemoteCallback callback) throws RemoteException;

    int statePass(Bundle args, IRemoteCallback callback) throws RemoteException;

    int reportLog(Bundle args, IRemoteCallback callback) throws RemoteException;

    int uploadFile(Bundle args, IRemoteCallback callback) throws RemoteException;

    /**
     * Bundle keys "key" and "value".
     */
    int setExtraParams(Bundle args, IRemoteCallback callback) throws RemoteException;

    /**
     * Bundle keys "uin" and "guest".
     */
    int setGuestMode(Bundle args, IRemoteCallback callback) throws RemoteException;

    /**
     * Bundle keys "uin", "enable" and "flag".
     */
    int setPushState(Bundle args, IRemoteCallback callback) throws RemoteException;

    /**
     * Bundle key "name"; a name ending in '*' is a prefix.
     */
    int removeTimer(Bundle args, IRemoteCallback callback) throws RemoteException;

    /**
     * Bundle key "name"; returns 1 when such a timer is set.
     */
    int checkTimer(Bundle args, IRemoteCallback callback) throws RemoteException;

    int getNetModeType(Bundle args, IRemoteCallback callback) throws RemoteException;

    int ping(Bundle args, IRemoteCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWnsService {
        private static final String DESCRIPTOR = "com.tencent.wns.ipc.IWnsService";
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_transfer = TRANSACTION_registerClient + 1;
        static final int TRANSACTION_auth = TRANSACTION_registerClient + 2;
        static final int TRANSACTION_oauth = TRANSACTION_registerClient + 3;
        static final int TRANSACTION_login = TRANSACTION_registerClient + 4;
        static final int TRANSACTION_logout = TRANSACTION_registerClient + 5;
        static final int TRANSACTION_register = TRANSACTION_registerClient + 6;
        static final int TRANSACTION_regGid = TRANSACTION_registerClient + 7;
        static final int TRANSACTION_statePass = TRANSACTION_registerClient + 8;
        static final int TRANSACTION_reportLog = TRANSACTION_registerClient + 9;
        static final int TRANSACTION_uploadFile = TRANSACTION_registerClient + 10;
        static final int TRANSACTION_setExtraParams = TRANSACTION_registerClient + 11;
        static final int TRANSACTION_setGuestMode = TRANSACTION_registerClient + 12;
        static final int TRANSACTION_setPushState = TRANSACTION_registerClient + 13;
        static final int TRANSACTION_removeTimer = TRANSACTION_registerClient + 14;
        static final int TRANSACTION_checkTimer = TRANSACTION_registerClient + 15;
        static final int TRANSACTION_getNetModeType = TRANSACTION_registerClient + 16;
        static final int TRANSACTION_ping = TRANSACTION_registerClient + 17;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWnsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWnsService) {
                return (IWnsService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_registerClient || code > TRANSACTION_ping) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Bundle args = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            IRemoteCallback callback = IRemoteCallback.Stub.asInterface(data.readStrongBinder());
            int result = dispatch(this, code, args, callback);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        static int dispatch(IWnsService s, int code, Bundle args, IRemoteCallback cb) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerClient:
                    return s.registerClient(args, cb);
                case TRANSACTION_transfer:
                    return s.transfer(args, cb);
                case TRANSACTION_auth:
                    return s.auth(args, cb);
                case TRANSACTION_oauth:
                    return s.oauth(args, cb);
                case TRANSACTION_login:
                    return s.login(args, cb);
                case TRANSACTION_logout:
                    return s.logout(args, cb);
                case TRANSACTION_register:
                    return s.register(args, cb);
                case TRANSACTION_regGid:
                    return s.regGid(args, cb);
                case TRANSACTION_statePass:
                    return s.statePass(args, cb);
                case TRANSACTION_reportLog:
                    return s.reportLog(args, cb);
                case TRANSACTION_uploadFile:
                    return s.uploadFile(args, cb);
                case TRANSACTION_setExtraParams:
                    return s.setExtraParams(args, cb);
                case TRANSACTION_setGuestMode:
                    return s.setGuestMode(args, cb);
                case TRANSACTION_setPushState:
                    return s.setPushState(args, cb);
                case TRANSACTION_removeTimer:
                    return s.removeTimer(args, cb);
                case TRANSACTION_checkTimer:
                    return s.checkTimer(args, cb);
                case TRANSACTION_getNetModeType:
                    return s.getNetModeType(args, cb);
                default:
                    return s.ping(args, cb);
            }
        }

        private static class Proxy implements IWnsService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private int call(int code, Bundle args, IRemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (args != null) {
                        data.writeInt(1);
                        args.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int registerClient(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_registerClient, a, c);
            }

            public int transfer(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_transfer, a, c);
            }

            public int auth(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_auth, a, c);
            }

            public int oauth(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_oauth, a, c);
            }

            public int login(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_login, a, c);
            }

            public int logout(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_logout, a, c);
            }

            public int register(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_register, a, c);
            }

            public int regGid(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_regGid, a, c);
            }

            public int statePass(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_statePass, a, c);
            }

            public int reportLog(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_reportLog, a, c);
            }

            public int uploadFile(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_uploadFile, a, c);
            }

            public int setExtraParams(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_setExtraParams, a, c);
            }

            public int setGuestMode(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_setGuestMode, a, c);
            }

            public int setPushState(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_setPushState, a, c);
            }

            public int removeTimer(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_removeTimer, a, c);
            }

            public int checkTimer(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_checkTimer, a, c);
            }

            public int getNetModeType(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_getNetModeType, a, c);
            }

            public int ping(Bundle a, IRemoteCallback c) throws RemoteException {
                return call(TRANSACTION_ping, a, c);
            }
        }
    }
}
