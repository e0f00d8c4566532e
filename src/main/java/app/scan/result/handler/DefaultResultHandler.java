/*
 * Fallback handler for every result that is not an address book; it adds nothing and passes the
 * scan input to the base constructor.
 */
package app.scan.result.handler;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public final class DefaultResultHandler extends ResultHandler {

  public DefaultResultHandler(Activity activity, ParsedResult result, Result scanInput) {
    super(activity, result, scanInput);
  }

}
