/*
 * Base for fragments that inflate their layout through a FragmentViewHolder and report messages
 * through MessageView. onCreateView builds the holder from getLayoutId() and returns its root, and
 * onActivityCreated later passes that holder to the subclass's onViewCreated, so the holder must
 * already exist when that callback runs. Toasts are posted to the activity's UI thread and share
 * one Toast instance.
 */
package app.fragment;

import app.AppContextProvider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public abstract class BaseFragment extends Fragment implements MessageView {

    public FragmentViewHolder viewHolder;
    /**
     * Created by the first toast and reused afterwards, so a new message replaces the text and
     * duration of the toast already shown.
     */
    public Toast toast;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void onViewCreated(FragmentViewHolder holder, View root);

    /**
     * The loading hooks do nothing here; subclasses override them to show progress.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLongToast(String msg) {
        showToastOnUiThread(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void showShortToast(String msg) {
        showToastOnUiThread(msg, Toast.LENGTH_SHORT);
    }

    private void showToast(String msg, int time) {
        if (toast == null) {
            toast = Toast.makeText(AppContextProvider.appContext, msg, time);
        } else {
            toast.setText(msg);
            toast.setDuration(time);
        }
        toast.show();
    }

    private void showToastOnUiThread(String msg, int time) {
        // Empty or null messages are dropped, and so are calls while getActivity() returns null.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            getActivity().runOnUiThread(() -> showToast(msg, time));
        }
    }

    public FragmentViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onViewCreated(viewHolder, viewHolder.getRootView());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewHolder = new FragmentViewHolder(inflater, container, getLayoutId());
        return viewHolder.getRootView();
    }
}
