/*
 * MINA encoder that writes each outgoing message object to the output unchanged and flushes at
 * once, so any serialization happens before encode.
 */
package app.net.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 将消息原样写出并刷新
 */
public class PacketEncoder extends ProtocolEncoderAdapter {
    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput output) throws Exception {
        output.write(message);
        output.flush();
    }
}
