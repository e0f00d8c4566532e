/*
 * Response type that adds nothing beyond what BaseResponse already defines.
 */
package app.dtc.model;

import app.net.BaseResponse;

public class EmptyResponse extends BaseResponse {
	public static final long serialVersionUID = 3106661750317934055L;

}
