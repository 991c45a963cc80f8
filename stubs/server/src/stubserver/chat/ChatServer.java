/* Chat server replacement: the netty 3 TCP server the app's chat client (core.im) talks to, on 127.0.0.1. */
package stubserver.chat;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Speaks the app's chat protocol: frames of FrameCodec carrying the ProtoBasis / ProtoPlayer
 * messages; ChatRelay does the work. Point the app at it with the system properties
 * im.host=127.0.0.1 and im.port=PORT.
 */
public final class ChatServer {
    public static final int DEFAULT_PORT = 18090;

    private final ServerBootstrap bootstrap;
    private final ChannelGroup channels;
    private final ChatRelay relay;
    private final int port;

    private ChatServer(ServerBootstrap bootstrap, ChannelGroup channels, ChatRelay relay, int port) {
        this.bootstrap = bootstrap;
        this.channels = channels;
        this.relay = relay;
        this.port = port;
    }

    /** Listens on 127.0.0.1:port; 0 takes any free port (see port()). */
    public static ChatServer start(int port) {
        ServerBootstrap bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        ChannelGroup channels = new DefaultChannelGroup("chat-server");
        final ChatRelay relay = new ChatRelay(channels);
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                return Channels.pipeline(new FrameCodec.Decoder(), new FrameCodec.Encoder(), relay);
            }
        });
        bootstrap.setOption("child.tcpNoDelay", true);
        Channel server = bootstrap.bind(new InetSocketAddress("127.0.0.1", port));
        channels.add(server);
        return new ChatServer(bootstrap, channels, relay,
                ((InetSocketAddress) server.getLocalAddress()).getPort());
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ChatServer server = start(port);
        server.relay.verbose = true;
        System.out.println("chat server on 127.0.0.1:" + server.port());
    }

    public int port() {
        return port;
    }

    /** Closes the listening socket and every connection. */
    public void stop() {
        channels.close().awaitUninterruptibly();
        bootstrap.releaseExternalResources();
    }
}
