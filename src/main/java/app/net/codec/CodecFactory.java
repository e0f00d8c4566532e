/*
 * MINA codec factory that creates one PacketEncoder and one PacketDecoder at construction and
 * returns that same pair for every session that asks.
 */
package app.net.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class CodecFactory implements ProtocolCodecFactory {
    public PacketEncoder encoder;
    public PacketDecoder decoder;

    public CodecFactory() {
        encoder = new PacketEncoder();
        decoder = new PacketDecoder();
    }

    /**
     * The session argument is ignored, so the decoder is shared across sessions; PacketDecoder
     * holds no fields, so nothing carries between them.
     */
    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

}
