package com.ralnevio.gushitongcheng.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo selection shared between the album picker and the publish screens. The picker adds
 * the chosen originals and thumbnails (index-matched), the publish screen reads and clears them.
 * The screens name the same three lists by several names, so each name below is the same list.
 */
public class Bimp {
    /** Original picture paths of the current selection. */
    public static final List<String> selectedPaths = new ArrayList<String>();
    public static final List<String> paths = selectedPaths;
    public static final List<String> imagePaths = selectedPaths;
    public static final List<String> localPaths = selectedPaths;

    /** Thumbnail paths, at the same index as their original. */
    public static final List<String> selectedThumbPaths = new ArrayList<String>();
    public static final List<String> selectedThumbnails = selectedThumbPaths;
    public static final List<String> thumbPaths = selectedThumbPaths;

    /** Decoded bitmaps of the selection. */
    public static final List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
    public static final List<Bitmap> bitmaps = selectedBitmaps;
    public static final List<Bitmap> selectedImages = selectedBitmaps;
    public static final List<Bitmap> selectedItems = selectedBitmaps;
    public static final List<Bitmap> selectedList = selectedBitmaps;
}
