/*
 * onCreateDialog picks the branch each time it builds the dialog: a set Callback selects the
 * location text, otherwise it shows the consent text from the two overridable methods. The setters
 * must be called before show so the branch and handlers are in place when the dialog is built.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.state.SettingsStore;

/**
 * Asks for consent to the privacy policy (with a Listener; agreeing is stored in SettingsStore),
 * or explains the location permission before it is requested (with a Callback).
 */
public class PrivacyDialog extends DialogFragment {

    public interface Listener {
        void onAgree();

        void onDisagree();
    }

    public interface Callback {
        void onAgree();

        void onRefuse();
    }

    private Listener listener;
    private Callback callback;

    public void show(FragmentManager manager) {
        // Not cancelable, so the back key and taps outside can't dismiss it; the user must press a
        // button.
        setCancelable(false);
        // The tag is the runtime class's simple name, so AgreementDialog gets its own tag.
        show(manager, getClass().getSimpleName());
    }

    protected String consentTitle() {
        return "用户协议和隐私政策";
    }

    protected String consentMessage() {
        return "请您阅读并同意《用户协议》和《隐私政策》后开始使用天气预报。";
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // If both are set, the callback wins and the listener is never called.
        if (callback != null) {
            builder.setTitle("位置权限")
                    .setMessage("天气预报需要获取您的位置，为您提供当地的天气。")
                    .setPositiveButton("允许", (d, w) -> callback.onAgree())
                    .setNegativeButton("拒绝", (d, w) -> callback.onRefuse());
        } else {
            builder.setTitle(consentTitle())
                    .setMessage(consentMessage())
                    .setPositiveButton("同意", (d, w) -> {
                        // The flag is saved before the listener runs, so onAgree already sees the
                        // agreement stored.
                        SettingsStore.getInstance().setAgreementAccepted(true);
                        if (listener != null) {
                            listener.onAgree();
                        }
                    })
                    .setNegativeButton("不同意", (d, w) -> {
                        // Disagreeing stores nothing.
                        if (listener != null) {
                            listener.onDisagree();
                        }
                    });
        }
        return builder.create();
    }
}
