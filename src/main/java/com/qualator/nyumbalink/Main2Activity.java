/*
 * Activity that only inflates the same activity_main layout MainActivity uses, without binding any
 * views or listeners.
 */
package com.qualator.nyumbalink;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Main2Activity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }
}
