package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;
import java.util.List;

public class MearchShopType implements Serializable {

    private List<MearchShopType.MearchShopChildType> sub;
    private String title;
    private String pic;

    public List<MearchShopType.MearchShopChildType> getSub() {
        return sub;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public class MearchShopChildType implements Serializable {
        private boolean isMore;
        private String title;

        public boolean isMore() {
            return isMore;
        }

        public void setIsMore(boolean isMore) {
            this.isMore = isMore;
        }

        public String getTitle() {
            return title;
        }
    }
}
