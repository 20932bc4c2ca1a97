package com.tencent.component.account.login;

/**
 * A LoginProvider query: type names what is asked for, id the account.
 */
public class ExtraArgs {
    public String type;

    public String id;

    public ExtraArgs(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
