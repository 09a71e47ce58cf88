/*
 * Lets a view show or hide loading and short or long toasts.
 */
package app.fragment;

/**
 * 作用: 加载状态与提示信息的显示
 */
public interface MessageView {

    void showLoading();

    void hideLoading();

    void showLongToast(String msg);

    void showShortToast(String msg);
}
