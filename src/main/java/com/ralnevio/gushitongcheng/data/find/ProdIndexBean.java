package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.PublicTplsEntity;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getProdIndexThread.
 */
public class ProdIndexBean extends BaseBean implements Serializable {

    private List<AppAdvEntity> ad;
    private String global_cnt;
    private String group_cnt;
    private String new_cnt;
    private String panic_cnt;
    private String score_cnt;
    private String time_cnt;
    private List<ProdTypeEntity> type;
    private List<PublicTplsEntity> tpls;
    private List<FindProdListBean> prodlist;
    private int prodtpl;

    public List<AppAdvEntity> getAd() {
        return ad;
    }

    public String getGlobal_cnt() {
        return global_cnt;
    }

    public String getGroup_cnt() {
        return group_cnt;
    }

    public String getNew_cnt() {
        return new_cnt;
    }

    public String getPanic_cnt() {
        return panic_cnt;
    }

    public String getScore_cnt() {
        return score_cnt;
    }

    public String getTime_cnt() {
        return time_cnt;
    }

    public List<ProdTypeEntity> getType() {
        return type;
    }

    public List<PublicTplsEntity> getTpls() {
        return tpls;
    }

    public List<FindProdListBean> getProdlist() {
        return prodlist;
    }

    public int getProdtpl() {
        return prodtpl;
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
                result = (T) new Gson().fromJson(json, ProdIndexBean.class);
            }
        }
        return result;
    }
}
