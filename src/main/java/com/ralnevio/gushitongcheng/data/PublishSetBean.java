/*
 * Public fields for a record with ids, a reply id, add_jifen, add_empiric and a type, plus a
 * parser that produces a result only for list-shaped JSON.
 */
package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class PublishSetBean extends BaseBean implements Serializable {

    public String id;
    public String bbsforumid;
    public String userid;
    public String replyid;
    public int add_jifen;
    public int add_empiric;
    public int type;

    @Override
    public <T> T parser(T data) {
        if (data == null|| data.equals("[]")||data.equals("")) {
            return null;
        }
        List<PublishSetBean> blist = null;
        String json = data.toString();
        // Only text starting with "[{" is parsed: "[{\"id\":\"1\"}]" gives a one-element list,
        // while "{\"id\":\"1\"}" skips this branch.
        if (json.startsWith("[{")) {// 判断是否为list类型的数据
            blist = (new Gson()).fromJson(json,
                    new TypeToken<List<PublishSetBean>>() {
                    }.getType());
        }
            // blist is still null when the branch above was skipped, so null comes back for any
            // non-list input.
            return (T) blist;
    }
}
