/*
 * Immutable two-value holder that compares and hashes by its elements, with two nulls counting as
 * equal. Serialising it works only if both elements can be serialised.
 */
package com.tencent.component.utils;

import java.io.Serializable;

public class Pair2<F, S> implements Serializable {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Pair2)) {
            return false;
        }

        Pair2<?, ?> p;
        try {
            p = (Pair2<?, ?>) o;
        } catch (ClassCastException e) {
            return false;
        }

        return equalsNullable(first, p.first)
                && equalsNullable(second, p.second);
    }

    @Override
    public int hashCode() {
        // Order matters because the first element is multiplied by 31 once more than the second;
        // Pair2(null, null) hashes to 17 * 31 * 31 = 16337.
        final int hash = 17;
        int result = hash;
        result = result * 31 + (first == null ? 0 : first.hashCode());
        result = result * 31 + (second == null ? 0 : second.hashCode());
        return result;
    }

    private static boolean equalsNullable(Object lhs, Object rhs) {
        if (lhs == null) {
            return rhs == null;
        } else {
            return lhs.equals(rhs);
        }
    }

}
