/*
 * Declares an empty final class with no members or behavior.
 */
package com.tencent.oscar;

public final class AppRoot {

}
