/*
 * Activity that only inflates the frame layout when created; it attaches no listeners and keeps no
 * state.
 */
package com.zaldavex.maker.settings.cache.datasource;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cover.maker.filter.selfie.R;

public class FrameActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
    }
}
