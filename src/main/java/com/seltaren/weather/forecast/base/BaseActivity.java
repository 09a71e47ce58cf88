/*
 * Builds the screen in onCreate from the subclass's layout id, then lets the subclass bind its
 * views. It implements MessageView by posting every spinner and toast change to the UI thread, so
 * those methods may be called from any thread.
 */
package com.seltaren.weather.forecast.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.fragment.FragmentViewHolder;
import app.fragment.MessageView;

/**
 * Activity twin of BaseFragment: inflates getLayoutId() into a FragmentViewHolder, sets it as the
 * content and hands it to bindContent.
 */
public abstract class BaseActivity extends AppCompatActivity implements MessageView {

    /**
     * Null until onCreate runs; getViewHolder returns this same instance.
     */
    public FragmentViewHolder viewHolder;
    public Toast toast;
    /**
     * Created by the first showLoading and kept afterwards; hiding only sets it GONE, so later
     * calls reuse the same view.
     */
    private ProgressBar loadingView;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void bindContent(FragmentViewHolder holder, View root);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent is null because setContentView on the next line attaches the root, and
        // bindContent runs last, once the root is the activity content.
        viewHolder = new FragmentViewHolder(getLayoutInflater(), null, getLayoutId());
        setContentView(viewHolder.getRootView());
        bindContent(viewHolder, viewHolder.getRootView());
    }

    public FragmentViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void showLoading() {
        runOnUiThread(() -> {
            if (loadingView == null) {
                // Added to android.R.id.content at wrap_content size and centred over the layout.
                loadingView = new ProgressBar(this);
                ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            loadingView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            // Calling hideLoading before any showLoading does nothing.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showLongToast(String msg) {
        showToastOnUiThread(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void showShortToast(String msg) {
        showToastOnUiThread(msg, Toast.LENGTH_SHORT);
    }

    public void showTipsOnUi(String msg) {
        showToastOnUiThread(msg, Toast.LENGTH_LONG);
    }

    private void showToastOnUiThread(String msg, int time) {
        // A null or empty message is dropped before anything is posted.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnUiThread(() -> {
            // One Toast is created on first use with the application context and then reused, with
            // its text and duration replaced for each message.
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), msg, time);
            } else {
                toast.setText(msg);
                toast.setDuration(time);
            }
            toast.show();
        });
    }
}
