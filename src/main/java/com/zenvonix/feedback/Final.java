package com.zenvonix.feedback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The thank-you screen that a feedback form opens once its answers are stored.
 */
public class Final extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
    }
}
