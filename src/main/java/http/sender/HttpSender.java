/*
 * Sends one HTTP request through HttpURLConnection and turns the reply into an HttpResponse2 whose
 * value is text, bytes, Base64 text, a downloaded file or an open stream. execute decides whether
 * the shared static lock must be held, because proxy credentials go through the JVM-wide
 * Authenticator default, then calls sendCore. sendCore configures the connection, adds headers and
 * the Content-Type, installs the proxy authenticator, writes the body (a raw payload, or form
 * items as URL-encoded or multipart data, gzip-compressed when the content encoding is gzip), then
 * reads the status and body. In finally, the connection is disconnected unless the caller was
 * handed the live input stream.
 */
package http.sender;

import app.http.HttpExecutor;
import app.http.HttpFormEnctype;
import app.http.HttpFormItemType;
import app.http.HttpHeaderNameType;
import app.http.HttpHeaders;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpRequests;
import lib.base.http.HttpResponse;
import app.http.HttpResponse2;
import app.common.http.HttpReturnType;
import app.http.ProxyAuthenticator;
import log.Log2;
import log.LogFactory;
import app.common.model.FormItem;
import app.util.Base64Helper;
import app.util.CompressType;
import app.util.FileUtils2;
import app.util.NumberUtils;
import app.util.StreamUtils;
import app.util.StringUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Http sender based on HttpURLConnection.
 * 备注：
 * 1. 请求体可以是字符串、文件、byte[]、Byte[]
 * 2. 表单项支持 application/x-www-form-urlencoded 和 multipart/form-data
 * 3. Content-Encoding为gzip时压缩请求内容，返回内容为gzip时解压
 */
@SuppressWarnings("unused")
public class HttpSender implements HttpExecutor {
	/**
	 * Lazily created shared instance; getInstance creates it while holding the same lock that
	 * execute uses to serialise proxy requests.
	 */
	public static HttpSender instance;
	public static Log2 logger = LogFactory.getLog(HttpSender.class);
	/**
	 * A single monitor serves two jobs: guarding creation of the shared instance, and serialising
	 * every request that may reach a proxy while the JVM-wide Authenticator default is in play.
	 */
	public static final Object lock = new Object(); // 互斥量锁，用于多线程控制

