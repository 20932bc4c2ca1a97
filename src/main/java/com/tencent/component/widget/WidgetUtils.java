/*
 * Final utility class that currently declares no members.
 */
package com.tencent.component.widget;

public final class WidgetUtils {
}
