/*
 * Receives one decoded result or error text; execute delivers both on the main thread.
 */
package app.api;

public interface ObjectCallback<E extends ConditionResult> {
    void onSuccess(E data);
    void onError(String errorMsg);
}
