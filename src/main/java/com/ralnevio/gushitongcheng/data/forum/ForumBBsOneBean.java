package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

public class ForumBBsOneBean implements Serializable {

}
