/*
 * Loads car model groups from LearningMachineService and shows them in an expandable list, with
 * each group naming a car model and each child one of that model's years; tapping a year opens
 * StudyReplayActivity in emulate mode with that entry's URL. onCreate reads the package, language,
 * serial and data type arguments and creates the service. onActivityCreated then builds the
 * adapter before issuing request 151515, because onSuccess needs the adapter and list view. The
 * adapter reads the shared modelYears list, which is null until the response arrives and is
 * replaced whole on success. Groups are all expanded after loading, and group clicks are consumed
 * in onResume so they stay open.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.diag.service.LearningMachineService;
import app.download.exception.RequestException;
import app.diag.model.CarInfo;
import app.diag.model.CarModelGroup;
import app.diag.model.CarModelResponse;

import java.util.List;

public class DiagtEmulateSelectFragment extends BaseFragment {
    /**
     * Filled only by onSuccess; null before that, which the adapter treats as zero groups.
     */
    public List<CarModelGroup> modelYears;
    public ExpandableListView modelYearListView;
    public ModelYearAdapter adapter;

    public String softPackageId;
    public String softwareLanguage;
    public String softwareVersion;
    public String serialNum;
    public int dataType;
    public LearningMachineService dataService;

    public class YearViewHolder {
        public TextView yearText;
    }

    public class ModelViewHolder {
        public TextView modelText;
    }


    /**
     * Adapter over modelYears: group positions index that list, and child positions index each
     * group's own year list.
     */
    public class ModelYearAdapter extends BaseExpandableListAdapter {
        public ModelViewHolder groupHolder = null;
        public YearViewHolder childHolder;

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they would shift if the list changed order; reporting
            // unstable ids keeps the list from relying on them.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Year rows are not selectable through the list; the tap is handled by the listener
            // set on the year TextView in getChildView instead.
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Recycles row views: a new row is inflated and its holder stored as the tag, while a
            // reused row gives back its stored holder.
            if (convertView == null) {
                groupHolder = new ModelViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_model, null);
                groupHolder.modelText = (TextView) convertView.findViewById(R.id.tv_model);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (ModelViewHolder) convertView.getTag();
            }
            groupHolder.modelText.setText(((CarModelGroup) getGroup(groupPosition)).getCar_model());

            return convertView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Bounds check before get, for example with 3 groups position 2 passes (3 >= 3) and
            // position 3 returns null.
            if (modelYears != null && modelYears.size() >= (groupPosition + 1)) {
                return modelYears.get(groupPosition);
            } else {
                return null;
            }
        }

        @Override
        public int getGroupCount() {
            return modelYears == null ? 0 : modelYears.size();
        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                childHolder = new YearViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_year, null);
                childHolder.yearText = (TextView) convertView.findViewById(R.id.tv_year);
                convertView.setTag(childHolder);
            } else {
                childHolder = (YearViewHolder) convertView.getTag();
            }

            // The listener is set again on every bind because recycled rows would otherwise keep
            // the positions of the row they showed before.
            childHolder.yearText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStudyReplay((CarInfo) getChild(groupPosition, childPosition));
                }
            });
            childHolder.yearText.setText(((CarModelGroup) getGroup(groupPosition)).getList().get(childPosition).getCar_year());
            return convertView;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are only unique within one group, since they restart at 0 for each model.
            return childPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Only the group index is checked; the child index is trusted to lie within that
            // group's list, as getChildrenCount reports its size.
            if (modelYears != null && modelYears.size() >= (groupPosition + 1)) {
                return modelYears.get(groupPosition).getList().get(childPosition);
            } else {
                return null;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (modelYears != null && modelYears.size() >= (groupPosition + 1)) {
                return modelYears.get(groupPosition).getList().size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Takes the replay URL from the chosen year entry and starts the replay screen in its emulate
     * type.
     */
    public void openStudyReplay(CarInfo carinfo) {
        String url = carinfo.getUrl();
        StudyReplayActivity.startWithType(getActivity(), url, StudyReplayActivity.typeEmulate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Each argument is taken only when present, so missing keys leave the fields null.
        // dataType is read only alongside serialNum and otherwise stays 0.
        if (getArguments() != null && getArguments().getString("softPackageId") != null) {
            softPackageId = getArguments().getString("softPackageId");
        }
        if (getArguments() != null && getArguments().getString("software_language") != null) {
            softwareLanguage = getArguments().getString("software_language");
        }
        if (getArguments() != null && getArguments().getString("serialNum") != null) {
            serialNum = getArguments().getString("serialNum");
            dataType = getArguments().getInt("dataType");
        }
        dataService = new LearningMachineService(getActivity());
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_model_year_list, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.stduy_diag_emulate_tip);
        initExpandableList();
        // The same request code is matched in doInBackground and onSuccess, so all three values
        // must stay equal.
        request(151515);
    }

    public final void initExpandableList() {
        // Looks the list up through the activity, so the fragment's layout must already be
        // attached; this is why it runs from onActivityCreated and not onCreate.
        modelYearListView = (ExpandableListView) getActivity().findViewById(R.id.modelYearList);
        adapter = new ModelYearAdapter();
        modelYearListView.setAdapter(adapter);
    }

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        // Without a service the case falls through to default and 0 is returned instead of a
        // response.
        switch (actionId) {
            case 151515:
                if (dataService != null) {
                    return dataService.getEmulateModelList(dataType, softPackageId, softwareLanguage, softwareVersion);
                }
            default:
                break;
        }
        return 0;
    }


    @Override
    public void onSuccess(int requestCode, Object query) {
        // The response can arrive after the fragment has been detached; in that case no views are
        // touched.
        if (!isAdded()) {
            return;
        }
        switch (requestCode) {
            case 151515:
                if (query != null) {
                    modelYears = ((CarModelResponse) query).getData();
                    adapter.notifyDataSetChanged();
                    // Every group is expanded after the refresh so all years show at once without
                    // any tapping.
                    for (int i = 0; i < modelYears.size(); i++) {
                        modelYearListView.expandGroup(i);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object message) {
        if (!isAdded()) {
            return;
        }
        // The parent's failure handling runs only while the fragment is still added.
        super.onFailure(requestCode, errorCode, message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning true consumes the group click, so the list never collapses the groups expanded
        // in onSuccess.
        modelYearListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView exlist, View v, int i, long l) {
                return true;
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
