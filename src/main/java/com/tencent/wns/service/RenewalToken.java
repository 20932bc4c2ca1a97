package com.tencent.wns.service;

/**
 * Where the renewal of an account's access token stands.
 */
public enum RenewalToken {
    NotDone, Doing, Success, Failed
}
