package socket.client;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

/** A length-prefixed server (type 2) has each message handed on whole and without its length. */
public class SocketClientTest {

    @Test
    public void lengthPrefixedMessagesArriveWhole() throws Exception {
        String first = "{\"type\":10012,\"vin\":\"JT2BF22K1Y0123456\"}";
        String second = "{\"type\":10012,\"vin\":\"WVWZZZ1JZXW000001\"}";
        String framed = String.format("%06d", first.length()) + first + String.format("%06d", second.length()) + second;

        // the decoder connect() puts on a type-2 connection, given the first message split inside
        // its body and the rest, with the second message, in one read
        SocketClient.HeaderDecoder decoder = new SocketClient.HeaderDecoder("UTF-8");
        ProtocolCodecSession session = new ProtocolCodecSession();
        // TCP, as NioSocketConnector: reads may split or join messages
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, IoSessionConfig.class, Object.class));
        decoder.decode(session, IoBuffer.wrap(framed.substring(0, 20).getBytes(StandardCharsets.UTF_8)), session.getDecoderOutput());
        decoder.decode(session, IoBuffer.wrap(framed.substring(20).getBytes(StandardCharsets.UTF_8)), session.getDecoderOutput());

        List<Object> received = new ArrayList<>(session.getDecoderOutputQueue());
        assertEquals(Arrays.<Object>asList(first, second), received);
    }
}
