// Stand-in for the upload SDK's configuration interface (obfuscated in the app's copy; the method
// names are the ones the app implements in UploadConfig: cache time, retry counts, server ports,
// server addresses and URLs, account, device, image size and quality). The stand-in itself reads
// only the image size rule, a(UploadImageSize, int, AbstractUploadTask).
package com.tencent.upload.uinterface;

public interface IUploadConfig {
    long a();

    int b();

    int c();

    int d();

    String e();

    int f();

    int g();

    int h();

    int i();

    String j();

    String k();

    String l();

    String m();

    String n();

    String o();

    String p();

    String q();

    String r();

    String s();

    String t();

    String u();

    String v();

    String w();

    String x();

    /** The account's uin. */
    long y();

    /** The device maker. */
    String z();

    int A();

    int B();

    String C();

    /** The size and quality images are compressed to before upload. */
    UploadImageSize a(UploadImageSize config, int objectNumInRequest, AbstractUploadTask task);

    String D();

    String a(String value);

    float b(String path);

    int E();

    int F();

    int G();

    boolean H();

    int a(int preferedUploadRate);

    int I();

    /** Width a, height b and quality c of an uploaded image. */
    final class UploadImageSize {
        public final int a;
        public final int b;
        public final int c;

        public UploadImageSize(int width, int height, int quality) {
            this.a = width;
            this.b = height;
            this.c = quality;
        }
    }
}
