/*
 * Holds one server reply: the command it answers, a numeric result code and a text body. It is
 * Serializable, so it and its subclasses can be stored in a Bundle or Intent extra.
 */
package com.ralnevio.gushitongcheng.core.im;

import com.ralnevio.gushitongcheng.core.im.ProtoBasis.eCommand;

import java.io.Serializable;

public class CommonResp implements Serializable {
    private static final long serialVersionUID = 1L;//此值相同时认为是同一个类，可以反序列化
    /** 命令代码 */
    private eCommand command;
    /** 返回代码 */
    private int code;
    /** 内容 */
    private String content;

    public eCommand getCommand() {
        return command;
    }

    public void setCommand(eCommand command) {
        this.command = command;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
