package com.tencent.wns.wtlogin;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

/**
 * Part of the stand-in for the password sign-in (wtlogin) library. The outcome of a sign-in task:
 * code 0 with the account and its A2 ticket, or an error code and message (with a verification
 * image when one is asked for).
 */
public class WtLoginResult {
    private final int errCode;
    private final String errMsg;
    private final AccountInfo accountInfo;
    private final A2Ticket a2Ticket;
    private final byte[] verifyCodeImage;

    public WtLoginResult(int errCode, String errMsg, AccountInfo accountInfo, A2Ticket a2Ticket, byte[] verifyCodeImage) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.accountInfo = accountInfo;
        this.a2Ticket = a2Ticket;
        this.verifyCodeImage = verifyCodeImage;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public A2Ticket getA2Ticket() {
        return a2Ticket;
    }

    public byte[] getVerifyCodeImage() {
        return verifyCodeImage;
    }

    @Override
    public String toString() {
        return "WtLoginResult[errCode=" + errCode + ", errMsg=" + errMsg + ", account=" + accountInfo + "]";
    }
}
