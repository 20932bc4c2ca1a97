package com.tencent.oscar.module_ui;

/**
 * 空的假resource
 */
public final class EmptyResourceIds {
}
