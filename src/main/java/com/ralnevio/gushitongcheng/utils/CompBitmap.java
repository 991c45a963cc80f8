package com.ralnevio.gushitongcheng.utils;

import com.ralnevio.gushitongcheng.data.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos taken or cropped for the profile, kept with their saved path.
 */
public class CompBitmap {
    public static final List<ImageItem> bitmapList = new ArrayList<ImageItem>();
}
