package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;
import java.util.List;

/**
 * Held in AppAdvEntity.mapping, AppServiceEntity.mapping, ForumBBsAdBean.mapping,
 * HomeResultBean.mShortcuts....
 */
public class AppShortcutEntity implements Serializable {

    private String id;
    private String url;
    private String title;
    private Mapping mapping;
    private String imageUrl;
    private int show_name;
    private String color;
    private int new_flag;
    private String index_set_more_name;
    private int index_set_more_show;
    private boolean more;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public Mapping getMapping() {
        return mapping;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getShow_name() {
        return show_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getNew_flag() {
        return new_flag;
    }

    public String getIndex_set_more_name() {
        return index_set_more_name;
    }

    public void setIndex_set_more_name(String index_set_more_name) {
        this.index_set_more_name = index_set_more_name;
    }

    public int getIndex_set_more_show() {
        return index_set_more_show;
    }

    public void setIndex_set_more_show(int index_set_more_show) {
        this.index_set_more_show = index_set_more_show;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    /**
     * Where a tap leads: the target kind and id, its parent column ids and, for ads, the ad kind
     * and id. from is 1 when opened from a push message.
     */
    public static class Mapping implements Serializable {
        private String type;
        private int level;
        private String id;
        private List<Integer> parent_id;
        private String ad_type;
        private String ad_id;
        private int alert;
        private int prod_count;
        private int from;

        public String getType() {
            return type;
        }

        public int getLevel() {
            return level;
        }

        public String getId() {
            return id;
        }

        public List<Integer> getParent_id() {
            return parent_id;
        }

        public String getAd_type() {
            return ad_type;
        }

        public String getAd_id() {
            return ad_id;
        }

        public int getAlert() {
            return alert;
        }

        public int getProd_count() {
            return prod_count;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }
    }
}
