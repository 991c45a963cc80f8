package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;

/**
 * Held in HomeResultBean.loginAdEntity, HomeResultBean.registerAdEntity.
 */
public class LoginAndRegisterAdEntity implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }
}
