/*
 * Byte count and time bounds of one transfer; addSample stores the smaller time as start.
 */
package com.tencent.component.network.module.stats;

class Sample {
    long bytes;
    long start;
    long end;
}
