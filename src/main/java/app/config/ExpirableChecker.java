package app.config;

/**
 * A home menu entry whose authorization can run out: the screen it opens asks isExpired before a
 * function runs. The state is what the entry was given from the serial's expiry record
 * (see CarSoftHelper.isExpired); an entry that was given none counts as expired.
 */
public class ExpirableChecker {

    private boolean expired = true;

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
