/*
 * A plain holder with public fields and no methods; result starts as null and position as 0.
 */
package com.ralnevio.gushitongcheng.data;

public class QRResultEntity {
    public String result;//扫描得到的结果
    public int position;//扫描的图片索引号
}
