package app.base.pro.diag.upload.feedback;

import android.content.Context;

import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.BaseService;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a log archive (the app's or the diagnosis') as a file form to the address the server
 * lists under "uploadAppLog"; true when the server answers with success.
 */
public class LogUploader extends BaseService {

    public LogUploader(Context context) {
        super(context);
    }

    public boolean upload(File file) throws RequestException, FileNotFoundException {
        InputStream in = new FileInputStream(file);
        try {
            return upload(in, file.getName());
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean upload(InputStream in, String fileName) throws RequestException {
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            throw new RequestException(e);
        }
        String name = new File(fileName).getName();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/zip"), data))
                .build();
        String json = execute(new Request.Builder().url(getUrlByKey("uploadAppLog")).post(body).build());
        if (json == null) {
            return false;
        }
        BaseResponse response = parseJson(json, BaseResponse.class);
        return response != null && response.isSuccess();
    }
}
