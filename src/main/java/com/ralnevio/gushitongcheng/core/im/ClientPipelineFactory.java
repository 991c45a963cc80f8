/*
 * Builds each channel's pipeline as decoder, then encoder, then handler, so inbound bytes become
 * Cocoon frames before ClientHandler receives them.
 */
package com.ralnevio.gushitongcheng.core.im;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

public class ClientPipelineFactory implements ChannelPipelineFactory{
    private MyCodec codec = new MyCodec();

    @Override
    public ChannelPipeline getPipeline() {
        ChannelPipeline pipeline = Channels.pipeline();
        pipeline.addLast("decoder", codec.new MyDecoder());
        pipeline.addLast("encoder", codec.new MyEncoder());
        pipeline.addLast("handler", new ClientHandler());
        return pipeline;
    }
}
