/*
 * The default setDialog forwards to attachDialog, so implementers write attachDialog and leave
 * setDialog alone.
 */
package dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDAdapter;

/**
 * An adapter that needs the MaterialDialog it is shown in. The dialog hands itself over through
 * MDAdapter.setDialog.
 */
public interface DialogAttachable extends MDAdapter {

    void attachDialog(MaterialDialog dialog);

    @Override
    default void setDialog(MaterialDialog dialog) {
        attachDialog(dialog);
    }
}
