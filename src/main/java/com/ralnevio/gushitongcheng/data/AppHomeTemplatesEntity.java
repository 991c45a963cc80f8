package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;

/**
 * Held in HomeResultBean.homeTmpLatesList, HomeResultBean.mHomeTemplates,
 * HomeResultBean.selTmpentity.
 */
public class AppHomeTemplatesEntity implements Serializable {

    private int indexType;
    private int status;
    private int template;
    private Object templeteData;

    public int getIndexType() {
        return indexType;
    }

    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public Object getTempleteData() {
        return templeteData;
    }

    public void setTempleteData(Object templeteData) {
        this.templeteData = templeteData;
    }
}
