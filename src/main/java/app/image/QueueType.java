package app.image;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Order in which the image loader's workers take queued requests.
 */
public enum QueueType {
    /** First requested, first loaded. */
    FIFO(QueueProcessingType.FIFO),
    /** Last requested, first loaded. */
    LIFO(QueueProcessingType.LIFO);

    final QueueProcessingType processingType;

    QueueType(QueueProcessingType processingType) {
        this.processingType = processingType;
    }
}
