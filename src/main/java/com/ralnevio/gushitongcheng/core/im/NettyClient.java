/*
 * Keeps one TCP connection to the IM server through a Netty 3 client and sends protobuf-encoded
 * requests over it as Cocoon frames. connect and scheduleReconnect run run() on a new thread,
 * which rebuilds the bootstrap and connects asynchronously. When the connect succeeds, its
 * listener sends a join packet and, for a logged-in user, starts the one-minute heartbeat loop on
 * the main-thread handler. Every send goes through sendPacket, which writes only while the channel
 * is open.
 */
package com.ralnevio.gushitongcheng.core.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.im.ProtoBasis.CommonReq;
import com.ralnevio.gushitongcheng.core.im.ProtoBasis.Instruction;
import com.ralnevio.gushitongcheng.core.im.ProtoBasis.eCommand;
import com.ralnevio.gushitongcheng.core.im.ProtoPlayer.ChatData;
import com.ralnevio.gushitongcheng.core.im.ProtoPlayer.JoinGame;
import com.ralnevio.gushitongcheng.core.utils.NetUtil;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

public class NettyClient implements Runnable {
    private static NettyClient instance = null;
    private ChannelFuture channelFuture;
    private ClientBootstrap bootstrap;
    private Context context;
    private PreferenceUtils preferences = null;
    private Handler handler = null;
    /**
     * Set before an asynchronous connect starts and cleared in its listener on a Netty thread. It
     * is volatile so that run() on another thread sees the current value and skips a second
     * attempt.
     */
    private volatile boolean connecting;



    /**
     * Only the first call's context is used, for the preferences file; the argument is ignored on
     * later calls.
     */
    public static NettyClient getInstance(Context context) {
        if (instance == null) {
            instance = new NettyClient(context);
        }
        return instance;
    }

    /**
     * Keeps the application context instead of the one passed in. The handler is bound to the main
     * looper, so reconnect and heartbeat callbacks run on the UI thread.
     */
    private NettyClient(Context context) {
        this.context = BaseApplication.getInstance();
        Looper mainLooper = Looper.getMainLooper();
        handler = new Handler(mainLooper);
        preferences = new PreferenceUtils(context, "APP_USER_INFO");
    }

