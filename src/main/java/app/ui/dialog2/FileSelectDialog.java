/*
 * Lists file names for the user to pick or delete, and reports the outcome to subclasses through
 * onFileSelected and onFileDelete. The constructor inflates the view and wires the list and cancel
 * button, but the adapter exists only after showFiles, which wraps each name in a FileItem and
 * shows the dialog. A tap on a row picks that file and closes the dialog. A long press switches
 * the adapter into delete mode, where each row shows a delete button and taps no longer pick,
 * until the cancel button switches it back.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FileSelectDialog extends BaseDialog {

    public FileAdapter adapter;
    public ListView listView;
    public Button deleteButton;
    public Button cancelButton;
    /**
     * Keeps the list given to showFiles; deletions remove entries from the adapter's own FileItem
     * list, not from this one.
     */
    public List<String> fileNames;
    public View rootView = null;
    public LayoutInflater inflater;

    public FileSelectDialog(Context context, String title) {
        super(context);
        setTitleText(title);

        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_select_cansr_file_item, null);

        listView = rootView.findViewById(R.id.listview);
        deleteButton = rootView.findViewById(R.id.delete);
        cancelButton = rootView.findViewById(R.id.cancel);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // In delete mode a tap does nothing: the dialog stays open and no file is
                // reported.
                if (!adapter.isDeleteMode()) {
                    onFileSelected(adapter.getFiles().get(position).getName());
                    dismiss();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returns false in both cases, so the long press is always reported as not
                // consumed.
                if (adapter.isDeleteMode())
                    return false;

                adapter.setDeleteMode(true);
                cancelButton.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setDeleteMode(false);
                adapter.notifyDataSetChanged();
                cancelButton.setVisibility(View.GONE);
            }
        });
    }


    public abstract void onFileDelete(String fileName);
    public abstract void onFileSelected(String fileName);

    @Override
    public View createCustomView() {
        return rootView;
    }


    /**
     * Adapter over FileItem objects that also holds the delete-mode flag; the flag is read on
     * every getView, so callers flip it and then call notifyDataSetChanged to redraw the rows.
     */
    public class FileAdapter extends BaseAdapter {

        public ViewHolder holder;
        public ArrayList<FileItem> files;
        public boolean deleteMode;


        public FileAdapter(ArrayList<FileItem> files) {
            this.files = files;
        }

        public ArrayList<FileItem> getFiles() {
            return files;
        }

        public void setDeleteMode(boolean deleteMode) {
            this.deleteMode = deleteMode;
        }

        public boolean isDeleteMode() {
            return deleteMode;
        }

        @Override
        public int getCount() {
            return files == null ? 0 : files.size();
        }

        @Override
        public Object getItem(int i) {
            // A position past the end, or a missing list, yields null instead of throwing.
            if (files == null || files.size() <= i)
                return null;

            return files.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Rows are inflated once and recycled through the ViewHolder stored as the view's tag;
            // the fixed 40dp height is set only on newly inflated rows.
            if (null == view) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.select_cansr_file_item_main_engine, null);
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen
                        .dp_40));
                view.setLayoutParams(params);
                holder.nameView = view.findViewById(R.id.tv_file_name);
                holder.deleteButton = view.findViewById(R.id.bt_delete);
                holder.checkBox = view.findViewById(R.id.cbox_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.deleteButton.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
            holder.nameView.setText(files.get(position).getName());
            // A fresh listener is attached on each bind so it captures the current position. The
            // subclass is told the name first, then the item is removed and the list redrawn,
            // shifting later rows up by one.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFileDelete(files.get(position).getName());
                    files.remove(position);
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        public class ViewHolder {
            public TextView nameView;
            public Button deleteButton;
            public CheckBox checkBox;
        }
    }

    public void showFiles(ArrayList<String> files) {
        fileNames = files;
        ArrayList<FileItem> fileItems = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            FileItem item = new FileItem();
            item.setName(files.get(i));
            fileItems.add(item);
        }
        // A new adapter starts with deleteMode false, so every call to showFiles opens outside
        // delete mode, even if the last display ended in it.
        adapter = new FileAdapter(fileItems);
        listView.setAdapter(adapter);
        super.show();
    }


    public class FileItem {
        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
