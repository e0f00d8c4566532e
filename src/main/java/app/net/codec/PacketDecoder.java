/*
 * MINA decoder that copies each received buffer into a byte array and passes it on whole, doing no
 * framing or splitting.
 */
package app.net.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 将接收到的数据读取为字节数组并输出
 */
public class PacketDecoder extends ProtocolDecoderAdapter {
    @Override
    public void decode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput output)
            throws Exception {
        // The array is sized from the buffer's limit, and buffer.get fills it starting at the
        // current position.
        byte[] data = new byte[buffer.limit()];
        buffer.get(data);
        output.write(data);
    }
}
