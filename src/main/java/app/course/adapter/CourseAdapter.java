/*
 * Binds a list of Course items to list rows. Each row shows name, remark, owner, creation time and
 * id text, plus a checkbox whose state is written back into its Course object. Rows are recycled
 * through a holder stored as the view tag, so findViewById runs only when a new row is inflated.
 * setCourses swaps the list reference without calling notifyDataSetChanged, so the caller must
 * trigger the refresh.
 */
package app.course.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.course.model.Course;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
    public List<Course> courses;

    /**
     * Refers to whichever row was bound last; every getView call overwrites it, so it holds no
     * per-row state.
     */
    public CourseViewHolder holder;
    public LayoutInflater inflater;
    public Activity activity;


    public List<Course> getCourses() {
        return courses;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    public CourseAdapter(List<Course> courses, Handler handler, Activity activity) {
        this.courses = courses;
        // The inflater is created once from the activity and reused for every new row.
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return (courses != null) ? courses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ((courses != null) ? courses.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getCount and getItem, this reads the list without a null check; the list view
        // calls it only for positions below getCount.
        final Course course = this.courses.get(position);

        if (convertView == null) {
            holder = new CourseViewHolder();
            convertView = inflater.inflate(R.layout.course_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_course_remark);
            holder.ownerView = (TextView) convertView.findViewById(R.id.tv_course_owner);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }
        if (course != null) {
            holder.nameView.setText(course.getName());
            holder.remarkView.setText(course.getRemark());
            holder.ownerView.setText(course.getOwner());
            holder.createTimeView.setText(course.getCreate_time());
            // The status field is filled with the course id.
            holder.statusView.setText(course.getId());
            // The old listener is cleared before setChecked. Otherwise restoring the state of a
            // recycled row would fire the previous row's listener and overwrite another Course's
            // flag.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(course.isChecked());
            // The new listener captures this row's course, so toggling the box updates only the
            // item now bound.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    course.setChecked(isChecked);
                }
            });
        }

        return convertView;
    }


    public class CourseViewHolder {
        public TextView nameView;
        public TextView remarkView;
        public TextView ownerView;
        public TextView createTimeView;
        public TextView statusView;
        public CheckBox checkBox;
    }


}
