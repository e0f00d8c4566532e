/*
 * Client for the portal backend that logs in, requests vehicle configuration and file lists,
 * reports upgrade state, uploads check reports and log files, and fetches a key over SOAP. Most
 * HTTP methods follow the same path. Each picks an endpoint from the debug flag and signs a short
 * "name=value&…" string of identity fields that buildQuery joins and SignUtil.sign signs. It then
 * turns a payload object into JSON, posts it as a UTF-8 form with params, sign, dptokens and
 * jsonver fields through the client from HttpClientHolder, and parses a 200 body with parseJson.
 * login is the only method that calls resetClient before taking the client. uploadLog and
 * requestSecretKey return null on failure, while the other request methods rethrow failures inside
 * their request block as RuntimeException.
 */
package service.client;

import android.content.Context;

import app.download.exception.RequestException;
import app.core.util.json.JsonParser;
import app.diagnose.support.ini.DebugLogger;
import app.net.BaseService;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util5.StringUtils2;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import vehicle.ota.payload.AuthRequestParam;
import vehicle.ota.payload.AuthResult;
import vehicle.ota.payload.BecInfoRequest;
import vehicle.ota.payload.CheckReport;
import vehicle.ota.payload.CheckResultRecord;
import vehicle.ota.payload.DownloadStatusRecord;
import vehicle.ota.payload.FileListResponse;
import vehicle.ota.payload.FileRequestParam;
import vehicle.ota.payload.LoginRequest;
import vehicle.ota.payload.LoginResponse;
import vehicle.ota.payload.SecretKeyResponse;
import vehicle.ota.payload.UploadLogResponse;
import vehicle.ota.payload.UploadReportResponse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 后台服务访问
 *
 */
public class ServiceClient extends BaseService {

	/**
	 * Log tag used by the constructor, uploadReport and requestSecretKey; the other methods log
	 * under their own literal tag.
	 */
	public String tag = "alex";
	// 运行模式
	public boolean debug = false;

	/**
	 * Used to get the DebugLogger instance in the form-posting methods and the ConfigStore in
	 * requestSecretKey; the same context is also passed to BaseService.
	 */
	public Context context;

	// 构造函数，传入Android上下文
	public ServiceClient(Context context) {
		super(context);
		this.context = context;
		// The field initializer has already run, so this always logs false; setting debug after
		// construction still changes the endpoint each later call picks, because every method
		// reads the flag when it is called.
		Logger.info(tag, "PortalAction  isDebug:" + debug);
	}


