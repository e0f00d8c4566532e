/*
 * Fixed storage paths under an appvendor folder on external storage, built once when the interface
 * is first used. masterDirFormat is a relative path with a %s slot for String.format; the others
 * are absolute.
 */
package app.ui.crop;

import android.os.Environment;

import java.io.File;

public interface PathConfig {

	String externalRoot = Environment.getExternalStorageDirectory()
			+ "/appvendor/";

	String logosDir = externalRoot + "/golo3/logos/";

	String eventImageDir = externalRoot + "event reporting image/";

	String selectImgDir = externalRoot + "selectImgFile/";

	String ecologyImgDir = externalRoot + "ecologyImgFile/";

	String printHistoryDir = externalRoot + "printHistoryPDFTempFile/";

	String masterDirFormat = File.separator + "appvendor" + File.separator
			+ "golo_master_cn" + File.separator + "%s" + File.separator;

	String masterDir = externalRoot + File.separator + "golo_master_cn"
			+ File.separator;
}
