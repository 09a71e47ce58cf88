/*
 * Changes only the title and message of the consent branch; the buttons, the stored flag and the
 * listener calls come from PrivacyDialog.
 */
package dialog;

/**
 * Asks again for the user agreement: the consent dialog with its own text, and the same Listener;
 * agreeing is stored in SettingsStore.
 */
public class AgreementDialog extends PrivacyDialog {

    @Override
    protected String consentTitle() {
        return "温馨提示";
    }

    @Override
    protected String consentMessage() {
        return "您需要同意《用户协议》和《隐私政策》才能使用天气预报的服务。";
    }
}
