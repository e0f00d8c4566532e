package app.upload;

import net.schmizz.sshj.common.StreamCopier;
import net.schmizz.sshj.xfer.TransferListener;

/**
 * Follows an SCP transfer and hands the bytes transferred so far of each file to the listener.
 */
public class ProgressMonitor implements TransferListener {
    private final ProgressListener listener;

    public ProgressMonitor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public TransferListener directory(String name) {
        return this;
    }

    @Override
    public StreamCopier.Listener file(String name, long size) {
        return new StreamCopier.Listener() {
            @Override
            public void reportProgress(long transferred) {
                if (listener != null) {
                    listener.onProgress(transferred);
                }
            }
        };
    }
}
