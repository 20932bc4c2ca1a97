package com.tencent.oscar.base.widgets;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * A preference shown as one radio button of a group: a click checks it, and a checked one stays
 * checked (the group's listener unchecks the others). setRadioChecked only changes what is shown,
 * without saving.
 */
public class RadioPreference extends CheckBoxPreference {

    public RadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioPreference(Context context) {
        this(context, null);
    }

    @Override
    protected void onClick() {
        if (!isChecked()) {
            super.onClick();
        }
    }

    public void setRadioChecked(boolean checked) {
        boolean persistent = isPersistent();
        setPersistent(false);
        setChecked(checked);
        setPersistent(persistent);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.checked = isChecked();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setRadioChecked(myState.checked);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        boolean checked;

        SavedState(Parcel source) {
            super(source);
            checked = source.readInt() == 1;
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(checked ? 1 : 0);
        }
    }
}
