/*
 * Serializable request base that captures the stored login's id, the system-info token and the
 * client type at construction, so subclasses carry them through broadcast extras.
 */
package com.ralnevio.gushitongcheng.core.im;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.LoginBean;

import java.io.Serializable;

public class BaseMsgReq implements Serializable {


    private String userId;
    private String token;
    private int clientType;


    public BaseMsgReq() {
        LoginBean user= (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
        // With no stored login the id falls back to "0", a string that still parses as a number.
        if (null!=user) {
            userId=user.id;
        }else{
            userId="0";
        }
        token= BaseApplication.getInstance().getSystemInfo();
        clientType=Constant.CLIENT_TYPE;
    }

    public String getUserId() {
        return userId;
    }

    public int getClientType() {
        return clientType;
    }
}
