package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;

/**
 * Held in PaincProductBean.times.
 */
public class AppPaincProductTimesEntity implements Serializable {

    private int time;
    private int open;

    public int getTime() {
        return time;
    }

    public int getOpen() {
        return open;
    }
}
