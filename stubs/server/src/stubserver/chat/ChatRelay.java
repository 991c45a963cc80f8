/* Chat server replacement: joins users, relays each ChatData to its recipients and answers each request. */
package stubserver.chat;

import com.ralnevio.gushitongcheng.core.im.ProtoBasis.CommonAnswer;
import com.ralnevio.gushitongcheng.core.im.ProtoBasis.Instruction;
import com.ralnevio.gushitongcheng.core.im.ProtoBasis.eChatObject;
import com.ralnevio.gushitongcheng.core.im.ProtoBasis.eCommand;
import com.ralnevio.gushitongcheng.core.im.ProtoPlayer.ChatData;
import com.ralnevio.gushitongcheng.core.im.ProtoPlayer.JoinGame;
import com.ralnevio.gushitongcheng.core.im.ProtoPlayer.pushChatData;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.group.ChannelGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance serves every connection. A connection joins with JoinGame and from then on speaks
 * for that user id (kept as the context attachment). Every request gets a CommonAnswer under its
 * own command; error codes are those of eErrorCode in ProtoBasis.proto.
 *
 * CHAT: the author is the joined user. The app fills a ChatData from its side of the conversation
 * (sender = the partner, recver = itself), so the recipient is whichever of sender and recver is
 * not the author. The relayed copy is put the recipient's way round: sender = the author, recver =
 * the recipient, time = now in seconds, from/to = author/recipient; recver_icon stays the author's
 * avatar. CHT_PLAYER and CHT_SYSTEM go to that one user, as PUSH_CHAT_CONTENT when online, else kept
 * and delivered as one PUSH_MESSAGE (pushChatData) after the user's next join. CHT_WORLD and
 * CHT_ALLIANCE (the protocol has no way to join an alliance) go to every other joined user who is
 * online. The CHAT answer carries the message's msg_key in arg3.
 */
@ChannelHandler.Sharable
final class ChatRelay extends SimpleChannelUpstreamHandler {
    static final int OK = 0;
    static final int NO_IMPLEMENTED = 18;
    static final int WHO_ARE_YOU = 19;

    private final ChannelGroup channels;
    private final Map<Long, Set<Channel>> online = new HashMap<Long, Set<Channel>>();
    private final Map<Long, List<ChatData>> waiting = new HashMap<Long, List<ChatData>>();
    volatile boolean verbose;

    ChatRelay(ChannelGroup channels) {
        this.channels = channels;
    }

