/*
 * Posts a feedback message about an earlier request to the diagnostic feedback service as a form,
 * off the caller's thread. sendFeedback and sendFormLogFeedback both go through
 * sendFeedbackFromLog, which first checks on the caller's thread that the message is worth sending
 * and that the settings allow it. It then queues a Runnable that resolves the URL, builds headers
 * and form items, and executes the POST. isFormLog sends this class's own messages to
 * android.util.Log instead of the Log2 logger, and it is also passed on to the URL lookup, the
 * executor and the security step. Every failure is logged and swallowed; callers get no result.
 */
package diagnostic.online.feedback;

import android.util.Log;

import app.common.model.FormItem;
import app.http.HttpFormEnctype;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpRequests;
import app.common.http.HttpReturnType;
import log.Log2;
import log.LogFactory;
import app.util.StringUtils;
import app.diagnostic.request.ServiceEndpoint;
import app.diagnostic.online.util.DiagnosticOnlineSettings;
import app.diagnostic.online.util.DiagnosticOnlineUtil;

import com.renvenix.diagnostic.online.business.DiagnosticOnlineBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackSender {
    public static final String TAG = "";
    public static final Log2 LOGGER = LogFactory.getLog(FeedbackSender.class.getName());

    /**
     * The path is built from the feedback endpoint's service and biz codes and is used to
     * recognise requests that went to this same endpoint.
     */
    public static final String FEEDBACK_PATH = "/DiagnosticOnline/" + ServiceEndpoint.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND.getServiceCode() + "/" + ServiceEndpoint.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND.getBizCode() + "";

    /**
     * This is the non-log entry point: isFormLog is always false here.
     */
    public static void sendFeedback(final String previousFullUrl, final String previousRequestId, final String feedbackMsg) {
        sendFeedbackFromLog(previousFullUrl, previousRequestId, feedbackMsg, false);
    }

    public static void sendFeedbackFromLog(final String previousFullUrl, final String previousRequestId, final String feedbackMsg, final boolean isFormLog) {
        try {
            // If the earlier request was itself a feedback call, nothing is sent, so a failed
            // feedback is never reported through another feedback.
            if (!StringUtils.isBlank(previousFullUrl) && previousFullUrl.indexOf(FEEDBACK_PATH) >= 0) {
                if (isFormLog)
                    Log.d(TAG, "feedback: isFormLogImpl=true ignore previousFullUrl contain " + FEEDBACK_PATH);
                else
                    LOGGER.fatal("feedback: ignore previousFullUrl contain " + FEEDBACK_PATH);
                return;
            }
            // A null or blank message leaves nothing to send.
            if (StringUtils.isNullOrBlank(feedbackMsg)) {
                if (isFormLog)
                    Log.d(TAG, "feedback: isFormLogImpl=true StrUtil.isBlankOrNullStr(feedbackMsg) feedbackMsg=" + feedbackMsg);
                else
                    LOGGER.fatal("feedback: StrUtil.isBlankOrNullStr(feedbackMsg) feedbackMsg=" + feedbackMsg);
                return;
            }
            // The global switch is checked before any task is queued, so a disabled setting costs
            // no executor work.
            if (!DiagnosticOnlineSettings.isFeedbackEnabled()) {
                if (isFormLog)
                    Log.d(TAG, "feedback: isFormLogImpl=true dosFeedbackEnable=false");
                else
                    LOGGER.fatal("feedback: dosFeedbackEnable=false");
                return;
            }
            final boolean dosFeedbackErrorLogAutoEnabled = DiagnosticOnlineSettings.isFeedbackErrorLogAutoEnabled();
            // Feedback that comes from logging needs a second switch; ordinary feedback ignores
            // it.
            if (isFormLog && !dosFeedbackErrorLogAutoEnabled) {
                Log.d(TAG, "feedback: isFormLogImpl=true dosFeedbackErrorLogAutoEnable=false");
                return;
            }
            // The caller returns at once. The request runs later on the executor, and its outcome
            // is never reported back.
            DiagnosticOnlineBusiness.addTaskToExecutorLogged(new Runnable() {
                @Override
                public void run() {
                    // The URL is resolved when the task runs, not when feedback is requested; a
                    // blank result aborts quietly.
                    String diagnosticOnlineFeedbackUrl = DiagnosticOnlineUtil.getFeedbackUrl(DiagnosticOnlineSettings.getProtocolDomainPort(ServiceEndpoint.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND.getServiceCode(), ServiceEndpoint.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND.getBizCode(), ServiceEndpoint.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND.getServiceVersion()), isFormLog);
                    if (StringUtils.isBlank(diagnosticOnlineFeedbackUrl)) {
                        if (isFormLog)
                            Log.w(getTag(), "feedback: isFormLogImpl=true StrUtil.isBlank(diagnosticOnlineFeedbackUrl) previousFullUrl=" + previousFullUrl + " previousRequestId=" + previousRequestId);
                        else
                            getLogger().trace("feedback: StrUtil.isBlank(diagnosticOnlineFeedbackUrl) previousFullUrl=" + previousFullUrl + " previousRequestId=" + previousRequestId);
                        return;
                    }
                    try {
                        // The helper's header map gets a form Content-Type. The requestid header
                        // is added only when an earlier request id is known.
                        Map<String, String> headers = DiagnosticOnlineUtil.createRequestHeaderMap(diagnosticOnlineFeedbackUrl, null, true, true, false);
                        headers.put("Content-Type", HttpFormEnctype.APPLICATION.getMime());
                        if (!StringUtils.isBlank(previousRequestId))
                            headers.put("requestid", previousRequestId);

                        List<FormItem> formItems = new ArrayList<FormItem>();
                        if (!StringUtils.isBlank(previousFullUrl))
                            formItems.add(new FormItem(HttpReturnType.TEXT.getHttpReturnType(), "previousFullUrl", previousFullUrl));
                        // feedbackMsg is always sent, cut to the configured maximum length with a
                        // "..." suffix. The other two fields are sent only when non-blank.
                        formItems.add(new FormItem(HttpReturnType.TEXT.getHttpReturnType(), "feedbackMsg", StringUtils.truncateWithSuffix(DiagnosticOnlineSettings.getFeedbackMaxLength(), "...", feedbackMsg)));
                        if (!StringUtils.isBlank(previousRequestId))
                            formItems.add(new FormItem(HttpReturnType.TEXT.getHttpReturnType(), "previousRequestId", previousRequestId));

                        HttpRequest httpRequest = new HttpRequest();
                        httpRequest.setUrl(diagnosticOnlineFeedbackUrl);
                        httpRequest.setMethod(HttpMethod.POST.getName());
                        httpRequest.setDoOutput(true);
                        // The connect timeout is 15 seconds and the read timeout is 25 seconds.
                        httpRequest.setConnectTimeout(15 * 1000);
                        httpRequest.setReadTimeout(25 * 1000);
                        httpRequest.setFormItems(formItems);
                        httpRequest.addHeaders(headers);

                        // Security is applied after the URL, headers and form items are all set,
                        // just before execution.
                        DosHttpBusiness.enhanceHttpSecurity(httpRequest, isFormLog);

                        // The response is ignored; this is a fire-and-forget send.
                        HttpRequests.execute(httpRequest);
                    } catch (Throwable t) {
                        if (isFormLog)
                            Log.e(getTag(), "feedback: throwable isFormLogImpl=true diagnosticOnlineFeedbackUrl=" + diagnosticOnlineFeedbackUrl, t);
                        else
                            getLogger().trace("feedback: throwable diagnosticOnlineFeedbackUrl=" + diagnosticOnlineFeedbackUrl, t);
                    }
                }
            }, isFormLog);
        } catch (Throwable t) {
            // This outer catch covers failures while reading settings or queuing the task.
            // Failures inside the task are handled by the inner catch.
            if (isFormLog)
                Log.e(TAG, "feedback: throwable isFormLogImpl=true previousFullUrl=" + previousFullUrl, t);
            else
                LOGGER.trace("feedback: throwable previousFullUrl=" + previousFullUrl, t);
        }
    }

    /**
     * Has no earlier URL or request id, so the self-feedback check, the requestid header and those
     * two form fields are all skipped.
     */
    public static void sendFormLogFeedback(String feedbackMsg, boolean isFormLog) {
        String previousRequestId = null;
        sendFeedbackFromLog(null, previousRequestId, feedbackMsg, isFormLog);
    }

    public static String getTag() {
        return TAG;
    }

    public static Log2 getLogger() {
        return LOGGER;
    }
}
