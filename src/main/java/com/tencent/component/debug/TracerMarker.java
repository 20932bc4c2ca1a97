/*
 * Empty package-private class with a no-argument constructor and no state or behaviour.
 */
package com.tencent.component.debug;

class TracerMarker {
    TracerMarker() {
        super();
    }
}
