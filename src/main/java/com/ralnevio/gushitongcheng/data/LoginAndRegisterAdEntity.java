package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;

public class LoginAndRegisterAdEntity implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }
}
