package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;
import java.util.List;

/**
 * Held in HomeResultBean.mFindProductCategotyList.
 */
public class AppFindProductCategotyEntity implements Serializable {

    private List<ProductCategotySub> sub;
    private String title;
    private String pic;

    public List<ProductCategotySub> getSub() {
        return sub;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public static class ProductCategotySub implements Serializable {
        public boolean isMore;
        private String title;
        private String parent_id;
        private String id;

        public boolean isMore() {
            return isMore;
        }

        public void setIsMore(boolean isMore) {
            this.isMore = isMore;
        }

        public String getTitle() {
            return title;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getId() {
            return id;
        }
    }
}
