/*
 * A debug screen that saves a typed coordinate as a marked city. The confirm button reads the
 * et_jing and et_wei fields, shows loading and asks WeatherClient for conditions at that location.
 * MarkCityCallback receives the result, stores the point in MarkCityStore and closes this
 * activity. The layout comes from getLayoutId.
 */
package com.seltaren.weather.forecast.ui.debug;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cc.wolf.weather.R;

import com.seltaren.weather.forecast.base.BaseActivity;

import app.api.WeatherClient;
import app.fragment.FragmentViewHolder;

import com.gyf.immersionbar.ImmersionBar;

public class DebugMarkCityActivity extends BaseActivity {

    @Override
    public void bindContent(FragmentViewHolder viewHolder, View view) {
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().navigationBarColor(R.color.black).fitsSystemWindows(false).init();
        bindViews();
    }

    public final void bindViews() {
        EditText etJing = getViewHolder().getView(R.id.et_jing);
        EditText etWei = getViewHolder().getView(R.id.et_wei);
        // The two fields are captured once, and the lambda reads their current text only when the
        // button is clicked.
        getViewHolder().getView(R.id.btn_confirm).setOnClickListener(v -> submitCity(etJing, etWei, v));
    }

    public final void submitCity(EditText etJing, EditText etWei, View v) {
        String etJingText = etJing.getText().toString();
        String etWeiText = etWei.getText().toString();
        // If either field is empty, the click does nothing: no loading, no message. The text is
        // not checked to be numeric.
        if (!TextUtils.isEmpty(etJingText) && !TextUtils.isEmpty(etWeiText)) {
            showLoading();
            // The et_wei text is passed first and the et_jing text second, both to the request and
            // to the callback, which stores them as latitude and longitude.
            WeatherClient.getInstance().fetchConditionsByLocation(etWeiText, etJingText, new MarkCityCallback(this, etWeiText, etJingText));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_mark;
    }
}
