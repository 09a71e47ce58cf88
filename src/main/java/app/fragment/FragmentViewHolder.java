/*
 * Inflates a layout without attaching it to its container and finds child views by id, caching
 * each lookup in a SparseArray so later calls skip findViewById. The setter helpers cast the found
 * view and return false instead of throwing when the id is missing or the view has the wrong type,
 * since their catch covers both the null and the failed cast.
 */
package app.fragment;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LogConfig;

import androidx.annotation.IdRes;

/**
 * 作用: 持有根视图并缓存其中的子视图
 */
public class FragmentViewHolder {

    public SparseArray<View> views = new SparseArray<>();
    public View rootView;

    public FragmentViewHolder(LayoutInflater inflater, ViewGroup container, int rootLayoutId) {
        this.rootView = inflater.inflate(rootLayoutId, container, false);
    }

    public void setOnClickListeners(View.OnClickListener listener, int... ids) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            // A missing id makes getView return null, and this call then throws
            // NullPointerException because nothing catches it here.
            getView(id).setOnClickListener(listener);
        }
    }

    public boolean addChildView(View view, @IdRes int id) {
        try {
            ((ViewGroup) getView(id)).addView(view);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean setTextById(@IdRes int id, CharSequence text) {
        return setText(text, id);
    }

    public boolean setText(CharSequence text, @IdRes int id) {
        try {
            ((TextView) getView(id)).setText(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void loadImage(Context context, String url, @IdRes int id) {
    }

    public boolean setImageResource(@IdRes int id, int resId) {
        try {
            ((ImageView) getView(id)).setImageResource(resId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The cast to T is unchecked, so a view of the wrong type only fails with ClassCastException
     * where the caller uses the result as T.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            // Storing null does not stop repeated lookups, because get returns null for a stored
            // null just as for an absent key.
            views.put(id, view);
        }
        if (view == null){
            LogConfig.logDebug("View == null");
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }
}
