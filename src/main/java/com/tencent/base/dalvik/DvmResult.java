package com.tencent.base.dalvik;

/**
 * Results of the Dalvik patches.
 */
public final class DvmResult {

    private DvmResult() {
    }

    /**
     * Result of LinearAllocCrack.resizeLinearAlloc; the native call answers with one of the codes.
     */
    public enum LinearAllocResult {
        SUCCESS(0),
        SUCCESS_NO_NEED(1),
        FAIL_NO_NATIVE_LIB(-1),
        FAIL_READING_SELF_MMAP(-2),
        FAIL_FIND_HEAP_OR_LINEAR_ALLOC(-3),
        FAIL_RESIZE(-4),
        UNKNOWN(-100);

        private final int code;

        LinearAllocResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * The result with this code; UNKNOWN for a code none has.
         */
        public static LinearAllocResult fromError(int code) {
            for (LinearAllocResult result : values()) {
                if (result.code == code) {
                    return result;
                }
            }
            return UNKNOWN;
        }
    }
}
