package com.zaldavex.maker.settings.cache.datasource;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FrameActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raw layout resource id; it must match the value in the generated R class.
        setContentView(2131558430);
    }
}
