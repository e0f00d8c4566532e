/*
 * Uploads a new section as a multipart POST. The text parts carry the name, description and owner,
 * and the avatar file goes as a file part. A 200 response body is then parsed into a
 * CourseDataResponse. Any exception during the request or parsing is printed and swallowed, and
 * any other status also yields null, so callers must treat null as failure.
 */
package app.section.upload;

import android.content.Context;

import app.core.util.PreferenceStore;
import app.course.model.CourseDataResponse;
import app.config.AppConstants;
import app.net.BaseService;
import app.core.util.json.JsonParser;
import app.download.exception.RequestException;
import lib.http.multipart.MultipartFormEntity;
import lib.http.multipart.content.FileContent;
import lib.http.multipart.content.TextContent;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 上传课程资料
 */
public class SectionUploader extends BaseService {

	public SectionUploader(Context context) {
		super(context);
	}

	public CourseDataResponse uploadSection(String sectionName, String sectionDesc, String sectionOwner,
									   File avatar) throws IOException, RequestException {
		// The server_ip preference is substituted into the URL format.
		String url = String.format(AppConstants.addSectionUrlFormat,
				PreferenceStore.getInstance(context).getString("server_ip"));
		
		// A fresh client is built on each call, so no connection state is shared between uploads.
		HttpClient client = new DefaultHttpClient();

		String respString = null;
		CourseDataResponse response = null;
		try {
			HttpPost post = new HttpPost(url);
			MultipartFormEntity entity = new MultipartFormEntity();

			entity.addPart("sectionName", new TextContent(sectionName));
			entity.addPart("sectionDesc", new TextContent(sectionDesc));
			entity.addPart("sectionOwner", new TextContent(sectionOwner));
			entity.addPart("avatar", new FileContent(avatar));
			post.setEntity(entity);

			// Connecting may take up to 20 s (20 * 1000 ms); the socket timeout allows 60 s
			// between reads while the response arrives.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 1000);
			HttpResponse httpResponse = client.execute(post);
			StatusLine statusLine = httpResponse.getStatusLine();
			// Only status 200 reads and parses the body; any other code returns null without
			// reading it.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				respString = EntityUtils.toString(httpResponse.getEntity());
				response = JsonParser.getInstance().parse(respString,
						CourseDataResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
