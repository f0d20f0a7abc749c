package com.qualator.nyumbalink;

import android.os.Bundle;

import app.core.r_2;

/**
 * Activity that only shows the activity_test_error layout.
 */
public class TestError extends r_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_error);
    }
}
