package com.tencent.wns.service;

/**
 * Where the push registration of an account stands.
 */
public enum PushRegState {
    NotDone, Doing, Success, Failed
}
