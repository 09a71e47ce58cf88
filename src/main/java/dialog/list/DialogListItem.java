/*
 * Describes one dialog list row: title, icon, tint colour, icon padding, id and an optional tag.
 * The row is built through ItemBuilder's chained setters. The resource and attribute setters
 * resolve their values against the builder's Context and then store plain values. The item keeps
 * the builder itself rather than copying its fields, so setters called on that builder after
 * build() still show through the item's getters.
 */
package dialog.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.util.DialogUtils;

public class DialogListItem {

  public final ItemBuilder params;

  public DialogListItem(ItemBuilder params) {
    this.params = params;
  }

  @ColorInt
  public int getColor() {
    return params.color;
  }

  public CharSequence getTitle() {
    return params.title;
  }

  public Drawable getIcon() {
    return params.icon;
  }

  public int getPadding() {
    return params.padding;
  }

  public long getId() {
    return params.id;
  }

  @Nullable
  public Object getTag() {
    return params.tag;
  }

  @Override public String toString() {
    // Falls back to a fixed text when no title was set, so printing an item never yields null.
    return getTitle() != null ? getTitle().toString() : "(no content)";
  }

  public static class ItemBuilder {
    public final Context context;
    public int color;
    public Drawable icon;
    public CharSequence title;
    public int padding;
    public long id;
    public Object tag;

    public ItemBuilder(Context context) {
      this.context = context;
      // This tint is used when no colour setter is called. The other fields start at Java
      // defaults: null title and icon, padding 0, id 0 and a null tag.
      color = Color.parseColor("#BCBCBC");
    }

    public ItemBuilder setColor(@ColorInt int color) {
      this.color = color;
      return this;
    }

    public ItemBuilder setColorRes(@ColorRes int color) {
      // The colour resource is resolved to a colour int right away, so later theme or
      // configuration changes do not affect the stored value.
      return this.setColor(DialogUtils.getColor(this.context, color));
    }

    public ItemBuilder setColorAttr(@AttrRes int color) {
      return this.setColor(DialogUtils.resolveColor(this.context, color));
    }

    public ItemBuilder setTitleRes(@StringRes int titleRes) {
      return setTitle(context.getString(titleRes));
    }

    public ItemBuilder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public ItemBuilder setIconRes(@DrawableRes int drawableRes) {
      return setIcon(ContextCompat.getDrawable(context, drawableRes));
    }

    public ItemBuilder setIcon(Drawable drawable) {
      this.icon = drawable;
      return this;
    }

    public ItemBuilder setPaddingPx(@IntRange(from = 0, to = Integer.MAX_VALUE) int padding) {
      this.padding = padding;
      return this;
    }

    public ItemBuilder setPaddingDp(@IntRange(from = 0, to = Integer.MAX_VALUE) int padding) {
      // Converts dp to pixels with the display density and then truncates. For example, 5 dp at
      // density 1.5 gives 7.5, which is stored as 7.
      this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, this.context.getResources().getDisplayMetrics());
      return this;
    }

    public ItemBuilder setPaddingRes(@DimenRes int paddingRes) {
      // getDimensionPixelSize rounds the dimension to whole pixels, unlike the truncating cast in
      // setPaddingDp.
      return setPaddingPx(context.getResources().getDimensionPixelSize(paddingRes));
    }

    public ItemBuilder setId(long id) {
      this.id = id;
      return this;
    }

    public ItemBuilder setTag(@Nullable Object tag) {
      this.tag = tag;
      return this;
    }

    public DialogListItem build() {
      return new DialogListItem(this);
    }
  }
}
