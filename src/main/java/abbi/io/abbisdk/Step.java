/*
 * Contract for a runnable step: priority, an asynchronous action reported to a listener, and
 * timeout.
 */
package abbi.io.abbisdk;

public interface Step {

    int getPriority();
    void doAction(CaptureStep captureStep,final StepRunner.VersionQueryListener listener);
    int getTimeout();
}
