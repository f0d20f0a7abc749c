package com.qualator.nyumbalink;

import android.os.Bundle;

import app.core.r_2;

/**
 * Only inflates its layout; it holds no state and makes no requests.
 */
public class EditListingsActivity extends r_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_listings);
    }
}
