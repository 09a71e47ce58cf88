/*
 * Binds a list of life-index entries to a card of eight fixed tiles. Each entry is matched to a
 * tile by a keyword in its name, and the tile gets the entry's status text. The entry's
 * description is stored on the tile, so that tapping the tile posts that description to the
 * app-wide AppEventBus. The card layout, and every view it needs, is looked up once in the holder.
 */
package app.weather.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import com.seltaren.weather.forecast.bean.IndexBean;

import app.util.AppEventBus;

/**
 * 生活指数
 */
public class LifeIndexAdapter extends me.drakeet.multitype.ItemViewBinder<LifeIndexList, LifeIndexAdapter.LifeIndexViewHolder> {
    @NonNull
    @Override
    public LifeIndexViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The single layout already contains all eight tiles. Binding only fills them; it never
        // adds views.
        View itemView = inflater.inflate(R.layout.item_weather_life, parent, false);
        return new LifeIndexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LifeIndexViewHolder holder, @NonNull LifeIndexList item) {
        // With a null or empty list the method returns without touching the tiles, so they keep
        // whatever an earlier bind set.
        if (item.getIndexes() == null || item.getIndexes().isEmpty()) return;
        // Names are matched by substring in the order of this chain, so a name containing two
        // keywords lands on the earlier tile. A later entry for the same tile overwrites an
        // earlier one. Names matching no keyword are skipped, and tiles with no matching entry
        // keep their previous content.
        for (IndexBean index : item.getIndexes()) {
            if (index.getName().contains("化妆")) {//化妆
                // The description is kept in the tile's tag rather than captured by the listener.
                // A click therefore reads whatever the latest bind stored.
                holder.makeupLayout.setTag(index.getDesc());
                holder.makeupText.setText(index.getStatus());
                holder.makeupLayout.setOnClickListener((view) -> {
                    String desc = (String) holder.makeupLayout.getTag();
                    // The event is a plain String holding the description, so a subscriber
                    // receives only the text, not which tile was tapped.
                    AppEventBus.getInstance().post(desc);
                });
            } else if (index.getName().contains("感冒")) {//感冒
                holder.coldLayout.setTag(index.getDesc());
                holder.coldText.setText(index.getStatus());
                holder.coldLayout.setOnClickListener((view) -> {
                    String desc = (String) holder.coldLayout.getTag();
                    AppEventBus.getInstance().post(desc);
                });
            } else if (index.getName().contains("洗车")) {//洗车
                holder.carWashLayout.setTag(index.getDesc());
                holder.carWashText.setText(index.getStatus());
                holder.carWashLayout.setOnClickListener((view) -> {
                    String desc = (String) holder.carWashLayout.getTag();
                    AppEventBus.getInstance().post(desc);
                });
            } else if (index.getName().contains("空气")) {//空气
                holder.airLayout.setTag(index.getDesc());
                holder.airText.setText(index.getStatus());
                holder.airLayout.setOnClickListener((view) -> {
                    String desc = (String) holder.airLayout.getTag();
                    AppEventBus.getInstance().post(desc);
                });
            } else if (index.getName().contains("穿衣")) {//穿衣
                holder.clothingLayout.setTag(index.getDesc());
                holder.clothingText.setText(index.getStatus());
                holder.clothingLayout.setOnClickListener((view) -> {
                    String desc = (String) holder.clothingLayout.getTag();
                    AppEventBus.getInstance().post(desc);
                });
            } else if (index.getName().contains("紫外线")) {//紫外线
                // Same pattern as the other tiles: status text on screen, description in the tag,
                // and a listener that posts the tag on click.
                holder.uvLayout.setTag(index.getDesc());
                holder.uvText.setText(index.getStatus());
                holder.uvLayout.setOnClickListener((view) -> {
                    String desc = (String) holder.uvLayout.getTag();
                    AppEventBus.getInstance().post(desc);
                });
            } else if (index.getName().contains("运动")) {//运动
                holder.exerciseLayout.setTag(index.getDesc());
                holder.exerciseText.setText(index.getStatus());
                holder.exerciseLayout.setOnClickListener((view) -> {
                    String desc = (String) holder.exerciseLayout.getTag();
                    AppEventBus.getInstance().post(desc);
                });
            } else if (index.getName().contains("钓鱼")) {//钓鱼
                holder.fishingLayout.setTag(index.getDesc());
                holder.fishingText.setText(index.getStatus());
                holder.fishingLayout.setOnClickListener((view) -> {
                    String desc = (String) holder.fishingLayout.getTag();
                    AppEventBus.getInstance().post(desc);
                });
            }
        }
    }

    /**
     * Caches the eight clickable tile layouts and their status TextViews. Each layout is paired
     * with its text by the shared suffix in the view IDs.
     */
    public static class LifeIndexViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout makeupLayout;
        public LinearLayout coldLayout;
        public LinearLayout carWashLayout;
        public LinearLayout airLayout;
        public LinearLayout clothingLayout;

        public LinearLayout uvLayout;
        public LinearLayout exerciseLayout;
        public LinearLayout fishingLayout;

        // 文本视图引用
        public TextView makeupText;
        public TextView coldText;
        public TextView carWashText;
        public TextView airText;
        public TextView clothingText;
        public TextView uvText;
        public TextView exerciseText;
        public TextView fishingText;

        public LifeIndexViewHolder(View itemView) {
            super(itemView);
            // The ll_ and tv_ IDs share suffixes (ll_hz with tv_hz, and so on), and the bind code
            // relies on that pairing to put each status under the right tile.
            makeupLayout = itemView.findViewById(R.id.ll_hz);
            coldLayout = itemView.findViewById(R.id.ll_gm);
            carWashLayout = itemView.findViewById(R.id.ll_xc);
            airLayout = itemView.findViewById(R.id.ll_kq);
            clothingLayout = itemView.findViewById(R.id.ll_cy);

            uvLayout = itemView.findViewById(R.id.ll_zwx);
            exerciseLayout = itemView.findViewById(R.id.ll_yd);
            fishingLayout = itemView.findViewById(R.id.ll_dy);

            // 初始化文本视图
            makeupText = itemView.findViewById(R.id.tv_hz);
            coldText = itemView.findViewById(R.id.tv_gm);
            carWashText = itemView.findViewById(R.id.tv_xc);
            airText = itemView.findViewById(R.id.tv_kq);
            clothingText = itemView.findViewById(R.id.tv_cy);

            uvText = itemView.findViewById(R.id.tv_zwx);
            exerciseText = itemView.findViewById(R.id.tv_yd);
            fishingText = itemView.findViewById(R.id.tv_dy);

        }
    }

}
