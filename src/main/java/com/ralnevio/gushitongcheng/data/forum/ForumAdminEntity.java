package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

public class ForumAdminEntity implements Serializable {

}
