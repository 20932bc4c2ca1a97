package com.tencent.component.account.login;

/**
 * A query to the login service: type names what is asked for (e.g. a signature class name), uid
 * the account.
 */
public class LoginCommand {
    public String type;

    public String uid;
}
