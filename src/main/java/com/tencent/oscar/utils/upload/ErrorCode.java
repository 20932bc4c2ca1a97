package com.tencent.oscar.utils.upload;

/**
 * Messages for the codes that the upload checks report: 1700 no file, 1702 no network, 1703 no
 * valid uin, 1705 not logged in.
 */
final class ErrorCode {

    private ErrorCode() {
    }

    static String getErrorMessage(int code) {
        switch (code) {
            case 1700:
                return "file path empty";
            case 1702:
                return "network unavailable";
            case 1703:
                return "invalid uin";
            case 1705:
                return "not logged in";
            default:
                return "upload error " + code;
        }
    }
}
