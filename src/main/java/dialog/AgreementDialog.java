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
 * Asks again for the user agreement; agreeing is stored in SettingsStore.
 */
public class AgreementDialog extends DialogFragment {

    public interface Listener {
        void onAgree();

        void onDisagree();
    }

    private Listener listener;

    public void show(FragmentManager manager) {
        setCancelable(false);
        show(manager, "AgreementDialog");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("温馨提示")
                .setMessage("您需要同意《用户协议》和《隐私政策》才能使用天气预报的服务。")
                .setPositiveButton("同意", (d, w) -> {
                    SettingsStore.getInstance().setAgreementAccepted(true);
                    if (listener != null) {
                        listener.onAgree();
                    }
                })
                .setNegativeButton("不同意", (d, w) -> {
                    if (listener != null) {
                        listener.onDisagree();
                    }
                })
                .create();
    }
}
