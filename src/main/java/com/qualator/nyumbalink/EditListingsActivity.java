/*
 * Screen that only inflates the activity_edit_listings layout when created; it holds no state and
 * sends no requests.
 */
package com.qualator.nyumbalink;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EditListingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_listings);
    }
}
