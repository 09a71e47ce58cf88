/*
 * Shows DialogListAdapter rows inside a MaterialDialog. It checks that the adapter keeps the
 * dialog it is attached to, that rows show their titles in the dialog's item colour, and that a
 * tap reports the row's index and item to the callback.
 */
package dialog.list;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cc.wolf.weather.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogListAdapterTest {

    @Test
    public void rowsShowInTheDialogAndReportTheTappedItem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // The callback records index and title together, so one string check covers both.
        DialogListAdapter adapter = new DialogListAdapter((dialog, index, item) -> picked.add(index + ":" + item.getTitle()));
        adapter.addItem(new DialogListItem(new DialogListItem.ItemBuilder(activity).setTitle("北京").setIconRes(R.drawable.ic_location).setColor(Color.RED)));
        adapter.addItem(new DialogListItem(new DialogListItem.ItemBuilder(activity).setTitle("上海")));

        MaterialDialog dialog = new MaterialDialog.Builder(activity).title("选择城市").adapter(adapter, null).show();
        assertSame(dialog, adapter.dialog);
        // Lets the main looper run the work the shown dialog posted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.getRecyclerView();
        // Robolectric lays nothing out by itself, so the list is measured and placed at 480 by 800
        // px to create its child rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("上海", ((TextView) list.getChildAt(1).findViewById(android.R.id.title)).getText().toString());
        // The first item was built with setColor(Color.RED), yet its title must carry the
        // builder's item colour.
        assertEquals(dialog.getBuilder().getItemColor(), ((TextView) list.getChildAt(0).findViewById(android.R.id.title)).getCurrentTextColor());
        list.getChildAt(1).performClick();
        assertEquals("[1:上海]", picked.toString());
        // The icon-less row, rebound for the row with an icon, shows the icon again.
        adapter.onBindViewHolder((DialogListAdapter.ItemHolder) list.getChildViewHolder(list.getChildAt(1)), 0);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(android.R.id.icon).getVisibility());
        // A tap while the list changes has no position yet and picks nothing.
        adapter.clear();
        list.getChildAt(0).performClick();
        assertEquals("[1:上海]", picked.toString());
    }
}
