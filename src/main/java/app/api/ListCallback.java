/*
 * Receives a list result or error text; WeatherClient's index fetches call both on the main
 * thread.
 */
package app.api;

import java.util.List;

public interface ListCallback<E extends ConditionResult> {
    void onSuccess(List<E> data);
    void onError(String errorMsg);
}
