package com.qualator.nyumbalink;

import android.os.Bundle;

import app.core.r_2;

/**
 * Shows the main login layout without any of MainActivity's setup.
 */
public class Main2Activity extends r_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }
}
