package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
/**
 * A step shown as a dialog with no element; once the user has closed it the flow moves on, as
 * after a continue step.
 */
public class MessageDialogStep extends ContinueStep {
}
