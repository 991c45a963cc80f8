package com.ralnevio.gushitongcheng.data.helper;

/**
 * One reply as HttpHelper posts it to a Handler: the envelope's flag and info, the raw reply
 * text, the parsed msg and the tag of the request.
 */
public class NetStatus {
    public String flag;
    public String info;
    public String json;
    public Object object;
    public int reponseTag;
}
