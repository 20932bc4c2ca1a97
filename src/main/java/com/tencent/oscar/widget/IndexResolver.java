/*
 * Maps an int index to another int index; the mapping is left to implementers.
 */
package com.tencent.oscar.widget;

public interface IndexResolver
{
    int resolveIndex(int i);
}
