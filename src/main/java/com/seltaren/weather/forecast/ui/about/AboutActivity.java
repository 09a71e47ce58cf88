/*
 * Shows an about screen over the current wallpaper with the app version, plus two tap-count
 * features. Tapping the icon exactly five times opens the debug city page; tapping the version
 * more than seven times reveals the push device token, which can then be tapped to copy it to the
 * clipboard. Both counters live as long as the activity and are never reset.
 */
package com.seltaren.weather.forecast.ui.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.wolf.weather.R;

import com.seltaren.weather.forecast.base.BaseActivity;
import com.seltaren.weather.forecast.ui.debug.DebugMarkCityActivity;

import app.fragment.FragmentViewHolder;
import app.state.SettingsStore;
import app.state.WallpaperManager;

import com.gyf.immersionbar.ImmersionBar;

public class AboutActivity extends BaseActivity {

    /**
     * Counts icon taps; only the fifth tap opens the debug page, so later taps do nothing.
     */
    public int debugClickCount = 0;
    /**
     * Counts version taps; every tap from the eighth on reveals and refreshes the token view.
     */
    public int tokenClickCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void bindContent(FragmentViewHolder holder, View view) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .navigationBarColor(R.color.black)
                .fitsSystemWindows(false)
                .init();

        // Set wallpaper
        ImageView wallpaper = holder.getView(R.id.image);
        wallpaper.setImageResource(WallpaperManager.getInstance().getWallpaperResId());

        // Set version info
        String versionName = SettingsStore.getInstance().getVersionName();
        // Prefixes the stored version name with V; a null name would show as "Vnull" through
        // string concatenation.
        holder.setText("V" + versionName, R.id.tv_version);

        holder.getView(R.id.iv_back).setOnClickListener(this::onBackClicked);
        holder.getView(R.id.iv_icon).setOnClickListener(this::onIconClicked);
        // A lambda rather than a method reference, because onVersionClicked also needs the holder
        // to reach the token view.
        holder.getView(R.id.tv_version).setOnClickListener(v -> onVersionClicked(holder, v));

        // Hide token view by default
        holder.getView(R.id.tv_device_token).setVisibility(View.GONE);
    }

    public final void onBackClicked(View view) {
        finish();
    }

    public final void onIconClicked(View view) {
        debugClickCount++;
        if (debugClickCount == 5) {
            // Open debug page
            Intent intent = new Intent(this, DebugMarkCityActivity.class);
            startActivity(intent);
        }
    }

    public final void onVersionClicked(FragmentViewHolder holder, View view) {
        tokenClickCount++;
        if (tokenClickCount > 7) {
            // Show device token view
            holder.getView(R.id.tv_device_token).setVisibility(View.VISIBLE);
            TextView tokenView = holder.getView(R.id.tv_device_token);
            String token = SettingsStore.getInstance().getPushDeviceToken();
            tokenView.setText(token);
            // Set again on each qualifying tap, replacing the previous listener, so repeat taps do
            // not stack handlers.
            tokenView.setOnClickListener(v -> onDeviceTokenClicked(v));
        }
    }

    public final void onDeviceTokenClicked(View view) {
        // Copy the device token to the clipboard
        String token = SettingsStore.getInstance().getPushDeviceToken();
        // Reads the token again rather than the shown text, so the current stored value is copied.
        copyToClipboard(token);
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Any exception, such as a null clipboard service, is turned into a false return; success
     * returns true.
     */
    public final boolean copyToClipboard(String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same steps as onDeviceTokenClicked, taking a View so it can serve as a click handler.
     */
    public final void copyDeviceToken(View view) {
        // Copy the device token to the clipboard
        String token = SettingsStore.getInstance().getPushDeviceToken();
        copyToClipboard(token);
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
    }
}
