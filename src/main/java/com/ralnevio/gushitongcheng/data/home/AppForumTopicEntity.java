package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

public class AppForumTopicEntity implements Serializable {

}
