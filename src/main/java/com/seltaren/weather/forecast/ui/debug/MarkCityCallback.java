/*
 * Handles the reply to the debug mark-city request. Both paths hide the activity's loading. An
 * error shows its message as a toast. A success that names a city saves the typed coordinates with
 * that city's names to MarkCityStore, shows a toast and finishes the activity.
 */
package com.seltaren.weather.forecast.ui.debug;

import com.seltaren.weather.forecast.bean.ConditionsBean;
import com.seltaren.weather.forecast.bean.LocalMarkCityBean;

import app.api.ConditionResult;
import app.api.ObjectCallback;

import app.state.MarkCityStore;

public class MarkCityCallback implements ObjectCallback {
    public final DebugMarkCityActivity activity;
    /**
     * The coordinates are kept as the raw strings typed into the fields.
     */
    public final String latitude, longitude;

    public MarkCityCallback(DebugMarkCityActivity activity, String etWeiText, String etJingText) {
        this.activity = activity;
        latitude = etWeiText;
        longitude = etJingText;
    }

    @Override
    public void onError(String errMsg) {
        activity.hideLoading();
        activity.showShortToast(errMsg);
    }

    @Override
    public void onSuccess(ConditionResult conditionResult) {
        activity.hideLoading();
        // The cast assumes the location request delivers a ConditionsBean; any other result type
        // throws ClassCastException.
        ConditionsBean data = (ConditionsBean) conditionResult;
        // With no city in the reply, the screen stays open and shows no message.
        if (data.getData().getCity() == null) {
            return;
        }
        LocalMarkCityBean.MarkCityBean markCityBean = new LocalMarkCityBean.MarkCityBean(latitude, longitude, data.getData().getCity().getPname(), data.getData().getCity().getName());
        MarkCityStore.getInstance().addMarkCity(markCityBean);
        activity.showShortToast("添加成功");
        // Finishes only after the store call, so the new mark is already saved when the debug
        // screen closes.
        activity.finish();
    }
}
