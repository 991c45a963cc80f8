/*
 * Groups image items under a bucket name; count starts at 0 and is not kept in step with
 * imageList.
 */
package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {
    private static final long serialVersionUID = 1;
    public String bucketName;
    public int count = 0;
    public List<SelpicImageItem> imageList;
}
