/*
 * Callbacks a report screen implements so its caller can show titles, messages, load results, PIN
 * and software details, and toggle button, progress and loading state; download progress comes
 * from DownloadProgressListener.
 */
package app.dalverix.report;

import app.diag.dms.model.BaseResponse;
import app.diag.dms.model.DetailResponse;
import app.diag.dms.model.PinInfo;

public interface ReportView extends DownloadProgressListener {
	
	public void showLoadResult(BaseResponse response);
	
	public void showTitle(String title);
	
	public void showMessage(String msg);
	
	public void showUpdateInfo(PinInfo pinInfo);
	
	public void setButtonEnabled(boolean state);
	
	public void showSoftwareInfo(DetailResponse softwareVersionInfo) ;
	
	public void setProgressVisible(boolean visible);
	
	public void setLoading(boolean loading);
}
