/*
 * Turns a raw scan into a ParsedResult with ResultParser and picks its handler. Address book
 * results get AddressBookResultHandler; every other type gets the default handler together with
 * the raw input.
 */
package app.scan.result.handler;

import com.renvenix.x431pro.activity.scanner.CaptureActivity;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * Crée le gestionnaire adapté au résultat scanné.
 */
public final class ResultHandlerFactory
{
	public static ResultHandler createResultHandler(CaptureActivity activity, Result scanInput) {
		ParsedResult scanResult = parseResult(scanInput);
		switch (scanResult.getType())
		{
			case ADDRESSBOOK:
				// This handler receives only the parsed result, not the raw scan input.
				return new AddressBookResultHandler(activity, scanResult);
			default:
				return new DefaultResultHandler(activity, scanResult, scanInput);
		}
	}

	public static ParsedResult parseResult(Result scanInput)
	{
		return ResultParser.parseResult(scanInput);
	}
}
