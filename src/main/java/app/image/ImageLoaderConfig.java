package app.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Settings of the app's image loader (ImageLoader2), made with an ImageLoaderConfigBuilder.
 */
public class ImageLoaderConfig {

    final ImageLoaderConfiguration configuration;

    ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public ImageLoaderConfiguration getConfiguration() {
        return configuration;
    }

    public static class ImageLoaderConfigBuilder {

        private final ImageLoaderConfiguration.Builder builder;

        public ImageLoaderConfigBuilder(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** Number of worker threads that load images. */
        public ImageLoaderConfigBuilder threadPoolSize(int size) {
            builder.threadPoolSize(size);
            return this;
        }

        /** Priority of the worker threads, from Thread.MIN_PRIORITY to Thread.MAX_PRIORITY. */
        public ImageLoaderConfigBuilder threadPriority(int priority) {
            builder.threadPriority(priority);
            return this;
        }

        public ImageLoaderConfigBuilder tasksProcessingOrder(QueueType type) {
            builder.tasksProcessingOrder(type.processingType);
            return this;
        }

        public ImageLoaderConfigBuilder diskCache(DiskCache diskCache) {
            builder.diskCache(diskCache);
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(builder.build());
        }
    }
}
