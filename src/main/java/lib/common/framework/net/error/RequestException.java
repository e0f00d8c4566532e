package lib.common.framework.net.error;

/**
 * A failed server request, as the remote soft selection names it: the app's RequestException
 * (app.download.exception), which every request path throws and catches.
 */
public class RequestException extends app.download.exception.RequestException {

    private static final long serialVersionUID = 1L;
}
