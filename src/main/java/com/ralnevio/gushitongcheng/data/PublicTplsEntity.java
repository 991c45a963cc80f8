/*
 * Describes one template block: an int tpl and type, a name, a picture, a color and its list of
 * PublicLinkEntity entries, each of which carries its own PublicMappingEntity. Getters hand back
 * the stored objects, not copies.
 */
package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;
import java.util.List;

public class PublicTplsEntity implements Serializable {

    private int tpl;
    private String name;
    private String pic;
    private int type;
    private String color;
    /**
     * link starts as null, unlike parent_id in PublicMappingEntity, so callers must check it
     * before iterating.
     */
    private List<PublicLinkEntity> link;

    public String getColor() {
        return color;
    }

    public List<PublicLinkEntity> getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getTpl() {
        return tpl;
    }

    public int getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLink(
            List<PublicLinkEntity> link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
