/*
 * Builds the Step implementation for a numeric action type. Each of the codes 2 through 8 maps to
 * one step class, while 0, 1 and any other value fall back to ContinueStep, so the method never
 * returns null.
 */
package abbi.io.abbisdk;

public class StepFactory {
    public static Step createStep(int actionType) {
        Step step;
        switch (actionType) {
            case 5:
                step = new SplitStep();
                break;
            case 4:
                step = new ClickStep();
                break;
            case 2:
                step = new MessageDialogStep();
                break;
            case 3:
                step = new WaitForStep();
                break;
            case 7:
                step = new ExitStep();
                break;
            case 6:
                step = new LinkStep();
                break;
            case 8:
                step = new SwtActionStep();
                break;
            case 0:
            case 1:
            default:
                step = new ContinueStep();
                break;
        }
        return step;
    }
}
