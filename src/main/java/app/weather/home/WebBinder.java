/*
 * Shows a web page inside a list card. onCreateViewHolder inflates item_weather_web, and WebHolder
 * finds its WebView. Each bind configures that WebView, loads FEED_URL and installs a client and a
 * touch listener. The listener turns every finger lift on the card into a RefreshEvent on
 * AppEventBus.
 */
package app.weather.home;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import cc.wolf.weather.R;

import event.RefreshEvent;
import me.drakeet.multitype.ItemViewBinder;
import app.util.AppEventBus;
import app.util.WebViewConfigurator;

public class WebBinder extends ItemViewBinder<WebItem, WebBinder.WebHolder> {
    /**
     * The content feed the card shows; the home screen's web panel opens the same page.
     */
    public static final String FEED_URL = "https://cpu.baidu.com/1032/APP_ID?scid=SCID";


    @NonNull
    @Override
    public WebHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_weather_web, parent, false);
        WebHolder holder = new WebHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WebHolder holder, @NonNull WebItem item) {
        // WebViewConfigurator runs before loadUrl, so its settings are in place when the page
        // starts loading.
        WebViewConfigurator.configure(WebHolder.getWebView(holder));
        // The page is loaded again on every bind, including when a recycled holder is rebound.
        WebHolder.getWebView(holder).loadUrl(FEED_URL);
        WebHolder.getWebView(holder).setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Deferring to the default WebViewClient means a new URL is loaded inside this
                // WebView rather than handed to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
        // Because the listener returns true for every event, it consumes all touches and the
        // WebView itself receives none of them.
        WebHolder.getWebView(holder).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only ACTION_UP posts the event, so one tap produces one RefreshEvent.
                AppEventBus.getInstance().post(new RefreshEvent());
            }
            return true;
        });
    }

    public static class WebHolder extends RecyclerView.ViewHolder {
        public WebView webView;

        public WebHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webview);
        }

        public static WebView getWebView(WebHolder holder) {
            return holder.webView;
        }

    }
}