	/**
	 * 创建方法
	 * @return 创建实例
	 */
	public static HttpExecutor getInstance() {
		// Double-checked creation: the outer test skips locking once the instance exists, and the
		// inner test stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new HttpSender();
				}
			}
		}
		return instance;
	}

	/**
	 * 发送请求
	 * @param request 请求参数
	 * @return 返回结果
	 * @throws Exception Exception
	 */
	@Override
	public HttpResponse execute(final HttpRequest request) throws Exception {
		// Runs before any locking, so an invalid request fails without waiting on other threads.
		HttpRequests.validateRequest(request); // 验证有效性

		// A user name that is blank after trimming counts as no credentials, so that request takes
		// the plain proxy branch below. This test matches the one in sendCore that installs the
		// authenticator, so an authenticator is only ever installed while this lock is held.
		if (request.getProxy() != null
			&& request.getProxyPasswordAuthentication() != null
			&& request.getProxyPasswordAuthentication()
			.getUserName() != null
			&& !(""
			.equals(
				request.getProxyPasswordAuthentication()
					.getUserName()
					.trim()))) {
			// Authenticator.setDefault is JVM-wide, so requests with proxy credentials are
			// serialised on the shared lock and the default is cleared afterwards, keeping one
			// request's credentials from being used by another. Requests without credentials that
			// may go through a proxy also take the lock, so they never run while another request's
			// default is set; direct requests skip it, as that default answers proxies only.
			synchronized (lock) { // 静态变量锁
				try {
					return sendCore(request);
				} finally {
					// 重置默认的authenticator
					Authenticator.setDefault(null);
				}
			}
		} else if (request.getProxy() == null || request.getProxy().type() != Proxy.Type.DIRECT) {
			synchronized (lock) { // 静态变量锁
				return sendCore(request);
			}
		} else {
			return sendCore(request);
		}
	}

	/**
	 * 发送请求
	 * @param request 请求参数
	 * @return 返回结果
	 * @throws Exception Exception
	 */
	public final HttpResponse sendCore(final HttpRequest request)
		throws Exception {

		// 返回结果
		HttpResponse httpResponse = null;
		HttpURLConnection connection = null;

		try {

			// An unparsable URL throws MalformedURLException here, before any connection or lock
			// side effect.
			final URL httpUrl = new URL(request.getUrl());
			final Proxy proxy = request.getProxy();
			// 确认返回类型
			String expectReturnType = request.getExpectReturnType();
			// A blank expected type is read as TEXT for choosing how to decode the body; the
			// response object itself is built from the raw request value further down.
			if(expectReturnType == null || "".equals(expectReturnType.trim())) {
				expectReturnType = HttpReturnType.TEXT.getHttpReturnType();
			}
			// 获取请求头是大写还是小写，默认原样
			final HttpHeaderNameType headerNameType =
				HttpHeaderNameType.toHttpHeaderNameTypeEnum(
						request.getHeaderNameType2(),
						HttpHeaderNameType.ORIGINAL);

			// A null proxy uses the JVM's default proxy selection; otherwise the given Proxy,
			// including Proxy.NO_PROXY, is used as is.
			if (proxy == null) {
				connection = (HttpURLConnection) httpUrl.openConnection();
			} else {
				connection = (HttpURLConnection) httpUrl.openConnection(proxy);
			}

			// HttpURLConnection rejects method names it does not know with a ProtocolException.
			connection.setRequestMethod(request.getMethod());

			connection.setDoInput(request.isDoInput());
			connection.setDoOutput(request.isDoOutput());
			connection.setUseCaches(request.isUseCaches());
			connection.setAllowUserInteraction(request.isAllowUserInteraction());
			connection.setInstanceFollowRedirects(request.isRedirectsEnabled());

			// Zero or negative timeouts and streaming sizes leave the connection's defaults in
			// place, so the request can use 0 to mean "not set".
			if (request.getConnectTimeout() > 0) {
				connection.setConnectTimeout(request.getConnectTimeout());
			}
			if (request.getReadTimeout() > 0) {
				connection.setReadTimeout(request.getReadTimeout());
			}
			if (request.getChunkedStreamingMode() > 0) {
				connection.setChunkedStreamingMode(request.getChunkedStreamingMode());
			}
			if (request.getFixedLengthStreamingMode() > 0) {
				connection.setFixedLengthStreamingMode(request.getFixedLengthStreamingMode());
			}

			// TLS socket factory and hostname verifier apply only to https URLs; on plain http
			// they are ignored.
			if (connection instanceof HttpsURLConnection) {
				final HttpsURLConnection httpsConnection =
					(HttpsURLConnection) connection;
				if (request.getSslSocketFactory() != null) {
					httpsConnection.setSSLSocketFactory(request.getSslSocketFactory());
				}
				if (request.getHostnameVerifier() != null) {
					httpsConnection.setHostnameVerifier(request.getHostnameVerifier());
				}
			}
			// process request headers
			// headerNameType
			final Map<String, List<String>> headers =
				HttpHeaders.convertHeaderNames(request.getHeaders(), headerNameType);
			// -1 marks a null map so the header loop is skipped without a separate null check.
			final int headerSize = headers == null ? -1 : headers.size();
			// 放在后面处理，可以覆盖传入的Content-Type
			String contentType = StringUtils.trim(request.getContentType());
			// 是否使用GZIP压缩内容
			final String contentEncoding = request.getContentEncoding();
			if (headerSize > 0) {
				for (Map.Entry<String, List<String>> stringListEntry : headers.entrySet()) {
					String headerName = stringListEntry.getKey();
					// contentType 放在后面处理，可以覆盖传入的Content-Type
					if ("Content-Type".equalsIgnoreCase(headerName)) {
						continue;
					}
					List<String> valueList = stringListEntry.getValue();
					final int valueSize = valueList == null ? -1 : valueList.size();
					if (valueSize > 0) {
						if (logger.isDebugEnabled()) {
							logger.debug("sendCore: headerNameType="
							 + headerNameType.getHeaderNameType()
							 + " headerName=" + headerName + " valueList=" + valueList);
						}
						for (String value : valueList) {
							if (value != null) {
								// addRequestProperty keeps earlier values, so every non-null value
								// in the list goes out under the same name; null entries are
								// dropped.
								connection.addRequestProperty(headerName, value);
							}
						}
					}
				}
			}
			// 处理request Content-Type
			String contenttypeBoundary =
					"----ExampleWebFormBoundary";
			// multipart/form-data
			if (HttpFormEnctype.MULTIPART.getMime().equalsIgnoreCase(contentType)) {
				// The boundary gets a suffix only when the content type equals the multipart MIME
				// exactly, ignoring case; a content type that already has parameters keeps the
				// fixed default boundary and is sent unchanged. Example: "multipart/form-data"
				// becomes "multipart/form-data;boundary=----ExampleWebFormBoundary" followed by
				// the NumberUtils.randomString(6) suffix.
				contenttypeBoundary = "----ExampleWebFormBoundary"
					+ NumberUtils.randomString(6);
				contentType =
					contentType + ";boundary=" + contenttypeBoundary;
			}
			if (!StringUtils.isBlank(contentType)) {
				String contentTypeName = null;
				// headerNameType
				if (headerNameType == HttpHeaderNameType.COMMON) {
					contentTypeName = "Content-Type";
				} else {
					contentTypeName = "Content-Type".toLowerCase();
				}
				if (logger.isDebugEnabled()) {
					logger.debug("sendCore: headerNameType=" + headerNameType.getHeaderNameType()
				 	+ " headerName=" + contentTypeName + " contentType=" + contentType);
				}
				// setRequestProperty replaces any earlier value, so this is the one Content-Type
				// the server receives.
				connection.setRequestProperty(contentTypeName, contentType);
			}
			// create a authenticator if needed
			if (proxy != null
				&& request.getProxyPasswordAuthentication() != null
				&& (request.getProxyPasswordAuthentication()
				.getUserName()
				!= null
				&& !("".equals(
				request.getProxyPasswordAuthentication()
					.getUserName()
					.trim())))) {

				final String pauth =
					request.getProxyPasswordAuthentication().getUserName();

				// The authenticator has to be installed before the output or input stream is
				// opened, because that is when the proxy asks for credentials. execute clears it
				// again in its finally block.
				Authenticator.setDefault(
					new ProxyAuthenticator(
						pauth,
						new String(
							request.getProxyPasswordAuthentication().getPassword()
						)
					)
				);
			}
			// process request parameters
			// 多条记录，存在多组参数
			final List<FormItem> formItems = request.getFormItems();
			final int formItemsSize = formItems == null ? -1 : formItems.size();
			// 请求内容的字符集，默认UTF-8
			String charsetName = "UTF-8";
			// The charset is read back from the header just set. For example, "text/plain;
			// charset=GBK" makes a String payload encode as whatever HttpHeaders.getCharset
			// extracts; with no charset it stays UTF-8. Form items are always encoded in UTF-8
			// whatever this charset is.
			String conType = connection.getRequestProperty("Content-Type");
			if(conType == null) {
				conType = connection.getRequestProperty("Content-Type".toLowerCase());
			}
			final String charset = HttpHeaders.getCharset(conType);
			// set charsetName
			if(charset != null && !"".equals(charset.trim())) {
				charsetName = charset;
			}
			// 上传文件的类型
			String fileContentType = null;
			// to file
			File uploadFile = null;
			String multipartFileInput;
			byte[] bFile;
			InputStream fis = null;
			// Request Body
			Object payload = request.getRequestBody() == null ? null
				: request.getRequestBody().getValue();

			if (logger.isDebugEnabled()) {
				logger.debug("sendCore: formItemsSize=" + formItemsSize
						+ " contentType=" + conType
						+ " requestBodyValue=" + payload);
			}

			// out put start
			DataOutputStream dataOutputStream = null;
			try {
				// A request body takes precedence: when one is present, form items are not written
				// at all.
				if (payload != null) {
					String payloadType = request.getRequestBody().getType();
					// Opening the output stream connects, so all request properties must already
					// be set; setting one afterwards throws IllegalStateException.
					dataOutputStream = new DataOutputStream(connection.getOutputStream());
					// 字符串可以是文件路径或base64内容
					if(payload instanceof String) {
						// A String payload is read as a file path when its type is FILE, and is
						// Base64-decoded when its type starts with "base64" (any case) or is
						// BYTE_ARR; any other type sends it as text.
						if(HttpReturnType.FILE.getHttpReturnType().equalsIgnoreCase(payloadType)) {
							payload = new File((String) payload);
						} else if(payloadType.toLowerCase().startsWith("base64")
								|| HttpReturnType.BYTE_ARR.getHttpReturnType().equalsIgnoreCase(payloadType)) {
							payload = Base64Helper.decode((String) payload);
						}
					}
					// directly output bytes
					if (payload instanceof String) {
						byte[] bytes = ((String) payload).getBytes(charsetName);
						if ("gzip".equalsIgnoreCase(contentEncoding)) {
							dataOutputStream.write(StreamUtils.gzipBytes(bytes));
						} else {
							dataOutputStream.write(bytes);
						}
					} else if (payload instanceof File) {
						uploadFile = (File) payload;
						int len = 0;
						int maxBufferSize = 1024 * 4;
						final byte[] buf = new byte[maxBufferSize];

						// gzip uploadFile
						File tmpGzipFile = null;

						try {
							// gzip file
							if ("gzip".equalsIgnoreCase(contentEncoding)) {
								// Under gzip, files larger than HttpRequests.maxBodySize are
								// compressed to a temporary "<name>.gzip.tmp" in the working
								// directory and streamed from there, so the whole file is never
								// held in memory. Smaller files are read and compressed in memory,
								// which leaves fis null so the copy loop below is skipped.
								if (uploadFile.length() > HttpRequests.maxBodySize) {
									final String tmpFileName =
											uploadFile.getName() + ".gzip.tmp";
									tmpGzipFile = new File(tmpFileName);
									if (tmpGzipFile.isFile()) {
										tmpGzipFile.delete();
									}
									FileUtils2.gzipFile(uploadFile, tmpGzipFile);
									fis = new FileInputStream(tmpGzipFile);
								} else {
									bFile = FileUtils2.readBytes(uploadFile);
									dataOutputStream.write(StreamUtils.gzipBytes(bFile));
								}
							} else { // No gzip
								fis = new FileInputStream(uploadFile);
							}
							// out put bFile
							if (fis != null) {
								// Copies in 4 KB chunks until read returns -1, writing only the
								// len bytes actually read.
								while ((len = fis.read(buf)) != -1) {
									dataOutputStream.write(buf, 0, len);
								}
								// 2.关闭流
								try {
									fis.close();
								} catch (Exception e) {
									// ignore exception
								}
							}
							// 压缩的临时文件
							if (tmpGzipFile != null && tmpGzipFile.isFile()) {
								tmpGzipFile.delete();
							}
						} finally {
							// Runs if the copy fails midway too, closing the stream and removing
							// the temporary gzip file; calling close or delete a second time after
							// success is harmless.
							if (fis != null) {
								try {
									fis.close();
								} catch (Exception e) {
									// ignore exception
								}
							}
							if (tmpGzipFile != null && tmpGzipFile.isFile()) {
								tmpGzipFile.delete();
							}
						}
					} else if (payload instanceof byte[]) {
						if ("gzip".equalsIgnoreCase(contentEncoding)) {
							dataOutputStream.write(StreamUtils.gzipBytes((byte[]) payload));
						} else {
							dataOutputStream.write((byte[]) payload);
						}
					} else if (payload instanceof Byte[]) {
						Byte[] payloadByte = (Byte[]) payload;
						final int size = payloadByte.length;
						byte[] payloadByte2 = new byte[size];
						for (int i = 0; i < size; i++) {
							// Null elements of a boxed Byte[] are sent as 0, so the output length
							// always equals the array length.
							payloadByte2[i] = payloadByte[i] == null ? 0 : payloadByte[i];
						}
						if ("gzip".equalsIgnoreCase(contentEncoding)) {
							dataOutputStream.write(StreamUtils.gzipBytes(payloadByte2));
						} else {
							dataOutputStream.write(payloadByte2);
						}
					}

				} else if (formItemsSize > 0) {
					dataOutputStream = new DataOutputStream(connection.getOutputStream());
					// 计数器，是第几项
					int counter = 0;
					// counter counts only items with a non-null value, file items included. In
					// URL-encoded mode it decides whether an item gets a leading "&".
					for (final FormItem formItem : formItems) {
						final String itemName = formItem.getName();
						Object itemValue = formItem.getValue();
						// value不能为null
						if (itemValue == null) {
							continue;
						}
						counter = counter + 1;
						if (HttpFormItemType.FILE.getHttpFormItemType()
							.equalsIgnoreCase(formItem.getType())) {
							// 只转换String(File Path)
							if (formItem.getValue() instanceof String) {
								// Only a String path is turned into a File for FILE items; a value
								// that is already a File is used directly, and other types fall
								// through to the text handling.
								itemValue = new File((String) formItem.getValue());
							}
						}
						// 处理formData的文本部分
						if (!(itemValue instanceof File)) {
							// Multipart mode is chosen when the Content-Type actually set contains
							// the multipart MIME. Any other or missing content type writes items
							// as URL-encoded pairs, and a File value under that mode still goes on
							// to the multipart file part below.
							if (conType != null
								&& conType.indexOf(
								HttpFormEnctype
									.MULTIPART.getMime().toLowerCase())
								>= 0) {
								// A text part is the boundary line, a Content-Disposition with the
								// URL-encoded field name, a blank line, then the value's
								// toString() and CRLF.
								multipartFileInput = "--"
									+ contenttypeBoundary
									+ "\r\n"
									+ "Content-Disposition: form-data; name=\""
									+ URLEncoder.encode(itemName, "UTF-8")
									+ "\""
									+ "\r\n"
									+ "\r\n"
									+ itemValue
									+ "\r\n";
								dataOutputStream.write(multipartFileInput.getBytes("UTF-8"));
								if (logger.isDebugEnabled()) {
									logger.debug("sendCore: counter="
										+ counter
										+ " MULTIPART text multipartFileInput="
										+ multipartFileInput);
								}
							} else {
								StringBuilder param = new StringBuilder(100);
								param.append((counter == 1) ? "" : "&");
								param.append(URLEncoder.encode(itemName.toString(), "UTF-8"));
								// An empty value sends the name alone with no "="; names and
								// values are URL-encoded in UTF-8. Example: items a="1", b="",
								// c="x y" produce "a=1&b&c=x+y".
								if (itemValue != null && !"".equals(itemValue.toString())) {
									param.append("=");
									param.append(URLEncoder.encode(itemValue.toString(), "UTF-8"));
								}
								String stringInput = param.toString();
								dataOutputStream.write(stringInput.getBytes("UTF-8"));
								if (logger.isDebugEnabled()) {
									logger.debug("sendCore: counter=" + counter
										+ " NOT MULTIPART text textInput=" + stringInput);
								}
							}
							continue;
						}
						// 处理formData的文件部分
						uploadFile = (File) itemValue;
						if (logger.isDebugEnabled()) {
							StringBuilder uploadFileInput = new StringBuilder(150);
							uploadFileInput.append("sendCore: url=");
							uploadFileInput.append(request.getUrl());
							uploadFileInput.append(" ");
							uploadFileInput.append(itemName);
							uploadFileInput.append("=");
							uploadFileInput.append(itemValue);
							try {
								uploadFileInput.append((uploadFile != null && uploadFile.exists())
									? (" file.getCanonicalPath()=" + uploadFile.getCanonicalPath())
									: " FileNotFound");
							} catch (Throwable ignore) {
								logger.debug("sendCore: url=" + request.getUrl(), ignore);
							}
							logger.debug(uploadFileInput.toString());
						}
						// 获取文件名称、文件类型
						String fileName = uploadFile.getName();
						// A name containing a dot gets its type guessed from the file name;
						// otherwise the first bytes are sniffed through a short-lived stream.
						// Either guess may be null, and then the part has no Content-Type line.
						if (fileName.lastIndexOf(".") >= 0) {
							fileContentType = HttpURLConnection.guessContentTypeFromName(fileName);
						} else { // 没有后缀时按内容判断
							try {
								fis = new FileInputStream(uploadFile);
								fileContentType = HttpURLConnection.guessContentTypeFromStream(fis);
							} finally {
								if (fis != null) {
									try {
										fis.close();
									} catch (Exception e) {
										// ignore exception
									}
								}
							}
						}
						// 1.处理文件名起始行
						StringBuilder paramHeadBuilder = new StringBuilder(100);
						paramHeadBuilder.append("--");
						paramHeadBuilder.append(contenttypeBoundary);
						paramHeadBuilder.append("\r\n");
						paramHeadBuilder.append("Content-Disposition: form-data; name=\"");
						paramHeadBuilder.append(URLEncoder.encode(itemName, "UTF-8"));
						paramHeadBuilder.append("\"; filename=\"");
						// Unlike the field name, the file name is written as is, without URL
						// encoding.
						paramHeadBuilder.append(fileName);
						paramHeadBuilder.append("\"");
						paramHeadBuilder.append("\r\n");
						// 文件类型
						if (fileContentType != null && !("".equals(fileContentType.trim()))) {
							paramHeadBuilder.append("Content-Type:" + fileContentType);
							paramHeadBuilder.append("\r\n");
						}
						paramHeadBuilder.append("\r\n");
						multipartFileInput = paramHeadBuilder.toString();
						// 写入文件名起始行
						dataOutputStream.write(multipartFileInput.getBytes("UTF-8"));
						if (logger.isDebugEnabled()) {
							logger.debug("sendCore: counter=" + counter
								+ " MULTIPART file start multipartFileInput=" + multipartFileInput);
						}
						// 2.处理文件的bytes
						fis = null;
						// buf[]缓存，当读取二进制数据时，一次读取的最大字节数
						int len = 0;
						int maxBufferSize = 1024 * 4;
						byte[] buf = new byte[maxBufferSize];

						// gzip uploadFile
						File tmpGzipFile = null;

						try {
							// gzip file
							if ("gzip".equalsIgnoreCase(contentEncoding)) {
								// 已经压缩,不再压缩
								if (CompressType.isCompressContent(fileName)) {
									fis = new FileInputStream(uploadFile);
								} else {
									if (uploadFile.length() > HttpRequests.maxBodySize) {
										final String tmpFileName =
												uploadFile.getName() + ".gzip.tmp";
										tmpGzipFile = new File(tmpFileName);
										if (tmpGzipFile.isFile()) {
											tmpGzipFile.delete();
										}
										FileUtils2.gzipFile(uploadFile, tmpGzipFile);
										fis = new FileInputStream(tmpGzipFile);
									} else {
										bFile = FileUtils2.readBytes(uploadFile);
										dataOutputStream.write(StreamUtils.gzipBytes(bFile));
									}
								}
							} else { // No gzip
								fis = new FileInputStream(uploadFile);
							}
							// out put bFile
							if (fis != null) {
								while ((len = fis.read(buf)) != -1) {
									dataOutputStream.write(buf, 0, len);
								}
								// 2.关闭流
								try {
									fis.close();
								} catch (Exception e) {
									// ignore exception
								}
							}
							// 压缩的临时文件
							if (tmpGzipFile != null && tmpGzipFile.isFile()) {
								tmpGzipFile.delete();
							}
						} finally {
							// 3.清理：
							if (fis != null) {
								try {
									fis.close();
								} catch (Exception e) {
									// ignore exception
								}
							}
							// 压缩的临时文件
							if (tmpGzipFile != null && tmpGzipFile.isFile()) {
								tmpGzipFile.delete();
							}
						}
						// 3.处理文件名结束行
						multipartFileInput = new StringBuilder(16).append("\r\n").toString();
						// 写入文件名结束行
						dataOutputStream.write(multipartFileInput.getBytes("UTF-8"));
						if (logger.isDebugEnabled()) {
							logger.debug("sendCore: counter=" + counter
								+ " MULTIPART file end multipartFileInput="
								+ multipartFileInput);
						}
					} // end for
				}
				// 尾部追加--multipart/form-data
				if (dataOutputStream != null && conType != null) {
					if (conType.indexOf(HttpFormEnctype.MULTIPART.getMime().toLowerCase())
						>= 0) {
						String multipartEnd = new StringBuilder(100)
							.append("--")
							.append(contenttypeBoundary)
							.append("--")
							.append("\r\n")
							.toString();
						dataOutputStream.write(multipartEnd.getBytes("UTF-8"));
						if (logger.isDebugEnabled()) {
							logger.debug("sendCore: multipartEnd=" + multipartEnd);
						}
					}
				}
			} finally {
				// Flush and close errors are logged rather than thrown, so the status is still
				// read; closing the stream ends the request body.
				if (dataOutputStream != null) {
					try {
						dataOutputStream.flush();
						dataOutputStream.close();
					} catch (Throwable throwable) {
						logger.warn("sendCore: throwable dataOutputStream.close url="
							+ request.getUrl(), throwable);
					}
				}
			}
			// out put end
			if (!connection.getDoInput()) {
				// With input disabled, the response is never read: the result is always 200 with
				// type VOID, whatever the server answers.
				connection.connect();
				httpResponse = new HttpResponse2(HttpURLConnection.HTTP_OK,
						HttpReturnType.VOID.getHttpReturnType());
			} else {
				// getResponseCode sends the request if it has not gone yet, and blocks until the
				// status line arrives or the read timeout expires.
				int responseCode = connection.getResponseCode();

				httpResponse =
					new HttpResponse2(responseCode, request.getExpectReturnType());
				// 设置返回的头部信息
				httpResponse.setResponseHeaders(connection.getHeaderFields());
				// contentEncoding
				String contentEncodingNew = connection.getContentEncoding();
				httpResponse.setContentEncoding(contentEncodingNew);
				// getContentLengthLong exists only from Java 7; on older runtimes the call throws
				// and the int length is used instead. An unknown length is stored as -1.
				try {
					// JDK 7.0
					httpResponse.setContentLengthLong(connection.getContentLengthLong());
				} catch(Throwable ignore1) {
					try {
						// JDK 6.0
						httpResponse.setContentLengthLong(connection.getContentLength());
					} catch(Throwable ignore2) {
						// ignore exception
					}
				}
				boolean gzipInputStream = false;
				if (contentEncodingNew != null) {
					// Any Content-Encoding containing "gzip", in any case, unwraps the body.
					// Locale.US keeps the lower-casing independent of the default locale.
					gzipInputStream = contentEncodingNew.toLowerCase(Locale.US).indexOf("gzip") > -1;
				}

				InputStream inputStream = null;
				// File
				File returnFile = null;
				StringBuilder returnFileBuilder = null;

				// HEAD responses carry no body, so only the status and headers are filled in.
				if (!HttpMethod.HEAD.getName().equalsIgnoreCase(connection.getRequestMethod())) {
					// Only status 200 counts as success here; every other code, other 2xx codes
					// included, is read as text from getErrorStream.
					if (responseCode == HttpURLConnection.HTTP_OK) {

						inputStream = connection.getInputStream();

						// gzip content
						if (gzipInputStream && inputStream != null) {
							inputStream = new GZIPInputStream(inputStream);
						}
						// 获取到输入流
						if (HttpReturnType.INPUT_STREAM.getHttpReturnType()
							.equalsIgnoreCase(expectReturnType)) {

							// The stream is returned open. Because of this return type the finally
							// block does not disconnect, so the caller must read and close it.
							httpResponse.setReturnValue(inputStream);

							expectReturnType = HttpReturnType.INPUT_STREAM.getHttpReturnType();
						} else if (HttpReturnType.FILE
							.getHttpReturnType()
							.equalsIgnoreCase(expectReturnType)) { // download file

							// A blank target path closes the stream and throws
							// IllegalArgumentException; the finally block still disconnects.
							if (request.getReturnFilePath() == null ||
									"".equals(request.getReturnFilePath().trim())) {
								httpResponse.setReturnValue("returnFilePath Error: "
									+ request.getReturnFilePath());
								httpResponse.setReturnType(HttpReturnType.TEXT.getHttpReturnType());
								if (inputStream != null) {
									try {
										inputStream.close();
									} catch (Exception e) {
										// ignore exception
									}
								}
								throw new IllegalArgumentException("sendCore: url=" + request.getUrl()
									+ " returnFilePath Error: returnFilePath=" + request.getReturnFilePath());
							}
							// 下载文件
							returnFile = new File(request.getReturnFilePath());
							StreamUtils.copyToFile(inputStream, returnFile, false);

							httpResponse.setReturnValue(returnFile);
							expectReturnType = HttpReturnType.FILE.getHttpReturnType();
							httpResponse.setReturnType(expectReturnType);
							if (logger.isDebugEnabled()) {
								returnFileBuilder = new StringBuilder(150);
								returnFileBuilder.append("sendCore: url=");
								returnFileBuilder.append(request.getUrl());
								returnFileBuilder.append(" returnFilePath=");
								returnFileBuilder.append(request.getReturnFilePath());
								try {
									returnFileBuilder.append((returnFile != null && returnFile.exists())
										? (" returnFile.getCanonicalPath()=" + returnFile.getCanonicalPath())
										: " FileNotFound");
								} catch (Throwable ignore) {
									logger.debug("sendCore: url=" + request.getUrl(), ignore);
								}
								logger.debug(returnFileBuilder.toString());
							}
							// Returns early so the generic setReturnType below is skipped; FILE
							// was already recorded two lines up.
							return httpResponse;
						} else {

							// The whole body is buffered in memory for every byte and text return
							// type.
							final byte[] inputBytes = StreamUtils.readBytes(inputStream);

							final int inputBytesSize =
									inputBytes == null
											? -1 : inputBytes.length;

							if (HttpReturnType.BYTE_ARR.getHttpReturnType()
									.equalsIgnoreCase(expectReturnType)) {
								httpResponse.setReturnValue(inputBytes);
								expectReturnType = HttpReturnType.BYTE_ARR.getHttpReturnType();
							} else if (HttpReturnType.BASE64_MIME
								.getHttpReturnType()
								.equalsIgnoreCase(expectReturnType)) { // base64-mime
								String base64Str = Base64Helper.encodeWithMode(inputBytes, "MIME");
								httpResponse.setReturnValue(base64Str);
								expectReturnType = HttpReturnType.BASE64_MIME.getHttpReturnType();
							} else if (HttpReturnType.BASE64_URL
								.getHttpReturnType()
								.equalsIgnoreCase(expectReturnType)) { // base64-url
								String base64Str = Base64Helper.encodeWithMode(inputBytes, "URL");
								httpResponse.setReturnValue(base64Str);
								expectReturnType = HttpReturnType.BASE64_URL.getHttpReturnType();
							} else if (expectReturnType.toLowerCase().startsWith("base64")) {
								// base64-basic
								String base64Str = Base64Helper.encodeWithMode(inputBytes, "BASIC");
								httpResponse.setReturnValue(base64Str);
								expectReturnType = HttpReturnType.BASE64_BASIC.getHttpReturnType();
							} else {
								// 按字符串返回
								if (inputBytesSize >= 1) {
									String stringValue = null;
									String responseCharset =
											HttpHeaders.getCharset(
													httpResponse.getContentType());
									if (!StringUtils.isBlank(responseCharset)) {
										stringValue = new String(
												inputBytes, responseCharset);
									} else {
										stringValue = new String(
												inputBytes, "UTF-8");
									}
									httpResponse.setReturnValue(stringValue);
								}
								expectReturnType = HttpReturnType.TEXT.getHttpReturnType();
							}
						}
						// 记录返回信息类型
						httpResponse.setReturnType(expectReturnType);
					} else { // Error
						// 记录返回信息类型
						httpResponse.setReturnType(HttpReturnType.TEXT.getHttpReturnType());
						// The error stream may be null when the server sent no body; then only the
						// status and the TEXT type are set.
						inputStream = connection.getErrorStream();
						// gzip content
						if (gzipInputStream && inputStream != null) {
							inputStream = new GZIPInputStream(inputStream);
						}
						// getErrorStream
						if (inputStream != null) {
							byte[] inputBytes = StreamUtils.readBytes(inputStream);

							int inputBytesSize = inputBytes == null ? -1 : inputBytes.length;

							// 按字符串返回
							if (inputBytesSize >= 1) {
								String stringValue = null;
								String responseCharset = HttpHeaders.getCharset(
										httpResponse.getContentType());
								if (!StringUtils.isBlank(responseCharset)) {
									stringValue = new String(
											inputBytes, responseCharset);
								} else {
									stringValue = new String(inputBytes, "UTF-8");
								}
								// 设置返回值
								httpResponse.setReturnValue(stringValue);
							}
						}
					}
				}
			}

		} finally {

			// 断开连接，返回输入流时保持连接
			if (connection != null
				&& (httpResponse == null
				|| !(HttpReturnType.INPUT_STREAM.getHttpReturnType()
				.equalsIgnoreCase(httpResponse.getReturnType())))) {
				connection.disconnect();
			}
		}

		// On normal completion this is never null, since every path through the response handling
		// assigns httpResponse.
		return httpResponse;
	}

}
