/*
 * Shows a list of DialogListItem rows inside a MaterialDialog and reports taps to an
 * ItemSelectedListener. Items are appended with addItem or dropped with clear, and each call
 * notifies RecyclerView of the change. A dialog must be passed in through attachDialog before rows
 * are bound, because binding reads the text colour and font from the dialog's builder. Rows bound
 * before that stay blank until they are bound again. Each ItemHolder keeps a reference back to the
 * adapter, so a click can look up the current listener, dialog and item.
 */
package dialog.list;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.commons.R;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogAttachable;

public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.ItemHolder>
    implements DialogAttachable {

  public List<DialogListItem> items = new ArrayList<>(4);
  public ItemSelectedListener listener;
  public MaterialDialog dialog;

  public DialogListAdapter(ItemSelectedListener listener) {
    this.listener = listener;
  }

  public void addItem(DialogListItem item) {
    this.items.add(item);
    // The new item is always last, so only index size - 1 is announced. For example, adding to a
    // list of 3 items notifies position 3.
    this.notifyItemInserted(items.size() - 1);
  }

  public void clear() {
    items.clear();
    // Every row is gone, so a full data-set change is sent rather than per-position removals.
    notifyDataSetChanged();
  }

  public DialogListItem getItem(int index) {
    return items.get(index);
  }

  @Override
  public void onBindViewHolder(ItemHolder holder, int position) {
    if (dialog == null) {
      return;
    }
    DialogListItem item = items.get(position);
    if (item.getIcon() != null) {
      holder.icon.setImageDrawable(item.getIcon());
      holder.icon.setVisibility(View.VISIBLE);
      holder.icon.setPadding(item.getPadding(), item.getPadding(),
          item.getPadding(), item.getPadding());
      // Tints the row's background drawable with the item's colour. SRC_ATOP keeps the drawable's
      // shape and replaces its colour.
      holder.icon.getBackground().setColorFilter(item.getColor(), PorterDuff.Mode.SRC_ATOP);
    } else {
      holder.icon.setVisibility(View.GONE);
    }
    // Title colour and font come from the attached dialog's builder, so all rows share them; only
    // the icon tint and padding vary per item.
    holder.title.setTextColor(dialog.getBuilder().getItemColor());
    holder.title.setText(item.getTitle());
    dialog.setTypeface(holder.title, dialog.getBuilder().getRegularFont());
  }

  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.md_simplelist_item, parent, false);
    return new ItemHolder(v, this);
  }

  @Override public void attachDialog(MaterialDialog dialog) {
    this.dialog = dialog;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public interface ItemSelectedListener {
    void onItemSelected(MaterialDialog dialog, int index, DialogListItem item);
  }

  public static class ItemHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {
    public final ImageView icon;
    public final TextView title;
    public final DialogListAdapter adapter;

    public ItemHolder(View itemView, DialogListAdapter adapter) {
      super(itemView);

      this.icon = itemView.findViewById(android.R.id.icon);
      this.title = itemView.findViewById(android.R.id.title);
      this.adapter = adapter;
      // The whole row view receives clicks, not just the icon or title.
      itemView.setOnClickListener(this);
    }

    /**
     * The position is read at click time, so it follows moves made after binding. The listener
     * gets whatever dialog is attached now, which may be null. A tap while the list is changing,
     * before the row has a position, is ignored.
     */
    @Override public void onClick(View view) {
      if (adapter.listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
        adapter.listener.onItemSelected(adapter.dialog, getAdapterPosition(),
            adapter.getItem(getAdapterPosition()));
    }
  }
}
