package app.diag.model;

import app.net.BaseResponse;

/**
 * The server's answer to a web data download: code 200 when it went through, and in message the
 * data that the diagnosis writes to its file.
 */
public class QueryResponse extends BaseResponse {
}
