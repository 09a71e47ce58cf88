package com.blankj.utilcode.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import cc.wolf.weather.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlankjCopiesTest {

    @Test
    public void dropsASecondClickInsideTheDebounceWindow() {
        View button = new View(RuntimeEnvironment.getApplication());

        assertTrue(a0_2.b(button));
        assertFalse(a0_2.b(button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(a0_2.c - 1));
        assertFalse(a0_2.b(button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(a0_2.b(button));
    }

    @Test
    public void showsTheSnackbarTheBuilderDescribes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger clicks = new AtomicInteger();

        Snackbar snackbar = a2_2.w(activity.findViewById(android.R.id.content))
                .m("Saved")
                .n(Color.WHITE)
                .h(0xFF3366CC)
                .f("Undo", Color.YELLOW, v -> clicks.incrementAndGet())
                .l(a2_2.m)
                .o();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(snackbar, a2_2.s.get());
        assertTrue(snackbar.isShownOrQueued());
        assertEquals(Snackbar.LENGTH_LONG, snackbar.getDuration());
        TextView message = snackbar.getView().findViewById(R.id.snackbar_text);
        assertEquals("Saved", message.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) message.getText())
                .getSpans(0, message.getText().length(), ForegroundColorSpan.class);
        assertEquals(Color.WHITE, spans[0].getForegroundColor());
        assertEquals(0xFF3366CC, ((ColorDrawable) snackbar.getView().getBackground()).getColor());
        Button action = snackbar.getView().findViewById(R.id.snackbar_action);
        assertEquals("Undo", action.getText().toString());
        assertEquals(Color.YELLOW, action.getCurrentTextColor());
        action.performClick();
        assertEquals(1, clicks.get());
    }
}
