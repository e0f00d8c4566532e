/*
 * Lists the locally stored courses from the simulatejson.txt index in the simulate directory, lets
 * the user tick rows, and either deletes the ticked courses or opens the upload screen for a
 * single ticked one. Every onResume rereads the index and rebinds the list, so entries that the
 * upload screen writes to the same file appear on return. A delete removes entries from the
 * courses field, deletes their files, rewrites the index through saveCourses and hands the list
 * back to the adapter. The static helpers at the end forward to a given instance's fields and
 * methods.
 */
package com.renvenix.x431pro.activity.eed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.widget.button.IconButton;

import ext.diag.app.base.ActivitySetup;
import app.course.adapter.CourseAdapter;
import app.course.model.Course;
import ext.diag.app.module.simulate.model.CourseList;
import app.util5.PathUtils;
import app.util.StringUtils;
import app.core.pro.utils.file.FileUtils;
import app.ui.dialog2.DialogHelper;
import app.core.util.json.JsonParser;
import app.download.exception.RequestException;
import app.core.framework.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseManageActivity extends BaseActivity implements View.OnClickListener {
    public ListView listView;
    public List<Course> courses;
    public CourseAdapter adapter;
    public IconButton uploadButton;
    public IconButton deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivitySetup.beforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manage);
        setTitle(R.string.local_course);

    }

    @Override
    public void onResume() {
        // loadCourses must run before bindViews, because bindViews attaches the adapter that
        // loadCourses builds. In the reverse order the list would show the previous load's
        // adapter, or none on the first resume.
        loadCourses();
        bindViews();
        super.onResume();
    }

    /**
     * If the index file is missing, or parsing throws a RequestException and leaves courseList
     * null, an empty list is used. A fresh adapter is built on each call and takes effect only
     * after bindViews sets it.
     */
    public final void loadCourses() {
        List<Course> courses = null;
        String fileName = PathUtils.getSimulateDir() + "simulatejson.txt";
        File file = new File(fileName);
        if (file.exists()) {
            String result = FileUtils.readFile(fileName);
            CourseList courseList = null;
            try {
                courseList = JsonParser.getInstance().parse(result, CourseList.class);
            } catch (RequestException e) {
                e.printStackTrace();
            }
            courses = courseList != null ? courseList.getCourses() : new ArrayList<Course>();
        } else {
            courses = new ArrayList<Course>();
        }
        this.courses = courses;
        adapter = new CourseAdapter(this.courses, null, this);
        adapter.notifyDataSetChanged();
    }

    public final void bindViews() {
        listView = (ListView) findViewById(R.id.list_course);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ((CourseAdapter.CourseViewHolder) view.getTag()).checkBox
                        .toggle();
            }
        });
        uploadButton = (IconButton) findViewById(R.id.button_upload);
        deleteButton = (IconButton) findViewById(R.id.button_delete);

        uploadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Opens the upload screen in local mode and passes the course as "reload", so its name, remark
     * and owner prefill the form. The path is the simulate directory joined with the course file
     * name: a directory "D/" and file "c1" give "D/c1".
     */
    public final void openSimulateFile(final Course course, final Context activity) {
        String fileName = course.getFilename();
        String path = PathUtils.getSimulateDir() + fileName;
        Intent intent = new Intent(activity, SimulateFileUploadActivity.class);
        intent.putExtra("local", true);
        intent.putExtra("reload", course);
        intent.putExtra("simulatePath", path);
        intent.putExtra("simulateFile", fileName);
        startActivity(intent);
    }

    /**
     * Rewrites the whole index as {"courses":[...]} with six fields per course, in the same layout
     * that SimulateFileUploadActivity.saveCourse writes and loadCourses parses. Any exception is
     * only printed, so the user is not told when the write fails.
     */
    public final void saveCourses(List<Course> courses) {
        try {
            String fileName = PathUtils.getSimulateDir() + "simulatejson.txt";
            JSONArray array = new JSONArray();
            for (Course c : courses) {
                JSONObject object = new JSONObject();
                object.put("filename", c.getFilename());
                object.put("name", c.getName());
                object.put("remark", c.getRemark());
                object.put("owner", c.getOwner());
                object.put("create_time", c.getCreate_time());
                object.put("id", c.getId());
                array.put(object);
            }
            JSONObject json = new JSONObject();
            json.put("courses", array);
            FileUtils.writeJson(json, fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the ticked state from the adapter's list rather than from the courses field. If no
     * adapter has been built yet, the result is empty.
     */
    public final List<Course> getCheckedCourses() {
        List<Course> ret = new ArrayList<Course>();
        if (adapter == null)
            return ret;
        List<Course> sc = adapter.getCourses();
        for (Course c : sc) {
            if (c.isChecked())
                ret.add(c);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ticked courses are matched back by file name to entries in the courses field, so the
        // removal below acts on the objects held in that list. A file name that appears twice in
        // courses adds both entries.
        if (id == R.id.button_delete) {
            final List<Course> courses4Delete = getCheckedCourses();
            final List<Course> selected = new ArrayList<Course>();
            for (Course c4d : courses4Delete) {
                for (Course c : courses) {
                    if (c.getFilename().equals(c4d.getFilename())) {
                        selected.add(c);
                    }
                }
            }
            // When nothing matches, a toast is shown and no confirmation dialog opens.
            if (selected.size() == 0) {
                ToastUtil.show(this, R.string.course_tips_zero);
                return;
            }
            new DialogHelper() {
                @Override
                public void onConfirm() {
                    // On confirm, each selected course leaves the list and its file in the
                    // simulate directory is deleted. Then the index is rewritten and the adapter
                    // is refreshed with the updated list.
                    for (Course selectedCourse : selected) {
                        courses.remove(selectedCourse);
                        String course = selectedCourse.getFilename();
                        String course_path = PathUtils.getSimulateDir() + course;
                        FileUtils.deleteFile(course_path);
                    }
                    saveCourses(courses);
                    adapter.setCourses(courses);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                }
            }.showBasicDialog(this, R.string.custom_diaglog_title, R.string.course_delete_tips, true);
        } else if (id == R.id.button_upload) {
            final List<Course> course4Upload = getCheckedCourses();
            // Upload needs exactly one ticked course; zero and several each show their own toast.
            if (course4Upload.size() == 1) {
                final Course course = course4Upload.get(0);
                // A course with an empty id has not been uploaded, since
                // SimulateFileUploadActivity saves it that way, and it opens straight away. A
                // course that has a server id asks for confirmation first.
                if (StringUtils.isEmpty(course.getId())) {
                    openSimulateFile(course, this);
                } else {
                    final Context activity = this;
                    new DialogHelper() {
                        @Override
                        public void onConfirm() {
                            openSimulateFromActivity(CourseManageActivity.this, course, activity);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }.showBasicDialog(this, R.string.custom_diaglog_title, R.string.reupload_tips, true);
                }
            } else if (course4Upload.size() == 0) {
                ToastUtil.show(this, R.string.course_tips_zero);
            } else {
                ToastUtil.show(this, R.string.course_tips_multi);
            }
        }
    }

    /**
     * Static accessors that only forward to the given instance.
     */
    public static List getCourses(CourseManageActivity courseManageActivity) {
        return courseManageActivity.courses;
    }

    public static void openSimulateFromActivity(CourseManageActivity courseManageActivity, Course course, Context activity) {
        courseManageActivity.openSimulateFile(course, activity);
    }

    public static void saveCourseList(CourseManageActivity courseManageActivity, List courses) {
        courseManageActivity.saveCourses(courses);
    }

    public static CourseAdapter getAdapter(CourseManageActivity courseManageActivity) {
        return courseManageActivity.adapter;
    }

}
