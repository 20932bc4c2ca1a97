/*
 * Date-picker dialog fragment whose initial time travels in the arguments bundle: show() stores
 * it, onCreate reads and clamps it, and onCreateDialog opens the picker on that date, bounded by 1
 * January 1900 and now. The listener is a plain field, not in the bundle, so after system
 * recreation it starts null, which onDateSet tolerates.
 */
package com.tencent.oscar.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
    private static String INITIAL_TIME_KEY = "initial_time";
    private long selectedTime;
    private DateSelectListener listener;
    
    public static void show(long time, DateSelectListener listener, FragmentManager manager, String tag)
    {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putLong(INITIAL_TIME_KEY, time);
        fragment.setArguments(args);
        fragment.show(manager, tag);
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            selectedTime = arguments.getLong(INITIAL_TIME_KEY);
        }
        // Times at or before the minimum or at or after now fall back to now; a missing key reads
        // as 0, which lies inside the range and is kept.
        if (selectedTime <= getMinTime() || selectedTime >= getMaxTime())
        {
            selectedTime = getMaxTime();
        }
    }
    
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectedTime);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Limits the picker to the same range onCreate clamps to.
        dialog.getDatePicker().setMaxDate(getMaxTime());
        dialog.getDatePicker().setMinDate(getMinTime());
        return dialog;
    }
    
    private long getMaxTime()
    {
        return new Date().getTime();
    }
    
    /**
     * Only year, month and day are set, so hour, minute and second keep the current time of day.
     */
    private long getMinTime()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1900);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
    
    /**
     * month arrives zero-based from the picker and is passed on unchanged.
     */
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        if (listener != null)
        {
            listener.onDateSelected(year, month, dayOfMonth);
        }
    }
}
