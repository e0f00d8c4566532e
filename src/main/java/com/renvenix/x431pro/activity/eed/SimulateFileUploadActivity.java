/*
 * Builds a form for naming, describing and uploading one recorded simulate file, then records the
 * result in the simulatejson.txt index and broadcasts "show_simulate" before finishing. onResume
 * reads the path, the file name and the local/reload extras, then binds the views. Submit
 * validates the three fields, loads the index into courses, and starts request 10001 through
 * DownloadManager2 with this activity as listener, whose doInBackground, onSuccess and onFailure
 * handle that id. A response with code 0 stores the course with the server id. A null result or a
 * failure stores it with an empty id. Give up deletes the recorded file after confirmation unless
 * the screen was opened in local mode.
 */
package com.renvenix.x431pro.activity.eed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import ext.diag.app.base.ActivitySetup;
import ext.diag.app.module.simulate.action.SimulateAction;
import app.course.model.Course;
import ext.diag.app.module.simulate.model.CourseList;
import ext.diag.app.module.simulate.model.UploadResponse;
import app.util5.PathUtils;
import app.util.StringUtils;
import app.core.pro.utils.file.FileUtils;
import app.ui.dialog2.DialogHelper;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import ext.diag.framework.common.PreferencesHelper;
import app.core.util.json.JsonParser;
import app.download.DownloadManager2;
import app.download.DownloadListener2;
import app.download.exception.RequestException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimulateFileUploadActivity extends Activity implements DownloadListener2 {
    public EditText courseNameEdit;
    public EditText courseRemarkEdit;
    public EditText courseOwnerEdit;

    public Button submitButton;
    public Button giveUpButton;

    public String simulatePath;
    public String simulateFile;

    public Context context;
    public DownloadManager2 manager;
    public String courseName;
    public String courseRemark;
    public String courseOwner;
    public List<Course> courses = null;

    public Course reloadCourse;
    public boolean local;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivitySetup.beforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulate_file_upload);
        setTitle(R.string.course_upload);
        context = this;
        manager = DownloadManager2.getInstance(this);
        reloadCourse = null;
    }

    /**
     * Sends the "show_simulate" broadcast and then finishes. The success, failure, null-result and
     * give-up paths end here.
     */
    public final void notifyAndFinish() {
        Intent intent = new Intent();
        intent.setAction("show_simulate");
        sendBroadcast(intent);
        finish();
    }

    // Updates the id of an already listed course or appends it, then rewrites the course index file.
    public final void saveCourse(Course x) {
        try {
            String fileName = PathUtils.getSimulateDir() + "simulatejson.txt";
            boolean exist = false;
            // courses is filled only by the submit handler, so this must run after a submit; while
            // courses is still null, the loop throws and the catch prints it.
            for (Course c : courses) {
                if (c.getFilename().equals(x.getFilename())) {
                    // A match by file name takes only the new id; the name, remark, owner and time
                    // just entered are not written to it.
                    c.setId(x.getId());
                    exist = true;
                    break;
                }
            }
            if (!exist)
                courses.add(x);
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
     * Only 0 counts as success.
     */
    public final boolean isSuccessCode(int code) {
        return code == 0;
    }

    public final void bindViews() {
        courseNameEdit = (EditText) findViewById(R.id.edit_course_name);
        courseRemarkEdit = (EditText) findViewById(R.id.edit_course_remark);
        courseOwnerEdit = (EditText) findViewById(R.id.edit_course_owner);

        submitButton = (Button) findViewById(R.id.btn_submit);
        giveUpButton = (Button) findViewById(R.id.btn_give_up);

        // Fields are prefilled only in local mode when a reload course was passed.
        if (local == true && reloadCourse != null) {
            courseNameEdit.setText(reloadCourse.getName());
            courseRemarkEdit.setText(reloadCourse.getRemark());
            courseOwnerEdit.setText(reloadCourse.getOwner());
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                courseName = courseNameEdit.getText().toString();
                courseRemark = courseRemarkEdit.getText().toString();
                courseOwner = courseOwnerEdit.getText().toString();
                // The fields are checked in order: name, then remark, then owner. The first empty
                // one shows its toast and stops the submit.
                if (StringUtils.isEmpty(courseName)) {
                    NToast.shortToast(context, R.string.course_name_null);
                    return;
                }
                if (StringUtils.isEmpty(courseRemark)) {
                    NToast.shortToast(context, R.string.course_remark_null);
                    return;
                }
                if (StringUtils.isEmpty(courseOwner)) {
                    NToast.shortToast(context, R.string.course_owner_null);
                    return;
                }
                // The index is reread on each submit, so courses matches the file at that moment.
                // A missing file or a parse exception gives an empty list.
                String fileName = PathUtils.getSimulateDir() + "simulatejson.txt";
                if (new File(fileName).exists()) {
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
                // Upload starts only when simulatePath is non-empty; otherwise the submit ends
                // after loading the index. The id 10001 is the one the callbacks below switch on.
                if (!StringUtils.isEmpty(simulatePath)) {
                    PreferencesHelper.getInstance(context).get("server_ip");
                    LoadDialog.showWithCancelable(context, getString(R.string.uploading_course), true);
                    manager.execute(10001, true, SimulateFileUploadActivity.this);
                }
            }
        });

        giveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Outside local mode, a confirmed give-up deletes the recorded file before
                // finishing. In local mode the screen finishes and the file is kept.
                if (!local) {
                    new DialogHelper() {
                        @Override
                        public void onConfirm() {
                            FileUtils.deleteFile(simulatePath);
                            notifyAndFinish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }.showBasicDialog(context, R.string.custom_diaglog_title, R.string.course_give_up_tips, true);
                } else {
                    notifyAndFinish();
                }

            }
        });
    }

    /**
     * Saves the course with an empty id, which the course manager reads as not uploaded. The
     * creation time is the file's last-modified time formatted to the minute; a missing file gives
     * 0, which becomes the epoch in the device time zone.
     */
    public final void saveLocalCourse() {
        LoadDialog.showWithCancelable(context, getString(R.string.save_local), true);
        Course x = new Course();
        x.setFilename(simulateFile);
        x.setName(courseName);
        x.setRemark(courseRemark);
        x.setOwner(courseOwner);
        File sp = new File(simulatePath);
        Long ctL = sp.lastModified();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String ct = format.format(ctL);
        x.setCreate_time(ct);
        x.setId("");
        saveCourse(x);
        LoadDialog.dismissAll(context);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 10001:
                Object ret = null;

                SimulateAction loader = new SimulateAction(context);
                File f_x = new File(simulatePath);
                try {
                    // Any exception from the upload is printed and leaves ret null. A null result
                    // that reaches onSuccess is handled as a failed upload.
                    ret = loader.uploadSection(courseName, courseRemark, courseOwner, f_x);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onSuccess(int id, Object result) {
        LoadDialog.dismissAll(context);
        if (id == 10001) {
            if (result != null) {
                // The cast assumes that uploadSection returns an UploadResponse.
                UploadResponse xx = (UploadResponse) result;
                int code = xx.getCode();
                // A non-zero code returns here. Nothing is saved, no toast is shown, and the
                // screen stays open with the dialog dismissed.
                if (!isSuccessCode(code))
                    return;

                NToast.shortToast(context, R.string.simulate_file_upload_success);

                Course x = new Course();
                x.setFilename(simulateFile);
                x.setName(courseName);
                x.setRemark(courseRemark);
                x.setOwner(courseOwner);

                File sp = new File(simulatePath);
                Long ctL = sp.lastModified();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String ct = format.format(ctL);

                x.setCreate_time(ct);
                // The server id from the response becomes the course id, so the course manager
                // asks before a reupload next time.
                x.setId(xx.getData().get_id());
                saveCourse(x);
            } else {
                NToast.shortToast(context, R.string.simulate_file_upload_failed);
                // A null result shows the failure toast and saves the course locally.
                saveLocalCourse();
            }
            notifyAndFinish();
        }
    }

    @Override
    public void onFailure(int id, int code, Object result) {
        LoadDialog.dismissAll(context);
        if (id == 10001) {
            NToast.shortToast(context, R.string.simulate_file_upload_failed);
        }
        // The local save and finish run whatever the request id is; only the toast depends on it.
        saveLocalCourse();
        notifyAndFinish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        // simulatePath is reset and then read again from the intent on every resume. Without a
        // "local" extra the mode is false; when the extra is present, its value defaults to true.
        simulatePath = "";
        Intent intent = getIntent();
        if (intent != null) {
            simulatePath = intent.getStringExtra("simulatePath");
            simulateFile = intent.getStringExtra("simulateFile");

            if (intent.hasExtra("local")) {
                local = intent.getBooleanExtra("local", true);
                reloadCourse = (Course) intent.getSerializableExtra("reload");
            } else {
                local = false;
            }
        }
        // bindViews runs on every resume, so listeners are set again. In local mode the fields are
        // refilled from reloadCourse, which replaces any text typed before.
        bindViews();
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press goes through the give-up handler, so it confirms and deletes exactly as
            // that button does.
            giveUpButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static accessors that read or set the given instance's fields, or forward to its
     * notifyAndFinish.
     */
    public static List setCourses(SimulateFileUploadActivity simulateFileUploadActivity, List courses) {
        simulateFileUploadActivity.courses = courses;
        return simulateFileUploadActivity.courses;
    }

    public static EditText getCourseRemarkEdit(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.courseRemarkEdit;
    }

    public static String setCourseRemark(SimulateFileUploadActivity simulateFileUploadActivity, String str) {
        simulateFileUploadActivity.courseRemark = str;
        return simulateFileUploadActivity.courseRemark;
    }

    public static EditText getCourseOwnerEdit(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.courseOwnerEdit;
    }

    public static String setCourseOwner(SimulateFileUploadActivity simulateFileUploadActivity, String str) {
        simulateFileUploadActivity.courseOwner = str;
        return simulateFileUploadActivity.courseOwner;
    }

    public static Context getContext(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.context;
    }

    public static String getCourseName(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.courseName;
    }

    public static EditText getCourseNameEdit(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.courseNameEdit;
    }

    public static String getCourseRemark(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.courseRemark;
    }

    public static String getCourseOwner(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.courseOwner;
    }

    public static String setCourseName(SimulateFileUploadActivity simulateFileUploadActivity, String str) {
        simulateFileUploadActivity.courseName = str;
        return simulateFileUploadActivity.courseName;
    }

    public static String getSimulatePath(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.simulatePath;
    }

    public static boolean isLocal(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.local;
    }

    public static void notifyAndFinishStatic(SimulateFileUploadActivity simulateFileUploadActivity) {
        simulateFileUploadActivity.notifyAndFinish();
    }

    public static DownloadManager2 getManager(SimulateFileUploadActivity simulateFileUploadActivity) {
        return simulateFileUploadActivity.manager;
    }

}
