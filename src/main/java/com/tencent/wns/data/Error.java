package com.tencent.wns.data;

/**
 * Texts for WNS and sign-in result codes.
 */
public final class Error {
    public static final int SUCCESS = 0;
    public static final int NETWORK_NOT_AVAILABLE = 519;
    public static final int INVALID_ACCOUNT = 522;
    public static final int NOT_LOGIN = 533;
    public static final int SEND_FAILED = 515;
    public static final int RECONNECT = 532;
    public static final int NO_DATA = 539;
    public static final int TIMEOUT = 514;
    public static final int NO_SESSION = 526;
    public static final int TOKEN_EXPIRED = 606;

    private Error() {
    }

    public static String getErrorMessage(int code) {
        return getErrorMessage(code, null);
    }

    /**
     * The given message when there is one, else the text for the code.
     */
    public static String getErrorMessage(int code, String msg) {
        if (msg != null && msg.length() > 0) {
            return msg;
        }
        switch (code) {
            case 0:
                return "成功";
            case 514:
                return "请求超时";
            case 515:
                return "发送失败";
            case 519:
            case 526:
                return "网络不可用，请检查网络设置";
            case 522:
                return "帐号无效";
            case 532:
                return "网络不稳定，请稍后重试";
            case 533:
                return "未登录";
            case 539:
                return "服务器无数据返回";
            case 606:
                return "登录态已过期";
            case -4001:
            case -4002:
            case -10013:
            case 1903:
            case 1906:
            case 1910:
            case 1952:
                return "登录态失效，请重新登录";
            default:
                return "网络错误(" + code + ")";
        }
    }

    public static String getLoginMessage(int code) {
        switch (code) {
            case 0:
                return "登录成功";
            case 519:
                return "网络不可用，请检查网络设置";
            case 522:
                return "登录参数错误";
            case 581:
                return "找不到登录帐号";
            default:
                return "登录失败(" + code + ")";
        }
    }
}
