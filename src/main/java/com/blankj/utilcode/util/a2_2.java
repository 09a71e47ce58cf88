package com.blankj.utilcode.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * <pre>
 *      desc  : Snackbar 构建类
 * </pre>
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public final class a2_2 {

    // 显示时长
    public static final int           k = Snackbar.LENGTH_INDEFINITE;
    public static final int           l = Snackbar.LENGTH_SHORT;
    public static final int           m = Snackbar.LENGTH_LONG;

    // 未设置颜色的标记值
    public static final int           n = 0xFEFFFFFF;
    // 成功 / 警告 / 错误时的背景色，以及白色
    public static final int           o = 0xFF2BB600;
    public static final int           p = 0xFFFFC100;
    public static final int           q = 0xFFFF0000;
    public static final int           r = 0xFFFFFFFF;

    // 最近一次显示的 Snackbar
    public static WeakReference<Snackbar> s;

    // 锚点 view
    public View                 a;
    // 消息文本
    public CharSequence         b;
    // action 文本、颜色与点击监听
    public CharSequence         g;
    public int                  h;
    public View.OnClickListener i;
    // 背景色与背景资源
    public int                  d;
    public int                  e;
    // 消息文字颜色
    public int                  c;
    // 显示时长
    public int                  f;
    // 底部边距
    public int                  j;

    public a2_2(View view) {
        k();
        this.a = view;
    }

    // 向当前 Snackbar 添加布局
    public static void a(@LayoutRes int layoutId,
                         @NonNull final ViewGroup.LayoutParams paramsLayout) {
        View v = e();
        if (v != null) {
            v.setPadding(0, 0, 0, 0);
            ((Snackbar.SnackbarLayout) v).addView(
                    LayoutInflater.from(v.getContext()).inflate(layoutId, null), -1, paramsLayout);
        }
    }

    // 向当前 Snackbar 添加 view
    public static void b(@NonNull View child,
                         @NonNull final ViewGroup.LayoutParams paramsLayout) {
        View v = e();
        if (v != null) {
            v.setPadding(0, 0, 0, 0);
            ((Snackbar.SnackbarLayout) v).addView(child, paramsLayout);
        }
    }

    // 关闭当前 Snackbar
    public static void c() {
        if (s != null && s.get() != null) {
            s.get().dismiss();
            s = null;
        }
    }

    // 查找可承载 Snackbar 的父布局
    public static ViewGroup d(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    // 获取当前 Snackbar 的 view
    public static View e() {
        if (s == null) return null;
        final Snackbar snackbar = s.get();
        return snackbar == null ? null : snackbar.getView();
    }

    public static a2_2 w(@NonNull final View view) {
        return new a2_2(view);
    }

    // 设置 action
    public a2_2 f(@NonNull final CharSequence text,
                  @ColorInt final int color,
                  @NonNull final View.OnClickListener listener) {
        this.g = text;
        this.h = color;
        this.i = listener;
        return this;
    }

    public a2_2 g(@NonNull final CharSequence text,
                  @NonNull final View.OnClickListener listener) {
        return f(text, n, listener);
    }

    // 设置背景色
    public a2_2 h(@ColorInt final int color) {
        this.d = color;
        return this;
    }

    // 设置背景资源
    public a2_2 i(@DrawableRes final int id) {
        this.e = id;
        return this;
    }

    // 设置底部边距
    public a2_2 j(@IntRange(from = 1) final int margin) {
        this.j = margin;
        return this;
    }

    // 恢复默认设置
    public final void k() {
        b = "";
        c = n;
        d = n;
        e = -1;
        f = l;
        g = "";
        h = n;
        j = 0;
    }

    // 设置显示时长
    public a2_2 l(final int duration) {
        this.f = duration;
        return this;
    }

    // 设置消息
    public a2_2 m(@NonNull final CharSequence message) {
        this.b = message;
        return this;
    }

    // 设置消息文字颜色
    public a2_2 n(@ColorInt final int color) {
        this.c = color;
        return this;
    }

    public Snackbar o() {
        return p(false);
    }

    // 显示 Snackbar，isUpDown 为 true 时显示在顶部
    public Snackbar p(boolean isUpDown) {
        View view = this.a;
        if (view == null) return null;
        if (isUpDown) {
            ViewGroup parent = d(view);
            View coordinatorLayout = parent.findViewWithTag("topSnackBarCoordinatorLayout");
            if (coordinatorLayout == null) {
                coordinatorLayout = new CoordinatorLayout(view.getContext());
                coordinatorLayout.setTag("topSnackBarCoordinatorLayout");
                coordinatorLayout.setRotation(180);
                coordinatorLayout.setElevation(100);
                parent.addView(coordinatorLayout, -1, -1);
            }
            view = coordinatorLayout;
        }
        if (c != n) {
            SpannableString spannableString = new SpannableString(b);
            spannableString.setSpan(new ForegroundColorSpan(c),
                    0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s = new WeakReference<>(
                    Snackbar.make(view, spannableString, f)
            );
        } else {
            s = new WeakReference<>(
                    Snackbar.make(view, b, f)
            );
        }

        Snackbar snackbar = s.get();
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        if (isUpDown) {
            for (int index = 0; index < snackbarLayout.getChildCount(); ++index) {
                snackbarLayout.getChildAt(index).setRotation(180);
            }
        }
        if (e != -1) {
            snackbarLayout.setBackgroundResource(e);
        } else if (d != n) {
            snackbarLayout.setBackgroundColor(d);
        }
        if (j != 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) snackbarLayout.getLayoutParams();
            lp.bottomMargin = j;
        }
        if (g.length() > 0 && i != null) {
            if (h != n) snackbar.setActionTextColor(h);
            snackbar.setAction(g, i);
        }
        snackbar.show();
        return snackbar;
    }

    // 以错误样式显示
    public void q() {
        r(false);
    }

    public void r(boolean isUpDown) {
        this.d = q;
        this.c = r;
        this.h = r;
        p(isUpDown);
    }

    // 以成功样式显示
    public void s() {
        t(false);
    }

    public void t(boolean isUpDown) {
        this.d = o;
        this.c = r;
        this.h = r;
        p(isUpDown);
    }

    // 以警告样式显示
    public void u() {
        v(false);
    }

    public void v(boolean isUpDown) {
        this.d = p;
        this.c = r;
        this.h = r;
        p(isUpDown);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface a_2 {}
}
