package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

public class ProductIndexCountEnitity implements Serializable {

    private String new_cnt;
    private String score_cnt;
    private String time_cnt;
    private String group_cnt;
    private String global_cnt;
    private String panic_cnt;

    public String getNew_cnt() {
        return new_cnt;
    }

    public void setNew_cnt(String new_cnt) {
        this.new_cnt = new_cnt;
    }

    public String getScore_cnt() {
        return score_cnt;
    }

    public void setScore_cnt(String score_cnt) {
        this.score_cnt = score_cnt;
    }

    public String getTime_cnt() {
        return time_cnt;
    }

    public void setTime_cnt(String time_cnt) {
        this.time_cnt = time_cnt;
    }

    public String getGroup_cnt() {
        return group_cnt;
    }

    public void setGroup_cnt(String group_cnt) {
        this.group_cnt = group_cnt;
    }

    public String getGlobal_cnt() {
        return global_cnt;
    }

    public void setGlobal_cnt(String global_cnt) {
        this.global_cnt = global_cnt;
    }

    public String getPanic_cnt() {
        return panic_cnt;
    }

    public void setPanic_cnt(String panic_cnt) {
        this.panic_cnt = panic_cnt;
    }
}
