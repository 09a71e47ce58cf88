/*
 * Click handler that finishes the activity hosting the given feedback fragment; the fragment wires
 * it to its title-bar back view.
 */
package com.alibaba.sdk.android.feedback;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final FeedbackFragment fragment;

    public BackClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }

}
