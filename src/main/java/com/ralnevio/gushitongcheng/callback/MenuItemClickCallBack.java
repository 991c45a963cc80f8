package com.ralnevio.gushitongcheng.callback;

import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;

/**
 * Receives the item chosen in a top menu. The menu windows call onMenuItemClick; screens
 * override either onMenuItemClick or onItemClick, and the default onMenuItemClick passes the
 * item on to onItemClick.
 */
public abstract class MenuItemClickCallBack {

    /**
     * @return true when the screen handled the item itself
     */
    public boolean onMenuItemClick(OMenuItem item, int position) {
        return onItemClick(item, position);
    }

    public boolean onItemClick(OMenuItem item, int position) {
        return false;
    }
}
