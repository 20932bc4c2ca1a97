// Stand-in for the upload SDK's environment interface (obfuscated in the app's copy; the method
// names are the ones the app implements in NetworkInfoProvider): native library loading, network
// state and type, operator, APN, BSSID, concurrency and batch sizes, and network change
// notification.
package com.tencent.upload.uinterface;

public interface IUploadEnv {
    /** Loads a native library. */
    boolean a(String name);

    /** Network available. */
    boolean a();

    /** On a WAP gateway. */
    boolean b();

    /** On a mobile network. */
    boolean c();

    /** On Wi-Fi. */
    boolean d();

    /** Network type: WIFI 1, 3G 2, 2G 3, 4G 4, other 0. */
    int e();

    /** Operator code. */
    int f();

    /** Operator name. */
    String g();

    /** APN name. */
    String h();

    /** Wi-Fi BSSID. */
    String i();

    void a(NetworkStateObserver observer);

    int j();

    /** Files uploaded at the same time. */
    int k();

    int l();

    int m();

    /** Told whether the network is connected after each change. */
    interface NetworkStateObserver {
        void a(boolean connected);
    }
}
