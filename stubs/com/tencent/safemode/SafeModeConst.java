// Stand-in for the safe-mode library's constants: kinds of crash and the scenes that trigger safe
// mode.
package com.tencent.safemode;

public final class SafeModeConst {
    private SafeModeConst() {
    }

    public static final class CrashType {
        public static final int JAVA_CRASH = 1;
        public static final int NATIVE_CRASH = 2;

        private CrashType() {
        }
    }

    public static final class SafeModeScene {
        public static final int START_CRASH_JAVA = 1;
        public static final int START_CRASH_NATIVE = 2;
        public static final int RESTART_TOO_OFTEN = 3;

        private SafeModeScene() {
        }
    }
}
