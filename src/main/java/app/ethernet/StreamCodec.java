package app.ethernet;

/**
 * The device link's codec for outgoing data: when enabled, each block written to the device
 * stream is replaced by what encode makes of it. The wire codec itself is not given in this tree;
 * the device manager hands one on when a link needs it.
 */
public abstract class StreamCodec {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The encoded form of the block data[offset, offset + length). */
    public abstract byte[] encode(byte[] data, int offset, int length);

    public byte[] match(byte[] data, int offset, int length) {
        return encode(data, offset, length);
    }
}
