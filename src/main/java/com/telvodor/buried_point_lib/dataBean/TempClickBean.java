/*
 * Immutable triple of module, page and button name for one click, set only in the constructor and
 * read through three getters.
 */
package com.telvodor.buried_point_lib.dataBean;

import androidx.annotation.Keep;

@Keep
public class TempClickBean {
    private String modelName;
    private String pageName;
    private String btnName;

    public TempClickBean(String modelName, String pageName, String btnName) {
        this.modelName = modelName;
        this.pageName = pageName;
        this.btnName = btnName;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPageName() {
        return pageName;
    }
}
