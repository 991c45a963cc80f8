package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

public class ForumTopBBsEntity implements Serializable {

    public String title;
    public String id;
}
