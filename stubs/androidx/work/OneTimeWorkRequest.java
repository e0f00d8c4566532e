// Stand-in for androidx.work (WorkManager), which Maven Central does not serve (and which needs
// the androidx runtime): one-time work requests run on a background thread, with their network
// constraint and linear or exponential backoff on retry.
package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest {
    final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final Data inputData;
    final Constraints constraints;
    final BackoffPolicy backoffPolicy;
    final long backoffDelayMillis;

    OneTimeWorkRequest(Builder b) {
        workerClass = b.workerClass;
        tags = new LinkedHashSet<>(b.tags);
        inputData = b.inputData;
        constraints = b.constraints;
        backoffPolicy = b.backoffPolicy;
        backoffDelayMillis = b.backoffDelayMillis;
    }

    public UUID getId() {
        return id;
    }

    public static final class Builder {
        final Class<? extends ListenableWorker> workerClass;
        final Set<String> tags = new LinkedHashSet<>();
        Data inputData = new Data.Builder().build();
        Constraints constraints = new Constraints.Builder().build();
        BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
        long backoffDelayMillis = 30000L;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
            tags.add(workerClass.getName());
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setBackoffCriteria(BackoffPolicy policy, long delay, TimeUnit unit) {
            backoffPolicy = policy;
            backoffDelayMillis = unit.toMillis(delay);
            return this;
        }

        public Builder setInputData(Data data) {
            inputData = data;
            return this;
        }

        public Builder setConstraints(Constraints c) {
            constraints = c;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
