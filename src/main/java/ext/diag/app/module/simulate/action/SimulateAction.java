package ext.diag.app.module.simulate.action;

import android.content.Context;

import app.course.model.CourseDataResponse;
import app.download.exception.RequestException;
import app.section.upload.SectionUploader;
import ext.diag.app.module.simulate.model.UploadResponse;

import java.io.File;
import java.io.IOException;

/**
 * Uploads a simulation file as a course section of the teaching server (SectionUploader) and
 * answers with the reply's code and the stored section's id.
 */
public class SimulateAction {
    private final Context context;

    public SimulateAction(Context context) {
        this.context = context;
    }

    /** Null when the upload failed, as SectionUploader answers. */
    public UploadResponse uploadSection(String name, String remark, String owner, File file)
            throws IOException, RequestException {
        CourseDataResponse reply = new SectionUploader(context).uploadSection(name, remark, owner, file);
        if (reply == null) {
            return null;
        }
        UploadResponse response = new UploadResponse();
        response.setCode(reply.getCode());
        response.setMsg(reply.getMsg());
        if (reply.getData() != null) {
            UploadResponse.UploadData data = new UploadResponse.UploadData();
            data.set_id(reply.getData().get_id());
            response.setData(data);
        }
        return response;
    }
}
