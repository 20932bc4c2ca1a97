/*
 * Receives a picked date; month is zero-based, as from DatePickerDialog.
 */
package com.tencent.oscar.widget;

public interface DateSelectListener
{
    void onDateSelected(int year, int month, int dayOfMonth);
}
