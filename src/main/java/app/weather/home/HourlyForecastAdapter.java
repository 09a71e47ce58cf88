/*
 * Renders one hourly forecast row for a MultiType list: a temperature curve above a strip of
 * per-hour columns, with a highlight behind the first, "now" column. Binding hands the temperature
 * list to the curve, then rebuilds one column per temperature and fills its precipitation, icon
 * and time from parallel lists at the same index. Once the columns are added, the highlight
 * background and bottom line are sized and offset in a task posted to the container, so the
 * container's laid-out height is known when those layout params are written.
 */
package app.weather.home;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import app.util.DisplayUtils;
import app.util.WeatherUtils;

import com.seltaren.weather.forecast.widget.CurveView;

/**
 * Binds HourlyItem to HourlyViewHolder. The temperature list decides how many columns exist, and
 * pops, icons and times are only looked up by that index.
 */
public class HourlyForecastAdapter extends me.drakeet.multitype.ItemViewBinder<HourlyItem, HourlyForecastAdapter.HourlyViewHolder> {

    // 单列宽度（dp）
    public static final int COLUMN_WIDTH_DP = 32;

    @NonNull
    @Override
    public HourlyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View itemView = inflater.inflate(R.layout.item_weather_hours, parent, false);
        return new HourlyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HourlyViewHolder holder, @NonNull HourlyItem item) {
        // 设置温度曲线
        holder.curveView.setData(item.temperatures);
        // 生成时间列
        holder.hourCols.removeAllViews();
        // The holder is reused across binds, so the old columns are removed just above before
        // rebuilding. A null temperature list gives zero columns, and pops, icons or times lists
        // shorter than it fall back to defaults for the missing indexes.
        int count = item.temperatures == null ? 0 : item.temperatures.size();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (int index = 0; index < count; index++) {
            View col = inflater.inflate(R.layout.item_hour_col, holder.hourCols, false);
            TextView tvPop = col.findViewById(R.id.tv_pop);
            ImageView ivIcon = col.findViewById(R.id.iv_icon);
            TextView tvTime = col.findViewById(R.id.tv_time);

            // 设置逐小时降水预测数据
            String pop = item.pops != null && index < item.pops.size() ? item.pops.get(index) : "";
            // A pop of "30" shows "30%"; a null or empty pop leaves the label blank rather than
            // showing a bare "%".
            tvPop.setText(pop != null && !pop.isEmpty() ? pop + "%" : "");

            // 设置小时天气图标
            String icon = item.icons != null && index < item.icons.size() ? item.icons.get(index) : "0";
            // A missing icon defaults to "0", so the resource lookup name becomes ic_weather_0.
            ivIcon.setImageResource(WeatherUtils.getWeatherIconResource("ic_weather_" + icon));

            // The first column is always labelled 现在 in the bold badge style, whatever times holds
            // at index 0.
            if (index == 0) {
                tvTime.setText("现在");
                tvTime.setTextColor(0xFF1A1A1A);
                tvTime.setTextSize(10f);
                tvTime.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                tvTime.setBackgroundResource(R.drawable.bg_now_badge);
                tvTime.setPadding(DisplayUtils.dp2px(holder.itemView.getContext(), 2.0F), DisplayUtils.dp2px(holder.itemView.getContext(), 1.0F), DisplayUtils.dp2px(holder.itemView.getContext(), 2.0F), DisplayUtils.dp2px(holder.itemView.getContext(), 1.0F));
            } else {
                // The other columns show the hour followed by 点, so "14" becomes "14点"; a missing
                // time leaves only 点. Colour, size, typeface, background and padding are all set
                // here, in the plain style.
                String time = item.times != null && index < item.times.size() ? item.times.get(index) : "";
                tvTime.setText(time + "点");
                tvTime.setTextColor(0x99FFFFFF);
                tvTime.setTextSize(11f);
                tvTime.setTypeface(android.graphics.Typeface.DEFAULT);
                tvTime.setBackgroundResource(0);
                tvTime.setPadding(0, 0, 0, 0);
            }
            holder.hourCols.addView(col);
        }
        // 计算单列宽度并调用修正布局函数
        postColumnLayout(holder);
    }

    /**
     * 计算单列宽度并调用修正布局函数
     */
    public final void postColumnLayout(HourlyViewHolder holder) {
        float density = holder.itemView.getContext().getResources().getDisplayMetrics().density;
        int desiredColumnWidth = (int) (COLUMN_WIDTH_DP * density); // 目标列宽（px）
        int desiredMargin = (int) (10 * density); // 目标左间距（px）
        // The highlight is 32dp wide but is centred in a 40dp slot that starts 10dp in. At density
        // 3.0 that gives 96px wide and 30 + (120 - 96) / 2 = 42px, which is 14dp.
        int fixedMargin = desiredMargin + ((int) (40 * density) - desiredColumnWidth) / 2; // 动态计算左间距
        // The task is posted so that it runs after the container is laid out. Read earlier,
        // getHeight would still be 0 and the highlight would collapse.
        holder.hoursContainer.post(() -> {
            applyLayoutParams(holder, fixedMargin, desiredColumnWidth);
        });
    }

    /**
     * 修正背景布局
     */
    public static void applyLayoutParams(HourlyViewHolder holder, int fixedMargin, int desiredColumnWidth) {
        int containerHeight = holder.hoursContainer.getHeight();

        // Both casts require nowBg and nowLine to be direct children of a FrameLayout. Setting the
        // params again triggers a new layout pass.
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) holder.nowBg.getLayoutParams();
        bgParams.leftMargin = fixedMargin;
        bgParams.topMargin = 0;
        bgParams.width = desiredColumnWidth;
        // The background spans the container from its top edge to its full measured height.
        bgParams.height = containerHeight;
        holder.nowBg.setLayoutParams(bgParams);

        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) holder.nowLine.getLayoutParams();
        lineParams.leftMargin = fixedMargin;
        lineParams.width = desiredColumnWidth;
        // BOTTOM gravity pins the line to the container's bottom edge, under the same column as
        // the background.
        lineParams.gravity = android.view.Gravity.BOTTOM;
        holder.nowLine.setLayoutParams(lineParams);
    }

    /**
     * 逐小时预测ViewHolder（包含曲线图和图标）
     */
    public static class HourlyViewHolder extends RecyclerView.ViewHolder {

        public CurveView curveView;
        public LinearLayout hourCols;
        public FrameLayout hoursContainer;
        /**
         * nowBg and nowLine form the first-column highlight, and applyLayoutParams resizes both on
         * every bind.
         */
        public View nowBg;
        public View nowLine;

        public HourlyViewHolder(View itemView) {
            super(itemView);
            curveView = itemView.findViewById(R.id.curve_view);
            hourCols = itemView.findViewById(R.id.hour_cols);
            hoursContainer = itemView.findViewById(R.id.hours_container);
            nowBg = itemView.findViewById(R.id.now_bg);
            nowLine = itemView.findViewById(R.id.now_line);
        }
    }

}
