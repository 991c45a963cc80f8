/*
 * Describes one link entry: an int id, a picture, title, subtitle and description text, three
 * color strings and a PublicMappingEntity holding the jump data. It has only getters and setters,
 * with no parsing or checks on the values.
 */
package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;

public class PublicLinkEntity implements Serializable {

    /**
     * This id is an int, while PublicMappingEntity keeps its own id as a String.
     */
    private int id;//栏目id，跳转到栏目需要的id
    private String pic;
    private PublicMappingEntity mapping;
    private String title;//标题文本
    private String subtitle;
    private String descp;//描述语
    /**
     * scolor, dcolor and tcolor are kept as raw strings with no format check.
     */
    private String scolor;
    private String dcolor;
    private String tcolor;

    public String getDcolor() {
        return dcolor;
    }

    public String getDescp() {
        return descp;
    }

    public int getId() {
        return id;
    }

    public PublicMappingEntity getMapping() {
        return mapping;
    }

    public String getPic() {
        return pic;
    }

    public String getScolor() {
        return scolor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The accessor pair is named gettColor and settColor rather than after the field tcolor, so
     * tools that derive property names from getter names see a property called tColor.
     */
    public String gettColor() {
        return tcolor;
    }

    public void setDcolor(String dcolor) {
        this.dcolor = dcolor;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMapping(PublicMappingEntity mapping) {
        this.mapping = mapping;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setScolor(String scolor) {
        this.scolor = scolor;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void settColor(String tcolor) {
        this.tcolor = tcolor;
    }
}
