package com.tencent.wns.heartbeat;

/**
 * Decides, per heartbeat scene, whether a heartbeat goes out and whether it restarts the
 * heartbeat period. Scenes: 1 first push registration, 2 later registration, 3 timer, 5 enter
 * foreground, 6 enter background, 7 new session.
 */
public interface HeartbeatStrategy {
    boolean canSendHB(byte scene);

    boolean enableResetHBPeriod(byte scene);
}
