/*
 * Binds the header row of the add-city list, putting the HeaderItem's text into tv_location.
 */
package ui.city;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.wolf.weather.R;

import me.drakeet.multitype.ItemViewBinder;

import citylist.HeaderItem;

public class HeaderViewBinder extends ItemViewBinder<HeaderItem, HeaderViewBinder.HeaderViewHolder> {

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView locationText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            locationText = itemView.findViewById(R.id.tv_location);
        }
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_add_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, @NonNull HeaderItem item) {
        // A null or empty text leaves the TextView untouched. The view then keeps the layout's own
        // text or whatever a recycled holder last showed, because nothing clears it here.
        if (!TextUtils.isEmpty(item.text)) {
            holder.locationText.setText(item.text);
        }
    }
}
