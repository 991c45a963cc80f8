package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getProdCommentNewsList.
 */
public class ProdCommentNewListBean extends BaseBean implements Serializable {

    private ProdDetailsCommentCountEntity commentCountObj;
    private List<ProdDetailsCommentEntity> commentList;

    public ProdDetailsCommentCountEntity getCommentCountObj() {
        return commentCountObj;
    }

    public List<ProdDetailsCommentEntity> getCommentList() {
        return commentList;
    }

    /**
     * Builds one bean from a JSON object. null, "[]", "" and any text not starting with "{"
     * give null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        T result = null;
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("{")) {
                result = (T) new Gson().fromJson(json, ProdCommentNewListBean.class);
            }
        }
        return result;
    }
}
