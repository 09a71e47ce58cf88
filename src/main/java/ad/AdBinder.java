/*
 * Binder for AdItem rows: every holder wraps a bare View with zero height, and each bind hides it,
 * so the slot keeps its list position but draws nothing.
 */
package ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the second ad row. No ad network serves it, so the row is an empty, collapsed view.
 */
public class AdBinder extends ItemViewBinder<AdItem, AdBinder.AdHolder> {

    @NonNull
    @Override
    public AdHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = new View(parent.getContext());
        // RecyclerView.LayoutParams is the type the list expects on item views; height 0 keeps the
        // row flat even before the first bind.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new AdHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdHolder holder, @NonNull AdItem item) {
        // Runs on every bind, so a reused holder is hidden as well; the AdItem itself carries
        // nothing to read.
        holder.itemView.setVisibility(View.GONE);
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        public AdHolder(View itemView) {
            super(itemView);
        }
    }
}