    /** 发送数据包 */
    private void sendPacket(int cmd, long dstAddr, byte[] buffer) {
        // With no open channel the packet is dropped, not queued: a reconnect is started and the
        // caller's data is lost.
        if (channelFuture == null || !channelFuture.getChannel().isOpen()) {
            OLog.log("NettyClient", "future是NULL");

            connect();
            return;
        }

        Channel channel = channelFuture.getChannel();
        try {
            // The command number and destination address go into the frame next to the encoded
            // payload. A failure while writing is only printed to standard error.
            Cocoon cocoon = new Cocoon(cmd, dstAddr, buffer);
            channel.write(cocoon);
            cocoon.payload = null;
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    private void initBootstrap() {
        NioClientSocketChannelFactory factory = new NioClientSocketChannelFactory(
                Executors.newCachedThreadPool(),
                Executors.newCachedThreadPool());
        bootstrap = new ClientBootstrap(factory);
        bootstrap.setPipelineFactory(new ClientPipelineFactory());
        bootstrap.setOption("tcpNoDelay", true);
        bootstrap.setOption("keepAlive", true);
        // The server address comes from the system properties im.host and im.port and falls back
        // to the defaults when they are unset.
        bootstrap.setOption(
                "remoteAddress",
                new InetSocketAddress(System.getProperty("im.host", "im-server.example"),
                        Integer.getInteger("im.port", 8080)));
    }

    public void connect() {
        new Thread(this).start();

    }

    public void sendLogout(long uid, int industryId) {
        Instruction.Builder instruction = Instruction.newBuilder()
                .setCmd(eCommand.LOGOUT).setUid(uid).setIndustryId(industryId);
        CommonReq.Builder builder = CommonReq.newBuilder().setInstruction(instruction);
        // Each request built in this class is sent with destination 0, and the command's protobuf
        // enum number becomes the frame command.
        sendPacket(instruction.getCmd().getNumber(), 0, builder.build()
                .toByteArray());
    }

    public void sendJoin(long uid, int industryId, String deviceNo) {
        OLog.log("NettyClient", "uid=" + uid + "--industryId=" + industryId
                + "--uuid=" + deviceNo);
        Instruction.Builder instruction = Instruction.newBuilder()
                .setCmd(eCommand.JOIN).setUid(uid).setIndustryId(industryId);
        // Unlike logout and heartbeat, join uses a JoinGame message, which also carries the device
        // id and repeats the uid outside the instruction.
        JoinGame.Builder builder = JoinGame.newBuilder().setInstruction(instruction)
                .setUuid(deviceNo).setUid(uid);
        sendPacket(instruction.getCmd().getNumber(), 0, builder.build()
                .toByteArray());
    }

    public void sendChatMessage(Instruction instruction, ChatData data) {
        OLog.log("test", "发送消息 from=" + data.getFrom() + "--to:"
                + data.getTo());
        // Only the chat data is serialized. The instruction supplies the frame command number and
        // is not sent itself.
        sendPacket(instruction.getCmd().getNumber(), 0, data.toByteArray());
    }


    /** 重连通知 */
    public void scheduleReconnect() {
        // Without a network no retry is scheduled, and a later connect call has to start one.
        if (NetUtil.isNetworkAvailable(context)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A new thread is used because run() may block while it closes the old
                    // channel. run() itself does nothing if the client is already connected or
                    // connecting.
                    new Thread(NettyClient.this).start();
                }
            }, 1000 * 5);// 五秒之后重连
        }
    }

    public void sendHeartBeat(long uid, int gameId, String deviceNo) {
        Log.d("NettyClient", "sendHeartBeat");

        Instruction.Builder instruction = Instruction.newBuilder().setCmd(eCommand.HEARTBEAT).setUid(uid).setIndustryId(gameId);
        CommonReq.Builder builder = CommonReq.newBuilder().setInstruction(instruction);
        builder.setUid(uid);
        sendPacket(instruction.getCmd().getNumber(), 0, builder.build()
                .toByteArray());
    }

    /**
     * Netty是否连接上了服务器
     */
    public boolean isConnected() {
        return channelFuture != null
                && channelFuture.getChannel().isConnected()
                && channelFuture.getChannel().isOpen();
    }
    /**
     * Netty是否断开服务器
     */
    public boolean isDisconnected() {
        // Exact negation of isConnected().
        return channelFuture == null
                || !channelFuture.getChannel().isOpen()
                || !channelFuture.getChannel().isConnected();
    }

    /**
     * 关闭连接
     */
    public void closeConnection() {
        // Waits until the close has finished, so a new bootstrap is not built while the old
        // channel is still open.
        if (channelFuture != null && channelFuture.getChannel() != null && channelFuture.getChannel().isOpen()) {
            channelFuture.getChannel().close().awaitUninterruptibly();
        }

        LoginBean login = (LoginBean) BaseApplication.getInstance()
                .getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");

        // 退出程序后，取消保持连接
        if (null == login)
            if (bootstrap != null) {
                bootstrap.releaseExternalResources();
            }
    }

    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // The login is read again on each tick, so after logout no heartbeat is sent while the
            // loop keeps rescheduling itself.
            LoginBean login = (LoginBean) preferences
                    .getObject("APP_USER_KEY");
            if (null != login) {
                // 传入用户ID、游戏ID、用户手机唯一ID
                sendHeartBeat(Long.parseLong(login.id),
                        Constant.INDUSTRY_ID, BaseApplication
                                .getInstance().getSystemInfo());

            }
            handler.postDelayed(this, 1000 * 60);// 一分钟发送一个心跳包
        }
    };

    @Override
    public synchronized void run() {
        if (isDisconnected() && !connecting ) {// 保持连接判断，只有在没连上且不在连接中的情况下才去连接
            closeConnection();
            if (bootstrap != null) {
                bootstrap.releaseExternalResources();
            }
            connecting = true;
            initBootstrap();
            channelFuture = bootstrap.connect();
            channelFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    // Cleared on both success and failure; a failed connect schedules no retry
                    // from here.
                    connecting = false;
                    OLog.log("NettyClient", channelFuture.getChannel()
                            .isConnected() ? "Netty连接成功" : "Netty连接失败");
                    // 当连接上服务器以后，发送登陆包，用来判断是哪一个用户已经连接上，从而判断聊天对象是某一用户
                    if (channelFuture.getChannel().isConnected()) {
                        LoginBean login = (LoginBean) preferences
                                .getObject("APP_USER_KEY");
                        if (null != login) {
                            // 传入用户ID、游戏ID、用户手机唯一ID
                            sendJoin(Long.parseLong(login
                                            .id), Constant.INDUSTRY_ID, BaseApplication
                                    .getInstance().getSystemInfo());
                            OLog.log("NettyClient", "已登陆,加入系统");
                            // 每60S发送一个心跳包
                            handler.removeCallbacks(heartbeatTask);
                            handler.postDelayed(heartbeatTask, 1000 * 60);

                        } else {
                            // 游客请求加入系统
                            sendJoin(0, Constant.INDUSTRY_ID,
                        		BaseApplication.getInstance().getSystemInfo());
                            OLog.log("NettyClient",
                                    "用户未登陆!使用游客身份登陆");
                        }

                    }
                }
            });
        }
    }
}
