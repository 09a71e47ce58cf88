package com.alibaba.sdk.android.feedback.windvane;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cc.wolf.weather.R;
import com.alibaba.sdk.android.feedback.FeedbackFragment;
import com.alibaba.sdk.android.feedback.GlobalConfig;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

/**
 * Hosts FeedbackFragment; the intent extras (URL, and optionally PARAMS, DATA, APPKEY, needLogin,
 * need_show_nav) become its arguments.
 */
public class CustomHybirdActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ali_feedback_activity);
        FeedbackAPI.activity = this;
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            if (!args.containsKey("APPKEY")) {
                args.putString("APPKEY", GlobalConfig.getAppKey());
            }
            FeedbackFragment fragment = new FeedbackFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ali_feedback_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (FeedbackAPI.activity == this) {
            FeedbackAPI.activity = null;
        }
        super.onDestroy();
    }
}
