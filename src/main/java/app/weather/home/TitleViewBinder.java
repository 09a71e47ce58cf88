/*
 * Binds a plain String list item as a section title: onCreateViewHolder inflates
 * item_weather_title, TitleViewHolder looks up tv_title once, and each bind sets the string as its
 * text.
 */
package app.weather.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 标题viewbinder
 */
public class TitleViewBinder extends ItemViewBinder<String, TitleViewBinder.TitleViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull String item) {
        // The item is shown unchanged, with no trimming or formatting, so the caller supplies the
        // final title text.
        holder.titleView.setText(item);
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_weather_title, parent, false);
        TitleViewHolder holder = new TitleViewHolder(root);
        return holder;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
