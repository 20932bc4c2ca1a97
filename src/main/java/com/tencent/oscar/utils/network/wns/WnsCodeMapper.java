/*
 * Holds a static table from WNS error codes to app error codes, filled once when the class loads.
 * It covers codes 0 to 18 except 5, and every entry maps to itself except 16.
 */
package com.tencent.oscar.utils.network.wns;

import android.util.SparseArray;

public class WnsCodeMapper {

    // WNS error code -> app error code
    private static final SparseArray<Integer> codeMap;

    static {
        codeMap = new SparseArray<>();

        codeMap.put(0, 0);
        codeMap.put(2, 2);
        codeMap.put(4, 4);
        codeMap.put(10, 10);
        codeMap.put(17, 17);
        codeMap.put(6, 6);
        codeMap.put(7, 7);
        // This is the one entry that is not an identity mapping: WNS code 16 becomes app code 5.
        codeMap.put(16, 5);
        codeMap.put(3, 3);
        codeMap.put(13, 13);
        codeMap.put(14, 14);
        codeMap.put(11, 11);
        codeMap.put(18, 18);
        codeMap.put(15, 15);
        codeMap.put(8, 8);
        codeMap.put(12, 12);
        codeMap.put(1, 1);
        codeMap.put(9, 9);
    }
}
