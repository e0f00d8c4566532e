package abbi.io.abbisdk;

/**
 * A step shown as a dialog with no element; once the user has closed it the flow moves on, as
 * after a continue step.
 */
public class MessageDialogStep extends ContinueStep {
}
