/*
 * Lists the ".txt" files in DATA_DIR, newest first, as a pull-to-refresh list whose rows carry a
 * review button and a delete button. onAttach makes sure the folder exists and picks up the host's
 * CallbackRegistry. onActivityCreated then binds the adapter to the shared fileNames list.
 * onResume and pull-to-refresh both go through reloadFiles, which rebuilds that list from disk via
 * listReportFiles. Review opens MineModelActivity with DiagnoseReportShowforDebugFragment and the
 * file path. Delete removes the file and its row in place.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.core.pro.utils.file.FileUtils;
import app.util4.Logger;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DiagnoseDataForDebugFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Folder under the external storage root, ending in a separator so a bare file name can be
     * appended directly, as the review and delete handlers do.
     */
    public static final String DATA_DIR = Environment.getExternalStorageDirectory() + File.separator + "renvenix" + File.separator + "diagnose_system_data" + File.separator;
    public CallbackRegistry parentCallback = null;
    public LayoutInflater inflater;
    public FileListAdapter adapter;
    /**
     * After setItems this is the same list object the adapter holds. reloadFiles' clear-and-refill
     * and the delete button's remove therefore both change one list.
     */
    public ArrayList<String> fileNames = new ArrayList<>();
    public PullToRefreshListView listView;
    /**
     * Registered with the host: it reports request id 0, consumes no key events and ignores
     * activity results.
     */
    public ActivityResultHandler resultHandler = new ActivityResultHandler() {
        @Override
        public long getRequestId() {
            return 0;
        }

        @Override
        public boolean onKeyEvent(KeyEvent keyEvent) {
            return false;
        }

        @Override
        public void onActivityResult2(int reqValue, int resultValue, Intent data) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays null when the host activity is not a CallbackRegistry, since the cast in onAttach
        // failed; in that case no handler is registered.
        if (parentCallback != null) {
            parentCallback.setResultHandler(resultHandler);
        }
        inflater = LayoutInflater.from(mContext);
        adapter = new FileListAdapter();
        adapter.setItems(fileNames);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        // Only a pull down from the top of the list triggers onRefresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.layout_diagnose_data_for_debug, null);
        listView = (PullToRefreshListView) mContentView.findViewById(R.id.lv_diagnose_data);
        mContentView.findViewById(R.id.view_show).setVisibility(View.GONE);
        return mContentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Creating the folder on attach means it exists before the first listing in onResume; the
        // mkdirs result is not checked.
        File file = new File(DATA_DIR);
        if (!file.exists()){
            file.mkdirs();
        }
        try {
            // Throws ClassCastException if the activity does not implement CallbackRegistry; it is
            // caught and logged, and parentCallback stays null.
            parentCallback = (CallbackRegistry) activity;
        } catch (Exception e) {
            Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:"+e.toString());
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows files that were added or removed while the screen was
        // away; false because there is no pull indicator to stop.
        reloadFiles(false);

    }

    /**
     * 排序
     */
    public final ArrayList<File> listReportFiles(File[] reportFiles) {
        // Keeps only non-directory entries whose names end in ".txt". It returns null, not an
        // empty list, when the input is null or empty or no file passes, so callers must
        // null-check.
        ArrayList<File> filtered = new ArrayList<>();
       if (reportFiles != null && reportFiles.length>0){
           for (int i=0;i<reportFiles.length;i++){
               if (!reportFiles[i].isDirectory()) {
                   String name = reportFiles[i].getName();
                   if (name.endsWith(".txt")) {
                       filtered.add(reportFiles[i]);
                   }
               }
           }
           if (filtered.size()>0){
               // newest first
               Collections.sort(filtered, new Comparator<File>() {
                   @Override
                   public int compare(File arg0, File arg1) {
                       // Arguments are swapped to sort in descending time order: files modified at
                       // 200 and 100 come out as 200 first, then 100.
                       return Long.compare(arg1.lastModified(), arg0.lastModified());
                   }
               });
           }else {
               return null;
           }
       }else {
           return null;
       }
        return filtered;
    }

    /**
     * 刷新list
     */
    public final void reloadFiles(boolean isRefresh) {
        // Clearing first means a missing folder or a folder with no ".txt" files leaves an empty
        // list on screen.
        fileNames.clear();

        File dataDir = new File(DATA_DIR);
        if (dataDir.exists()) {
            File[] reportFiles = dataDir.listFiles();
            // listFiles can give null on an I/O error, which listReportFiles treats as empty.
            ArrayList<File> files = listReportFiles(reportFiles);
            if (files != null) {
                if (files.size() > 0) {
                    for (File f : files) {
                        fileNames.add(f.getName());
                    }
                }
            }
        }

        // Passes the same list back so the adapter is notified and redraws.
        adapter.setItems(fileNames);

        if (isRefresh) {
            // A Handler built with no arguments binds to the calling thread's looper; after 1000
            // ms it ends the pull-to-refresh indicator.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 1000);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadFiles(true);
    }

    /**
     * Shows one row per file name. Each bind captures the row position for its review and delete
     * handlers, which build the path as DATA_DIR plus the name.
     */
    public class FileListAdapter extends BaseAdapter {
            public ArrayList<String> items = new ArrayList<>();
            public ViewHolder viewHolder;


        public void setItems(ArrayList<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return (items != null && items.size() > position) ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_diagnose_data_json_item, null);
                viewHolder.fileNameView = (TextView) convertView.findViewById(R.id.tv_file_name);
                viewHolder.reviewButton = (Button) convertView.findViewById(R.id.btn_review);
                viewHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.fileNameView.setText(items.get(position));

            // Listeners are set again on every bind, so a recycled row acts on the position it is
            // showing now.
            viewHolder.reviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String filepath = DATA_DIR + items.get(position);
                    Logger.info("haizhi","filePath:"+filepath);
                    // Opens the viewer only if the file still exists. It reads and logs the
                    // content, then passes the "fragmentName" and "filePath" extras that the
                    // report fragment reads back.
                    if (new File(filepath).exists()){
                        Logger.error("haizhi","**content**:"+ FileUtils.readFile(filepath));
                        Bundle bundle=new Bundle();
                        bundle.putString("fragmentName", DiagnoseReportShowforDebugFragment.class.getName());
                        bundle.putString("filePath", filepath);
                        Intent intent=new Intent(mContext, MineModelActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);


                    }else {
                        Logger.error("haizhi","文件不存在");
                    }
                }
            });

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.info("haizhi","filePath:"+DATA_DIR + items.get(position));
                    boolean isDelete = FileUtils.deleteFile(DATA_DIR + items.get(position));
                    // On success the row is removed from items, which is also fileNames, and
                    // redrawn; on failure the list is left as it was.
                    if (isDelete){
                        Logger.info("haizhi","删除成功");
                        items.remove(position);
                        notifyDataSetChanged();
                    }else {
                        Logger.error("haizhi","删除失败");
                    }
                }
            });



            return convertView;
        }

        public class  ViewHolder  {
            public TextView fileNameView;
            public Button reviewButton;
            public Button deleteButton;
        }

    }

    @Override
    public void rightBottomClickEvent(int buttonId, View actionBarView) {
        super.rightBottomClickEvent(buttonId, actionBarView);
    }
}
