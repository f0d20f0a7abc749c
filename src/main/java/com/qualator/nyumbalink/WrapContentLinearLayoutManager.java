/*
 * LinearLayoutManager that keeps an IndexOutOfBoundsException raised during layout from reaching
 * its caller.
 */
package com.qualator.nyumbalink;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The exception is printed and dropped, so onLayoutChildren returns normally and the
        // layout pass stays as the superclass left it.
        try {

            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The only constructor is the (Context, AttributeSet, int, int) form that RecyclerView uses
     * for a layoutManager named in XML. Code that creates it directly must use this form too.
     */
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
