package app.diag.dms.model;

/**
 * The update and report helpers of the Chery flash (LoadingDialog) under the name the
 * diagnosis, the flash pages and the report helpers call them by.
 */
public class UpdateUtils extends LoadingDialog {
}
