/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package com.tencent.component.widget;

class Placeholder {
}
