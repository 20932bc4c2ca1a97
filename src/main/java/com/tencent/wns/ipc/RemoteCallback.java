package com.tencent.wns.ipc;

/**
 * Callbacks a client hands to the WNS client calls; each is called once with the call's
 * arguments and the service's result, on the thread that delivers the service's answer.
 */
public abstract class RemoteCallback {

    public static abstract class AuthCallback {
        public abstract void onAuthFinished(RemoteData.AuthArgs args, RemoteData.AuthResult result);
    }

    public static abstract class OAuthLocalCallback {
        public abstract void onAuthFinished(RemoteData.AuthArgs args, RemoteData.OAuthResult result);
    }

    public static abstract class LoginCallback {
        public abstract void onLoginFinished(RemoteData.LoginArgs args, RemoteData.LoginResult result);
    }

    public static abstract class LogoutCallback {
        public abstract void onLogoutFinished(RemoteData.LogoutArgs args, RemoteData.LogoutResult result);
    }

    public static abstract class RegCallback {
        public abstract void onRegFinished(RemoteData.RegArgs args, RemoteData.RegResult result);
    }

    public static abstract class RegGidCallback {
        public abstract void onRegGidFinished(RemoteData.RegGidArgs args, RemoteData.RegGidResult result);
    }

    public static abstract class StatePassCallback {
        public abstract void onStatePassFinished(RemoteData.StatePassArgs args, RemoteData.StatePassResult result);
    }

    public static abstract class TransferCallback {
        public abstract void onTransferFinished(RemoteData.TransferArgs args, RemoteData.TransferResult result);
    }

    /**
     * A log report ends with onReportLogFinished (result code 0 on success) or, when it could not
     * be sent at all, onTimeout.
     */
    public static abstract class ReportLogCallback {
        public void onReportLogFinished(RemoteData.ReportLogArgs args, int resultCode) {
        }

        public abstract void onTimeout(RemoteData.ReportLogArgs args, int errCode);
    }
}
