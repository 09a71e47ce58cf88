package com.alibaba.sdk.android.feedback;

import android.content.Context;

/**
 * Shows or hides the unread red point of the title bar; posted to the main thread.
 */
public class TitleUpdateRunnable implements Runnable {

    public final boolean hasUnread;

    public final Context context;

    public TitleUpdateRunnable(boolean hasUnread, Context context) {
        this.hasUnread = hasUnread;
        this.context = context;
    }

    @Override
    public void run() {
        if (this.hasUnread) {
            TitleBarHelper.showRedPoint(this.context);
        } else {
            TitleBarHelper.hideRedPoint(this.context);
        }
    }
}