	/**
	 * 请求被测车辆信息（配置文件）
	 * 
	 * @throws RequestException
	 * @throws IOException
	 */
	public BecInfoRequest requestBecInfo(String userid, String token, FileRequestParam fileRequestParam,
			String softVer, String flashVer, String picVer) throws IOException, RequestException {
		// The endpoint is chosen on every call from the current value of debug.
		String verUrl = "";
		if (debug) {
			verUrl = "http://10.4.10.233:8082/PortalAppService/requestFile";
		} else {
			verUrl = "https://portal.vendor.example/PortalAppService/requestFile";
		}
		// Only userid, token and vin go into the signed string; the other fields of the JSON
		// payload are sent but not covered by sign.
		List<BasicNameValuePair> uparams = new LinkedList<BasicNameValuePair>();
		try {
			uparams.add(new BasicNameValuePair("userid", userid));
			uparams.add(new BasicNameValuePair("token", token));
			uparams.add(new BasicNameValuePair("vin", fileRequestParam.getVin()));
		} catch (Exception e) {

		}

		// The caller's FileRequestParam is changed in place: the three version fields and, below,
		// userid are written into it before it is serialized.
		fileRequestParam.setApkversion(picVer);
		fileRequestParam.setFlashversion(flashVer);
		fileRequestParam.setSoftversion(softVer);

		// With userid "u1", token "t9" and vin "V1", uquery is "userid=u1&token=t9&vin=V1", and
		// its signature becomes the sign form field.
		String uquery = buildQuery(uparams);
		String usign = SignUtil.sign(uquery);
		fileRequestParam.setUserid(userid);
		// 发出请求
		Logger.info("kwm", "requestBECinfo--fileRequestParam=" + fileRequestParam.toString());
		// Serialized after setUserid, so the JSON carries the userid along with the versions set
		// above.
		String params = JsonParser.getInstance().toJson(fileRequestParam);
		DebugLogger.getInstance(context).log("requestBECinfo", params);
		// The token travels twice: once inside the signed string and once in plain form as
		// dptokens; jsonver is always "1".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("params", params));
		list.add(new BasicNameValuePair("sign", usign));
		list.add(new BasicNameValuePair("dptokens", token));
		list.add(new BasicNameValuePair("jsonver", "1"));
		// 使用 HttpClient 请求
		HttpClient client = HttpClientHolder.getClient();
		HttpPost post = new HttpPost(verUrl);
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
			post.setEntity(entity);
			// 得到 HTTP响应
			HttpResponse response = client.execute(post);
			// 请求成功
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String json = EntityUtils.toString(response.getEntity());
				DebugLogger.getInstance(context).log("requestBECinfo response", json);
				Logger.info("kwm", "requestBECinfo--json:" + json);
				return parseJson(json, BecInfoRequest.class);
			} else {
				DebugLogger.getInstance(context).log("requestBECinfo response failed",
						String.valueOf(response.getStatusLine().getStatusCode()));
				return null;
			}
		} catch (Exception e) {
			// Anything thrown inside this block, from encoding, execute, reading the body or
			// parseJson, reaches the caller wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 登录
	 * 
	 * @throws IOException
	 * @throws RequestException
	 */
	public LoginResponse login(String userid, String password, String androidid, String deviceid)
			throws IOException, RequestException {
		// The password is left out of this log line but is written below to DebugLogger as part of
		// the serialized LoginRequest.
		Logger.print("kwm", "loginPortal--userid=" + userid + ", androidid=" + androidid
				+ ", deviceid=" + deviceid);
		String loginUrl = "";
		if (debug) {
			loginUrl = "http://10.4.10.233:8082/PortalAppService/login";
		} else {
			loginUrl = "https://portal.vendor.example/PortalAppService/login";
		}
		Logger.print("kwm", "loginPortal--loginUrl=" + loginUrl);
		// The signed string includes the password, in the order userid, password, androidid,
		// deviceid, so the server must rebuild it in this order.
		List<BasicNameValuePair> uparams = new LinkedList<BasicNameValuePair>();
		try {
			uparams.add(new BasicNameValuePair("userid", userid));
			uparams.add(new BasicNameValuePair("password", password));
			uparams.add(new BasicNameValuePair("androidid", androidid));
			uparams.add(new BasicNameValuePair("deviceid", deviceid));
		} catch (Exception e) {

		}

		String uquery = buildQuery(uparams);
		String usign = SignUtil.sign(uquery);
		// 发出请求
		LoginRequest mLoginRequest = new LoginRequest();
		mLoginRequest.setUserid(userid);
		mLoginRequest.setPassword(password);
		mLoginRequest.setAndroidid(androidid);
		mLoginRequest.setDeviceid(deviceid);
		String params = JsonParser.getInstance().toJson(mLoginRequest);
		DebugLogger.getInstance(context).log("loginPortal", params);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("params", params));
		list.add(new BasicNameValuePair("sign", usign));
		// There is no dptokens field because login takes no token.
		list.add(new BasicNameValuePair("jsonver", "1"));
		// 使用 HttpClient 请求
		HttpClientHolder.resetClient();
		HttpClient client = HttpClientHolder.getClient();
		HttpPost post = new HttpPost(loginUrl);
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
			post.setEntity(entity);
			// 得到 HTTP响应
			HttpResponse response = client.execute(post);
			// 请求成功
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String json = EntityUtils.toString(response.getEntity());
				DebugLogger.getInstance(context).log("loginPortal response", json);
				Logger.print("kwm", "loginPortal--json=" + json);
				return parseJson(json, LoginResponse.class);
			} else {
				// A non-200 status returns null without logging the code.
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 通知升级状态
	 * 
	 * @throws RequestException
	 * @throws IOException
	 */
	public AuthResult notifyState(String userid, String token, DownloadStatusRecord downloadStatusRecord)
			throws IOException, RequestException {
		String verUrl = "";
		if (debug) {
			verUrl = "http://10.4.10.233:8082/PortalAppService/notifyState";
		} else {
			verUrl = "https://portal.vendor.example/PortalAppService/notifyState";
		}
		// The signature covers userid, token and the record's fileid; if the record is null, the
		// getFileid call throws inside this try and is ignored there.
		List<BasicNameValuePair> uparams = new LinkedList<BasicNameValuePair>();
		try {
			uparams.add(new BasicNameValuePair("userid", userid));
			uparams.add(new BasicNameValuePair("token", token));
			uparams.add(new BasicNameValuePair("fileid", downloadStatusRecord.getFileid()));
		} catch (Exception e) {

		}

		String uquery = buildQuery(uparams);
		String usign = SignUtil.sign(uquery);
		// The caller's record is changed in place, so its userid holds this value after the call.
		downloadStatusRecord.setUserid(userid);
		// 发出请求
		String params = JsonParser.getInstance().toJson(downloadStatusRecord);
		DebugLogger.getInstance(context).log("notifyState", params);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("params", params));
		list.add(new BasicNameValuePair("sign", usign));
		list.add(new BasicNameValuePair("dptokens", token));
		list.add(new BasicNameValuePair("jsonver", "1"));
		// 使用 HttpClient 请求
		HttpClient client = HttpClientHolder.getClient();
		HttpPost post = new HttpPost(verUrl);
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
			post.setEntity(entity);
			// 得到 HTTP响应
			HttpResponse response = client.execute(post);
			// 请求成功
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String json = EntityUtils.toString(response.getEntity());
				DebugLogger.getInstance(context).log("notifyState response", json);
				// The state report reply is parsed as AuthResult.
				return parseJson(json, AuthResult.class);
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 上传升级过程日志
	 * 
	 * @throws RequestException
	 * @throws IOException
	 */
	public UploadLogResponse uploadLog(String userid, String token, String vehicletype, String sysname, String ftpPath)
			throws IOException, RequestException {
		String verUrl = "";
		if (debug) {
			verUrl = "http://10.4.10.233:8082/PortalAppService/uploadLog";
		} else {
			verUrl = "https://portal.vendor.example/PortalAppService/uploadLog";
		}
		// Only userid and token are signed; vehicletype and sysname travel only inside the JSON.
		List<BasicNameValuePair> uparams = new LinkedList<BasicNameValuePair>();
		try {
			uparams.add(new BasicNameValuePair("userid", userid));
			uparams.add(new BasicNameValuePair("token", token));
		} catch (Exception e) {

		}
		String uquery = buildQuery(uparams);
		String usign = SignUtil.sign(uquery);
		AuthRequestParam authRequestParam = new AuthRequestParam();
		authRequestParam.setUserid(userid);
		authRequestParam.setToken(token);
		authRequestParam.setVehicletype(vehicletype);
		authRequestParam.setSysname(sysname);
		// 发出请求
		String params = JsonParser.getInstance().toJson(authRequestParam);
		DebugLogger.getInstance(context).log("uploadLog", params);
		Map<String, String> requests = new HashMap<String, String>();
		requests.put("params", params);
		requests.put("sign", usign);
		requests.put("dptokens", token);
		requests.put("jsonver", "1");

		HttpResponse response;
		try {
			HttpPost post = new HttpPost(verUrl);
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			// ftpPath is read as a local file path; its file name becomes the filename of the
			// "logfile" part, and a missing file makes the request fail and return null.
			File uploadFile = new File(ftpPath);
			FileBody file = new FileBody(uploadFile, "multipart/form-data", uploadFile.getName());
			multipartEntity.addPart("logfile", file);

			// The same four fields as the form-posting methods are sent here as UTF-8 text parts
			// beside the file.
			multipartEntity.addPart("params", new StringBody(params, Charset.forName(HTTP.UTF_8)));
			multipartEntity.addPart("sign", new StringBody(usign, Charset.forName(HTTP.UTF_8)));
			multipartEntity.addPart("dptokens", new StringBody(token, Charset.forName(HTTP.UTF_8)));
			multipartEntity.addPart("jsonver", new StringBody("1", Charset.forName(HTTP.UTF_8)));
			post.setEntity(multipartEntity);
			// HTTP/1.1 with UTF-8 content and Expect: 100-continue, and 15000 ms limits for
			// connecting, reading and waiting for a pooled connection.
			HttpParams httpParameters = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(httpParameters, true);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15 * 1000); // 15
																					// 秒连接超时
			HttpConnectionParams.setSoTimeout(httpParameters, 15 * 1000); // 15
																			// 秒
																			// 接收超时
			ConnManagerParams.setTimeout(httpParameters, 15 * 1000);
			SchemeRegistry supportedSchemes = new SchemeRegistry();
			supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			// The cast expects getClient to return a DefaultHttpClient; setParams replaces that
			// instance's parameters with the ones above, and they stay on it after this call.
			HttpClient client = HttpClientHolder.getClient();
			((DefaultHttpClient) client).setParams(httpParameters);

			response = client.execute(post);

			// This exception is caught below, so a non-200 status also ends in a null return.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// 请求失败
				throw new RuntimeException("请求失败");
			}

			HttpEntity entitya = response.getEntity();
			// A missing entity or an empty body skips parsing and falls through to return null.
			String result = entitya == null ? null : EntityUtils.toString(entitya, HTTP.UTF_8);
			if (!StringUtils2.isEmpty(result)) {
				return parseJson(result, UploadLogResponse.class);
			}
		} catch (Exception e) {
			e.getMessage();
		}

		// Reached after any failure in the block above, including a non-200 status, a missing file
		// or a parse error.
		return null;
	}

	/**
	 * 上传检测结果文件
	 * 
	 * @throws RequestException
	 * @throws IOException
	 */
	public UploadReportResponse uploadReport(String userid, String token, CheckResultRecord checkResultRecord)
			throws IOException, RequestException {
		String verUrl = "";
		if (debug) {
			verUrl = "http://10.4.10.233:8082/PortalAppService/uploadReport";
		} else {
			verUrl = "https://portal.vendor.example/PortalAppService/uploadReport";
		}
		List<BasicNameValuePair> uparams = new LinkedList<BasicNameValuePair>();
		try {
			uparams.add(new BasicNameValuePair("userid", userid));
			uparams.add(new BasicNameValuePair("token", token));
		} catch (Exception e) {

		}

		String uquery = buildQuery(uparams);
		String usign = SignUtil.sign(uquery);
		// The record is wrapped as the data member of a CheckReport together with userid; the
		// record itself is not changed.
		CheckReport checkReport = new CheckReport();
		checkReport.setUserid(userid);
		checkReport.setData(checkResultRecord);
		// 发出请求
		String params = JsonParser.getInstance().toJson(checkReport);
		DebugLogger.getInstance(context).log("uploadReport", params);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("params", params));
		list.add(new BasicNameValuePair("sign", usign));
		list.add(new BasicNameValuePair("dptokens", token));
		list.add(new BasicNameValuePair("jsonver", "1"));
		// 使用 HttpClient 请求
		HttpClient client = HttpClientHolder.getClient();
		HttpPost post = new HttpPost(verUrl);
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
			post.setEntity(entity);
			// 得到 HTTP响应
			HttpResponse response = client.execute(post);
			// 请求成功
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String json = EntityUtils.toString(response.getEntity());
				// Logged under tag, unlike the other form-posting methods.
				Logger.debug(tag, "uploadReport  json:" + json);
				DebugLogger.getInstance(context).log("uploadReport response", json);
				return parseJson(json, UploadReportResponse.class);
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 对参数进行串接
	 */
	public String buildQuery(List<BasicNameValuePair> params) {
		// The loop joins pairs as name=value with "&" and no URL-encoding. For example,
		// ("userid","a b") and ("token","x") give "userid=a b&token=x", spaces kept. An empty list
		// gives "", and a null value is appended as the text "null".
		String paramStr = URLEncodedUtils.format(params, "UTF-8");
		// foreach 拼接处待签名数据
		StringBuilder builder = new StringBuilder();
		for (NameValuePair p : params) {
			if (builder.length() > 0) {
				builder.append("&");
			}
			builder.append(p.getName());
			builder.append("=");
			builder.append(p.getValue());
		}
		return builder.toString();

	}

	/**
	 * 请求文件
	 * 
	 * @throws RequestException
	 * @throws IOException
	 */
	public FileListResponse requestFile(String userid, String token, FileRequestParam fileRequestParam, String softVer,
			String flashVer, String picVer) throws IOException, RequestException {
		// Posts to the same endpoint with the same form and the same changes to fileRequestParam
		// as requestBecInfo; only the type the reply is parsed into differs.
		String verUrl = "";
		if (debug) {
			verUrl = "http://10.4.10.233:8082/PortalAppService/requestFile";
		} else {
			verUrl = "https://portal.vendor.example/PortalAppService/requestFile";
		}
		List<BasicNameValuePair> uparams = new LinkedList<BasicNameValuePair>();
		try {
			uparams.add(new BasicNameValuePair("userid", userid));
			uparams.add(new BasicNameValuePair("token", token));
			uparams.add(new BasicNameValuePair("vin", fileRequestParam.getVin()));
		} catch (Exception e) {

		}

		fileRequestParam.setApkversion(picVer);
		fileRequestParam.setFlashversion(flashVer);
		fileRequestParam.setSoftversion(softVer);

		String uquery = buildQuery(uparams);
		String usign = SignUtil.sign(uquery);
		fileRequestParam.setUserid(userid);
		// 发出请求
		Logger.info("kwm", "requestFile--fileRequestParam=" + fileRequestParam.toString());
		String params = JsonParser.getInstance().toJson(fileRequestParam);
		DebugLogger.getInstance(context).log("requestFile", params);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("params", params));
		list.add(new BasicNameValuePair("sign", usign));
		list.add(new BasicNameValuePair("dptokens", token));
		list.add(new BasicNameValuePair("jsonver", "1"));
		// 使用 HttpClient 请求
		HttpClient client = HttpClientHolder.getClient();
		HttpPost post = new HttpPost(verUrl);
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
			post.setEntity(entity);
			// 得到 HTTP响应
			HttpResponse response = client.execute(post);
			// 请求成功
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String json = EntityUtils.toString(response.getEntity());
				DebugLogger.getInstance(context).log("requestFile response", json);
				Logger.info("kwm", "requestFile--json:" + json);
				return parseJson(json, FileListResponse.class);
			} else {
				DebugLogger.getInstance(context).log("requestFile response failed",
						String.valueOf(response.getStatusLine().getStatusCode()));
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取加解密密钥
	 *
	 * @param requestSecretKeyParam
	 *            请求密钥所需参数
	 */
	public SecretKeyResponse requestSecretKey(String requestSecretKeyParam) {
		// The default key server address is chosen by debug and may be replaced by the
		// configuration lookup below.
		String wsdl = "";// 加解密服务器的url
		if (debug) {
			wsdl = "http://10.5.53.52:8081/eGT_Service.asmx?wsdl";
		} else {
			wsdl = "http://10.5.53.18:8081/eGT_Service.asmx?wsdl";
		}
		// The "secretKeyService" setting points the key server elsewhere (e.g. at this machine).
		try {
			// A non-empty "secretKeyService" value replaces the default address; a null or empty
			// value keeps it.
			String configured = app.config.ConfigStore.getInstance(context).getValue("secretKeyService");
			if (configured != null && configured.length() > 0) {
				wsdl = configured;
			}
		} catch (RequestException e) {
			Logger.info(tag, "requestSecretKey  no configured address: " + e.getMessage());
		}
		Logger.info(tag, "requestSecretKey  requestUrl:" + wsdl);
		Logger.info(tag, "requestSecretKey  paramString:" + requestSecretKeyParam);
		// The SOAP action sent is namespace plus method name, which here is the namespace followed
		// by "get_ecu".
		String methodName = "get_ecu";// 被请求的方法
		// 指定WebService的命名空间
		String namespace = "http://tempuri.org/";
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject(namespace, methodName);
		// The whole request string travels as one property named "body".
		rpc.addProperty("body", requestSecretKeyParam);// 设置参数

		// dotNet is set on this envelope below, for a .NET style service as the existing comment
		// says.
		org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(100);// 设置与.NET提供的webservice保持较好的兼容性
		// bodyOut and setOutputSoapObject both point the envelope at the same rpc object.
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		org.ksoap2.transport.HttpTransportSE ht = new org.ksoap2.transport.HttpTransportSE(wsdl);// 请求地址、发送请求
		String soap_action = namespace + methodName;
		SecretKeyResponse secretKeyResponse = null;
		try {
			ht.call(soap_action, envelope);
			// 获取返回的数据
			if (envelope.getResponse() != null) {
				org.ksoap2.serialization.SoapObject object = (org.ksoap2.serialization.SoapObject) envelope.bodyIn;
				String result = object.getProperty(0).toString();
				Logger.info(tag, "requestSecretKey  result:" + result);
				secretKeyResponse = parseJson(result, SecretKeyResponse.class);
			}
		} catch (Exception e) {
			// Any failure in the call, the cast or parsing is printed and logged, and
			// secretKeyResponse stays null.
			e.printStackTrace();
			Logger.info(tag, "requestSecretKey  e:" + e.getMessage());
		}

		// Null when the call fails, the response is null or parsing throws; otherwise the parsed
		// key response.
		return secretKeyResponse;

	}

}
