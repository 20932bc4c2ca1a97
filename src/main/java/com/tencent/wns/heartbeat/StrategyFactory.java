package com.tencent.wns.heartbeat;

/**
 * Gives the heartbeat strategies.
 */
public final class StrategyFactory {
    private StrategyFactory() {
    }

    /**
     * Every scene sends; all but the timer's own heartbeat restart the period, so a heartbeat
     * sent for another reason pushes the next timed one back.
     */
    public static HeartbeatStrategy getDefaultHeartbeatStrategy() {
        return new HeartbeatStrategy() {
            @Override
            public boolean canSendHB(byte scene) {
                return true;
            }

            @Override
            public boolean enableResetHBPeriod(byte scene) {
                return scene != 3;
            }

            @Override
            public String toString() {
                return "DefaultHeartbeatStrategy";
            }
        };
    }
}
