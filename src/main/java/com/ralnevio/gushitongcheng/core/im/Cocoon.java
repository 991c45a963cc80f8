/*
 * Frame pairing a numeric command code and a request id with the raw payload that ClientHandler
 * parses according to the command.
 */
package com.ralnevio.gushitongcheng.core.im;

/**
 * 数据包
 */
public class Cocoon {

    public int command;//命令编码
    public long requestId;
    public byte[] payload;//负载

    public Cocoon(int command, long requestId, byte[] payload) {
        this.command = command;
        this.requestId = requestId;
        this.payload = payload;
    }
}
