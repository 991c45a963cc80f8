/* Chat server replacement: the socket framing of the chat protocol (one packet per frame). */
package stubserver.chat;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.FrameDecoder;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

/**
 * A frame is an int length (of what follows), the int command (an eCommand number), the long
 * request id, then the protobuf payload, all big-endian: the layout of the app's MyCodec.
 */
final class FrameCodec {
    private static final int HEADER_LENGTH = 4 + 8;

    private FrameCodec() {
    }

    /** One packet. */
    static final class Frame {
        final int command;
        final long requestId;
        final byte[] payload;

        Frame(int command, long requestId, byte[] payload) {
            this.command = command;
            this.requestId = requestId;
            this.payload = payload;
        }
    }

    static final class Decoder extends FrameDecoder {
        @Override
        protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer)
                throws CorruptedFrameException {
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
            return new Frame(command, requestId, payload);
        }
    }

    static final class Encoder extends OneToOneEncoder {
        @Override
        protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) {
            if (!(msg instanceof Frame)) {
                return msg;
            }
            Frame frame = (Frame) msg;
            ChannelBuffer buffer = ChannelBuffers.buffer(4 + HEADER_LENGTH + frame.payload.length);
            buffer.writeInt(HEADER_LENGTH + frame.payload.length);
            buffer.writeInt(frame.command);
            buffer.writeLong(frame.requestId);
            buffer.writeBytes(frame.payload);
            return buffer;
        }
    }
}
