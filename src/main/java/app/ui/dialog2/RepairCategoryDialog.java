/*
 * Shows the repair categories as a list and reports the tapped one to a CategoryPickListener, then
 * closes. The list shows categories 1 to 6 first and category 0 last, and the click handler turns
 * the row position back into that numeric code. getCategoryName does the reverse lookup from code
 * to label using the application's resources.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairCategoryDialog extends BaseDialog {
    private Resources resources;
    private View view;
    private ListView listView;
    private ArrayAdapter adapter;

    public RepairCategoryDialog(Context context, final CategoryPickListener listener) {
        super(context);
        this.resources = context.getResources();
        this.view = LayoutInflater.from(context).inflate(R.layout.catergry_layout_diag, null);
        this.listView = (ListView) view.findViewById(R.id.list_view);
        List<String> category = new ArrayList<String>();
        category.add(resources.getString(R.string.repair_category_1));
        category.add(resources.getString(R.string.repair_category_2));
        category.add(resources.getString(R.string.repair_category_3));
        category.add(resources.getString(R.string.repair_category_4));
        category.add(resources.getString(R.string.repair_category_5));
        category.add(resources.getString(R.string.repair_category_6));
        // Category 0 is added last; the click handler depends on it being the final row.
        category.add(resources.getString(R.string.repair_category_0));
        adapter = new ArrayAdapter(context, R.layout.simple__text_item_center, category);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int selected;
                // Rows 0 to 5 map to codes 1 to 6 and the last row to 0: position 2 gives 3,
                // position 6 gives 0.
                if (position == adapter.getCount() - 1) {
                    selected = 0;
                } else {
                    selected = position + 1;
                }
                // The listener is called before dismissal and must not be null, as it is used
                // without a check.
                listener.onItemSelected((String) adapter.getItem(position), selected);
                RepairCategoryDialog.this.dismiss();
            }
        });
    }

    /**
     * The map is rebuilt on every call; codes outside 0 to 6 find no entry and return null, while
     * 3 returns the repair_category_3 text.
     */
    public static String getCategoryName(int category) {
        Resources resources = GDApplication.getAppContext().getResources();
        Map<Integer, String> categoryMap = new HashMap();
        categoryMap.put(1, resources.getString(R.string.repair_category_1));
        categoryMap.put(2, resources.getString(R.string.repair_category_2));
        categoryMap.put(3, resources.getString(R.string.repair_category_3));
        categoryMap.put(4, resources.getString(R.string.repair_category_4));
        categoryMap.put(5, resources.getString(R.string.repair_category_5));
        categoryMap.put(6, resources.getString(R.string.repair_category_6));
        categoryMap.put(0, resources.getString(R.string.repair_category_0));

        return categoryMap.get(category);
    }

    @Override
    public View createCustomView() {
        return this.view;
    }

    public interface CategoryPickListener {
        void onItemSelected(String category, int val);
    }
}
