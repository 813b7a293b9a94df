package com.Sx533.TARAK.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.Sx533.TARAK.R;

/**
 * Video-call details, opened from the main screen's video tile when online.
 */
public class VideocalldetailsActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocalldetails);
    }
}
