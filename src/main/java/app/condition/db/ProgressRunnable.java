/*
 * Carries one percent value from the download thread and applies it to the manager's progress
 * dialog on the handler's thread.
 */
package app.condition.db;

public class ProgressRunnable implements Runnable{
    public final FileDownloadCallback owner;
    public final int progress;
    public ProgressRunnable(FileDownloadCallback owner,int progress){
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.manager.progressDialog.setProgress(progress);
    }
}
