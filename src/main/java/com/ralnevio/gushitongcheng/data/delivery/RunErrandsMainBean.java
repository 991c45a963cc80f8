package com.ralnevio.gushitongcheng.data.delivery;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of DeliveryHelper.getTunErrandsIndex.
 */
public class RunErrandsMainBean extends BaseBean implements Serializable {

    private int runcash;
    private List<String> enduser;
    private List<RunerUserInfo> runner;
    private List<RunerMoneyTimeParams> fsetup;
    private List<RunerParams> wsetup;
    private int btime;
    private String bdesc;
    private List<RunerParams> tsetup;
    private double bscope;
    private String perfee;

    public int getRuncash() {
        return runcash;
    }

    public List<String> getEnduser() {
        return enduser;
    }

    public List<RunerUserInfo> getRunner() {
        return runner;
    }

    public List<RunerMoneyTimeParams> getFsetup() {
        return fsetup;
    }

    public List<RunerParams> getWsetup() {
        return wsetup;
    }

    public int getBtime() {
        return btime;
    }

    public String getBdesc() {
        return bdesc;
    }

    public List<RunerParams> getTsetup() {
        return tsetup;
    }

    public double getBscope() {
        return bscope;
    }

    public String getPerfee() {
        return perfee;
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
                result = (T) new Gson().fromJson(json, RunErrandsMainBean.class);
            }
        }
        return result;
    }
}