    @Override
    public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) {
        channels.add(e.getChannel());
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
        leave(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        log("closing " + e.getChannel().getRemoteAddress() + ": " + e.getCause());
        e.getChannel().close();
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        FrameCodec.Frame frame = (FrameCodec.Frame) e.getMessage();
        eCommand command = eCommand.forNumber(frame.command);
        if (command == null) {
            log("unknown command " + frame.command);
            return;
        }
        Long uid = (Long) ctx.getAttachment();
        switch (command) {
            case JOIN:
                JoinGame join = JoinGame.parseFrom(frame.payload);
                long joined = join.getUid();
                List<ChatData> kept = join(ctx, joined);
                answer(ctx.getChannel(), frame, command, joined, OK, "");
                if (!kept.isEmpty()) {
                    pushChatData.Builder push = pushChatData.newBuilder().setCode(OK);
                    for (ChatData data : kept) {
                        push.addChatData(data);
                    }
                    send(ctx.getChannel(), eCommand.PUSH_MESSAGE, 0, push.build().toByteArray());
                }
                break;
            case HEARTBEAT:
                answer(ctx.getChannel(), frame, command, uid == null ? 0 : uid, uid == null ? WHO_ARE_YOU : OK, "");
                break;
            case LOGOUT:
                leave(ctx);
                answer(ctx.getChannel(), frame, command, uid == null ? 0 : uid, OK, "");
                break;
            case CHAT:
                ChatData data = ChatData.parseFrom(frame.payload);
                if (uid == null) {
                    answer(ctx.getChannel(), frame, command, 0, WHO_ARE_YOU, data.getMsgKey());
                } else {
                    relay(uid, data);
                    answer(ctx.getChannel(), frame, command, uid, OK, data.getMsgKey());
                }
                break;
            default:
                answer(ctx.getChannel(), frame, command, uid == null ? 0 : uid, NO_IMPLEMENTED, "");
                break;
        }
    }

    /** Registers the connection under uid and hands back the messages kept for uid. */
    private synchronized List<ChatData> join(ChannelHandlerContext ctx, long uid) {
        leave(ctx);
        ctx.setAttachment(uid);
        Set<Channel> set = online.get(uid);
        if (set == null) {
            set = new LinkedHashSet<Channel>();
            online.put(uid, set);
        }
        set.add(ctx.getChannel());
        log("join " + uid + " from " + ctx.getChannel().getRemoteAddress());
        List<ChatData> kept = waiting.remove(uid);
        return kept == null ? new ArrayList<ChatData>() : kept;
    }

    private synchronized void leave(ChannelHandlerContext ctx) {
        Long uid = (Long) ctx.getAttachment();
        if (uid == null) {
            return;
        }
        ctx.setAttachment(null);
        Set<Channel> set = online.get(uid);
        if (set != null) {
            set.remove(ctx.getChannel());
            if (set.isEmpty()) {
                online.remove(uid);
            }
        }
        log("leave " + uid);
    }

    private synchronized void relay(long author, ChatData data) {
        boolean authorIsSender = data.getSenderId() == author;
        long recipient = authorIsSender ? data.getRecverId() : data.getSenderId();
        String authorName = authorIsSender ? data.getSenderName() : data.getRecverName();
        String recipientName = authorIsSender ? data.getRecverName() : data.getSenderName();
        ChatData relayed = data.toBuilder()
                .setSenderId(author).setSenderName(authorName)
                .setRecverId(recipient).setRecverName(recipientName)
                .setFrom(author).setTo(recipient)
                .setTime(System.currentTimeMillis() / 1000L)
                .build();
        byte[] bytes = relayed.toByteArray();
        eChatObject object = data.getChatObject();
        if (object == eChatObject.CHT_WORLD || object == eChatObject.CHT_ALLIANCE) {
            for (Map.Entry<Long, Set<Channel>> entry : online.entrySet()) {
                if (entry.getKey() != author) {
                    for (Channel channel : entry.getValue()) {
                        send(channel, eCommand.PUSH_CHAT_CONTENT, 0, bytes);
                    }
                }
            }
            log("chat " + author + " -> all: " + relayed.getContent());
            return;
        }
        Set<Channel> set = online.get(recipient);
        if (set == null) {
            List<ChatData> kept = waiting.get(recipient);
            if (kept == null) {
                kept = new ArrayList<ChatData>();
                waiting.put(recipient, kept);
            }
            kept.add(relayed);
            log("chat " + author + " -> " + recipient + " (kept): " + relayed.getContent());
            return;
        }
        for (Channel channel : set) {
            send(channel, eCommand.PUSH_CHAT_CONTENT, 0, bytes);
        }
        log("chat " + author + " -> " + recipient + ": " + relayed.getContent());
    }

    private void answer(Channel channel, FrameCodec.Frame request, eCommand command, long uid,
                        int errCode, String arg3) {
        CommonAnswer answer = CommonAnswer.newBuilder()
                .setCmd(Instruction.newBuilder().setCmd(command).setId(uid).build())
                .setErrCode(errCode)
                .setArg3(arg3)
                .build();
        send(channel, command, request.requestId, answer.toByteArray());
    }

    private void send(Channel channel, eCommand command, long requestId, byte[] payload) {
        channel.write(new FrameCodec.Frame(command.getNumber(), requestId, payload));
    }

    private void log(String line) {
        if (verbose) {
            System.out.println("chat server: " + line);
        }
    }
}
