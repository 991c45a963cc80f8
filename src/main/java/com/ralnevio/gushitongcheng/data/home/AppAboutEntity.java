package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mAbout.
 */
public class AppAboutEntity implements Serializable {

    private String orderFirst;
    private String oneyuan_flag;
    private String jifen_name;
    private String money_name;
    private String server;
    private String folder;
    public String out_server;
    private int runcash;
    public int balance_flag;
    public String logoImageUrl;
    public String share_content;
    public String share_url;
    public String name;
    public int house_flag;
    public String phone;
    public String email;
    public String officialWebsite;
    public String description;
    private int register_code_flag;
    private String registerMoney;

    public String getOrderFirst() {
        return orderFirst;
    }

    public String getOneyuan_flag() {
        return oneyuan_flag;
    }

    public String getJifen_name() {
        return jifen_name;
    }

    public String getMoney_name() {
        return money_name;
    }

    public String getServer() {
        return server;
    }

    public String getFolder() {
        return folder;
    }

    public int getRuncash() {
        return runcash;
    }

    public void setRuncash(int runcash) {
        this.runcash = runcash;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public int getRegister_code_flag() {
        return register_code_flag;
    }

    public String getRegisterMoney() {
        return registerMoney;
    }
}
