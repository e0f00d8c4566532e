/*
 * Reads one JSON diagnostic file and shows it as a header text above an expandable list of vehicle
 * systems, each with its fault codes. onAttach parses the file named by the "filePath" argument
 * into the header builder and systemGroups. onCreateFragmentView puts the header text on screen,
 * so the parse must already have run. onActivityCreated wraps systemGroups in ReportListAdapter,
 * expands every group and blocks collapsing. SystemGroup and DtcItem are plain holders filled only
 * by the parse.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util4.Logger;
import app.core.pro.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseReportShowforDebugFragment extends BaseFragment {
    public ExpandableListView listView;
    public ReportListAdapter adapter;
    public String filePath;
    /**
     * Length of the "system_data" array, shown in the header.
     */
    public int systemCount;
    /**
     * Filled in onAttach and read once in onCreateFragmentView.
     */
    public StringBuilder builder = new StringBuilder();
    /**
     * Filled in onAttach and handed directly to the adapter in onActivityCreated.
     */
    public ArrayList<SystemGroup> systemGroups = new ArrayList<>();
    public TextView messageView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        // Falls back to getBundle when the fragment was given no arguments.
        if (arguments == null) {
            arguments = getBundle();
        }
        filePath = arguments.getString("filePath");
        // If the file is missing, only a log entry is written: the header stays empty and there
        // are no groups.
        if (new File(filePath).exists()) {
            String content = FileUtils.readFile(filePath);
            try {
                // org.json getters throw JSONException on a missing key or a wrong type. Parsing
                // then stops at that point and keeps whatever was already appended or added.
                JSONObject jsonObject = new JSONObject(content);
                JSONArray systemData = jsonObject.getJSONArray("system_data");
                systemCount = systemData.length();
                builder.append("扫描时间:" + jsonObject.getString("scan_time") + "\n");
                // Header layout: scan time on the first line; count, serial, package and make on
                // the second; model, year, VIN and language on the third.
                builder.append("系统个数:" + systemCount + "    ");
                builder.append("序列号:" + jsonObject.getString("serial_number") + "    ");
                builder.append("软件包:" + jsonObject.getString("packageid") + "   ");
                builder.append("品牌:" + jsonObject.getString("make") + "\n");
                builder.append("车型:" + jsonObject.getString("model") + "   ");
                builder.append("年款:" + jsonObject.getString("year") + "   ");
                builder.append("vin:" + jsonObject.getString("vin") + "  ");
                builder.append("语言:" + jsonObject.getString("language"));

                if (systemData.length() > 0) {
                    for (int i = 0; i < systemData.length(); i++) {
                        // Each entry needs "system", "name_id", "system_uid" and a "dtcs" array,
                        // or the parse stops here.
                        JSONObject sysgroup = systemData.getJSONObject(i);
                        SystemGroup group = new SystemGroup();
                        group.setSystem(sysgroup.getString("system"));
                        group.setNameId(sysgroup.getString("name_id"));
                        group.setSystemUid(sysgroup.getString("system_uid"));
                        JSONArray dtcs = sysgroup.getJSONArray("dtcs");
                        for (int j = 0; j < dtcs.length(); j++) {
                            JSONObject dtcObject = dtcs.getJSONObject(j);
                            // Each fault needs "code", "fault_description" and "status" strings.
                            DtcItem dtcItem = new DtcItem(dtcObject.getString("code"), dtcObject.getString("fault_description"), dtcObject.getString("status"));
                            group.getDtcs().add(dtcItem);
                        }
                        // A group is added only after all its faults parse, so a bad fault drops
                        // its own group and every later one.
                        systemGroups.add(group);
                    }
                }
            } catch (JSONException e) {
                // The fragment carries on with the partial data described above.
                e.printStackTrace();
            }


        } else {
            Logger.error("haizhi", "文件不存在");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("诊断系统故障码数据");
        adapter = new ReportListAdapter(systemGroups);
        listView.setAdapter(adapter);
        // No group is expanded yet, so the flat item count equals the group count and every group
        // gets expanded.
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
        // Returning true consumes the click, so groups can never be collapsed.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.layout_diagnose_data_for_debug, null);

        // This reuses the file-list layout, hiding its list and using the expandable list and
        // message view instead.
        mContentView.findViewById(R.id.lv_diagnose_data).setVisibility(View.GONE);
        listView = (ExpandableListView) mContentView.findViewById(R.id.expandableListView);
        messageView = (TextView) mContentView.findViewById(R.id.tv_message);
        // The header text exists here because onAttach, which builds it, runs before the view is
        // created.
        messageView.setText(builder.toString());
        return mContentView;
    }


    /**
     * Maps each SystemGroup to a group row and each of its DtcItems to a child row. Ids are plain
     * positions, and no row is selectable.
     */
    public class ReportListAdapter extends BaseExpandableListAdapter {
        public LayoutInflater inflaterlist;
        public GroupViewHolder groupHolder;
        public ChildViewHolder childHolder;
        public ArrayList<SystemGroup> groups = new ArrayList<>();

        public ReportListAdapter(ArrayList<SystemGroup> groups) {
            this.groups = groups;
            inflaterlist = LayoutInflater.from(mContext);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Groups built by the parse always have a non-null fault list, so the null branch only
            // matters for groups from elsewhere.
            return groups.get(groupPosition).getDtcs() == null ? 0 : groups.get(groupPosition).getDtcs().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getDtcs().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                groupHolder = new GroupViewHolder();
                convertView = inflaterlist.inflate(R.layout.layout_diagnose_data_debug_item, null);
                groupHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title_item_info);
                groupHolder.countView = (TextView) convertView.findViewById(R.id.tv_dtc_number);
                groupHolder.errorIndicator = convertView.findViewById(R.id.view_err);
                groupHolder.normalIndicator = convertView.findViewById(R.id.view_normal);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }

            SystemGroup systemGroup = groups.get(groupPosition);
            int count = systemGroup.getDtcs().size();
            // Prefixing "" turns the count into text; TextView.setText(int) would treat the number
            // as a resource id.
            groupHolder.countView.setText("" + count);
            // A group with faults shows only the error indicator, and a group with none shows only
            // the normal one: for example, count 3 gives error visible and normal gone.
            groupHolder.errorIndicator.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            groupHolder.normalIndicator.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
            // The addition runs before concatenation, so position 0 gives "1、" followed by the
            // system name and ids.
            groupHolder.titleView.setText(groupPosition + 1 + "、" + systemGroup.getSystem() + "  systemID:" + systemGroup.getNameId() + " sysUUID:" + systemGroup.getSystemUid());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                childHolder = new ChildViewHolder();
                convertView = inflaterlist.inflate(R.layout.layout_diagnose_data_debug_item, null);
                childHolder.infoView = (TextView) convertView.findViewById(R.id.tv_dtc_item_info);
                // Child rows inflate the same item layout as groups, hiding the group section and
                // showing the child section.
                convertView.findViewById(R.id.view_group).setVisibility(View.GONE);
                convertView.findViewById(R.id.view_child).setVisibility(View.VISIBLE);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) convertView.getTag();
            }
            final DtcItem dtcItem = groups.get(groupPosition).getDtcs().get(childPosition);

            // Code, description and status on one line, separated by fixed runs of spaces.
            childHolder.infoView.setText(dtcItem.getCode() + "          " + dtcItem.getDescription() + "       " + dtcItem.getStatus());

            return convertView;
        }

        public class GroupViewHolder {
            public TextView titleView;
            public TextView countView;
            public View errorIndicator;
            public View normalIndicator;
        }

        public class ChildViewHolder {
            public TextView infoView;
        }
    }

    /**
     * One entry of the "system_data" array.
     */
    public class SystemGroup {
        public String system;
        public String nameId;
        public String systemUid;
        /**
         * Starts as an empty list, so a system with no faults still has a usable list.
         */
        public ArrayList<DtcItem> dtcs = new ArrayList<>();

        public ArrayList<DtcItem> getDtcs() {
            return dtcs;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public String getSystem() {
            return system;
        }

        public void setNameId(String nameId) {
            this.nameId = nameId;
        }

        public String getNameId() {
            return nameId;
        }

        public void setSystemUid(String systemUid) {
            this.systemUid = systemUid;
        }

        public String getSystemUid() {
            return systemUid;
        }
    }

    /**
     * One fault code with its description and status, as read from a "dtcs" entry.
     */
    public class DtcItem {
        public String code;
        public String description;
        public String status;

        public DtcItem(String code, String description, String status) {
            this.code = code;
            this.description = description;
            this.status = status;
        }

        public String getCode() {
            return code;
        }


        public String getDescription() {
            return description;
        }


        public String getStatus() {
            return status;
        }
    }
}
