/*
 * Plain Activity that shows the add-business layout and does nothing beyond setting that content
 * view.
 */
package com.zalvania.toutime.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalvania.toutime.R;

public class TextActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business);
    }
}
