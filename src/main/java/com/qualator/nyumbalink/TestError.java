/*
 * Activity that only shows the activity_test_error layout when created and has no other behaviour.
 */
package com.qualator.nyumbalink;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestError extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_error);
    }
}
