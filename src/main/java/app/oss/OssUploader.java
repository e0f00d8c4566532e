/*
 * Uploads local files to an OSS bucket and reports each result through one callback. The
 * constructor calls initOss, which reads an optional bucket and host override from the config
 * store. It then builds a single OSS client whose credential provider asks ShopInfoRequester for a
 * temporary token whenever the SDK needs one. upload sends an asynchronous put and, on success,
 * returns a public URL for the stored object. The bucket and endpoint are static, so an override
 * read by one instance changes them for every instance.
 */
package app.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renvenix.x431pro.activity.GDApplication;

import app.download.exception.RequestException;
import app.net.JsonResponse;
import app.user.request.ShopInfoRequester;
import app.config.ConfigStore;
import app.util5.StringUtils2;

import java.util.HashMap;

public class OssUploader {
	public UploadCallback callback;
	public OSS ossClient;
	public ConfigStore credentialStore;
	/**
	 * These defaults apply when the "aliyunoss" config value is empty or has no usable dot;
	 * initOss may overwrite both.
	 */
	public static String bucketName = "ecologyimg";
	public static String endpoint ="https://oss-cn-shenzhen.aliyuncs.com";
	public ShopInfoRequester shopInfoRequester;
	public OssUploader(UploadCallback callback) {
		this.callback = callback;
		initOss();
	}

	public void initOss() {
		// Builds the client only once per instance; a later call keeps the existing client and
		// ignores any changed config.
		if (this.ossClient == null) {
			this.shopInfoRequester = new ShopInfoRequester(GDApplication.getAppContext());
			this.credentialStore = ConfigStore.getInstance(GDApplication.getAppContext());
			String ossCredential = null;
			try {
				ossCredential = this.credentialStore.getValue("aliyunoss");
			} catch (RequestException e) {
				e.printStackTrace();
			}
			// configured value has the form "<bucket>.<endpoint host>"
			if(!StringUtils2.isEmpty(ossCredential)){
				int idx = ossCredential.indexOf(".");
				// A value with no dot (idx -1) or one that starts with a dot (idx 0) keeps both
				// defaults. Otherwise the text before the first dot becomes the bucket, and
				// everything after it, prefixed with https, becomes the endpoint.
				if(idx > 0){
					bucketName = ossCredential.substring(0,idx);
					endpoint = "https://"+ossCredential.substring(idx+1,ossCredential.length());
				}
			}
			OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
				@Override
				public OSSFederationToken getFederationToken() throws ClientException {
					try {
						JsonResponse response = shopInfoRequester.requestCredentials();
						if(response.isSuccess()){
							HashMap<String, Object> item = (HashMap<String, Object>) response.getData();
							Object status = item != null ? item.get("StatusCode") : null;
							// The status must be an Integer equal to 200; a 200 stored as any
							// other type falls into the error branch and throws.
							if( status instanceof Integer && (Integer)status == 200){
								String accessKeyId = (String)item.get("AccessKeyId");
								String accessKeySecret  = (String)item.get("AccessKeySecret");
								String securityToken  = (String)item.get("SecurityToken");
								String expiration  = (String)item.get("Expiration");
								return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
							}else{
								Object errCode = item != null ? item.get("ErrorCode") : null;
								String errMsg = item != null ? (String)item.get("ErrorMessage") : null;
								throw new ClientException("ErrorCode: "+errCode+"| ErrorMessage: "+errMsg);
							}
						}
						
					} catch (RequestException e) {
						
						e.printStackTrace();
					}
					
					// Reached when the response is not a success or the request threw, so the SDK
					// receives no token.
					return null;
				}
			};

			ClientConfiguration conf = new ClientConfiguration();
			conf.setConnectionTimeout(15000);
			conf.setSocketTimeout(15000);
			conf.setMaxConcurrentRequest(5);
			conf.setMaxErrorRetry(2);
 			// The endpoint is read at this point, so the override parsing above must run first.
 			this.ossClient = new OSSClient(GDApplication.getAppContext(), endpoint, credentialProvider, conf);
		}
	}

	public void upload(final String objectKey, String filePath) {
		PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);

		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

			}
		});
		// Completes asynchronously; the callback receives 0 and the object's public URL on
		// success, or -1 and null on any failure.
		ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				// Builds the URL from the current static bucketName and the key passed to upload.
				String path = ossClient.presignPublicObjectURL(bucketName, objectKey);
				if (callback != null) {
					callback.onResult(0, path);
				}
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				if (callback != null) {
					callback.onResult(-1, null);
				}
				if (clientExcepion != null) {
					clientExcepion.printStackTrace();
				}
			}
		});
	}

  
	
	public interface UploadCallback {
		void onResult(int code, String content);
	}
}
