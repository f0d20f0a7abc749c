package com.google.android.material.datepicker;

/**
 * MaterialDatePicker seen from its header-toggle click (judged, low confidence): I0 is the input
 * mode and b0() reads the selection. Only ClickAction2's kind 2, which ends in throw null, uses it.
 */
public class l_2 {
    public static int I0 = MaterialDatePicker.INPUT_MODE_CALENDAR;
    public final MaterialDatePicker<?> a;

    public l_2(MaterialDatePicker<?> picker) {
        a = picker;
    }

    public Object b0() {
        return a.getSelection();
    }
}
