/*
 * Shows strings as a single-column list, passes the tapped one to the subclass's onItemSelected,
 * and then closes. Each showItems call replaces both the stored list and the list view's adapter
 * before showing. As a result, the click handler always indexes the list currently displayed.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectListDialog extends BaseDialog {

    public View rootView = null;
    public LayoutInflater inflater;
    public ListView listView;
    public List<String> items;

    public SelectListDialog(Context context, String title) {
        super(context);
        setTitleText(title);
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_select_listview_item, null);
        listView = rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before showItems the list view has no adapter, so no click can arrive while
                // items is null.
                onItemSelected(items.get(position));
                dismiss();
            }
        });

    }

    public void showItems(ArrayList<String> items) {
        this.items = items;
        // The context comes from BaseDialog. The ArrayAdapter wraps the same list the click
        // handler reads, so rows and clicks use one list.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.simple_spinner_item_main_engine, items));
        super.show();
    }

    public abstract void onItemSelected(String value);

    @Override
    public View createCustomView() {
        return rootView;
    }
}
