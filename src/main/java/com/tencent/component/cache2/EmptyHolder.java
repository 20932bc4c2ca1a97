/*
 * Declares a package-private class with no fields or methods.
 */
package com.tencent.component.cache2;

class EmptyHolder
{
}
