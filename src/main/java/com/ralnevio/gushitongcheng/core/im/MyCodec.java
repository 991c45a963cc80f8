package com.ralnevio.gushitongcheng.core.im;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.FrameDecoder;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

/**
 * 数据包编解码: one Cocoon per frame on the socket.
 * A frame is an int length (of what follows), the int command, the long request id, then the
 * payload bytes, all big-endian.
 */
public class MyCodec {
    /** command + requestId */
    private static final int HEADER_LENGTH = 4 + 8;

    /** Socket bytes to Cocoon; waits until a whole frame has arrived. */
    public class MyDecoder extends FrameDecoder {

        @Override
        protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer)
                throws Exception {
            if (buffer.readableBytes() < 4) {
                return null;
            }
            buffer.markReaderIndex();
            int length = buffer.readInt();
            if (length < HEADER_LENGTH) {
                throw new CorruptedFrameException("frame length " + length);
            }
            if (buffer.readableBytes() < length) {
                buffer.resetReaderIndex();
                return null;
            }
            int command = buffer.readInt();
            long requestId = buffer.readLong();
            byte[] payload = new byte[length - HEADER_LENGTH];
            buffer.readBytes(payload);
            return new Cocoon(command, requestId, payload);
        }
    }

    /** Cocoon to one frame; anything else passes unchanged. */
    public class MyEncoder extends OneToOneEncoder {

        @Override
        protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg)
                throws Exception {
            if (!(msg instanceof Cocoon)) {
                return msg;
            }
            Cocoon cocoon = (Cocoon) msg;
            int payloadLength = cocoon.payload == null ? 0 : cocoon.payload.length;
            ChannelBuffer frame = ChannelBuffers.buffer(4 + HEADER_LENGTH + payloadLength);
            frame.writeInt(HEADER_LENGTH + payloadLength);
            frame.writeInt(cocoon.command);
            frame.writeLong(cocoon.requestId);
            if (payloadLength > 0) {
                frame.writeBytes(cocoon.payload);
            }
            return frame;
        }
    }
}
