/*
 * Describes one application category: its name and introduction in two languages, a logo, and the
 * apps that belong to it. The getters return the fields unchanged.
 */
package com.evmevan.brplanet.bean.application;

import com.evmevan.brplanet.bean.api.ApiHome;

import java.util.List;

public class ApplicationType {


    /**
     * introduction : 1YAPbdqQ
     * introductionEn : wYyLlsBl
     * classNameEn : LGStxCRI
     * className : A4sF3H5Z
     * createDate : 1555667940635
     * id : 3
     */

    public String introduction;
    public String introductionEn;
    public String classNameEn;
    public String className;
    /**
     * createDate and id are boxed Long, so they can be null when absent, and unboxing a null one
     * into a long throws NullPointerException.
     */
    public Long createDate;
    public Long id;
    public String logo;
    /**
     * The apps in this category; null until something assigns it.
     */
    public List<ApiHome.ApplicationListBean> appList;

    public List<ApiHome.ApplicationListBean> getAppList() {
        return appList;
    }

    public String getClassName() {
        return className;
    }

    public String getClassNameEn() {
        return classNameEn;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIntroductionEn() {
        return introductionEn;
    }

    public String getLogo() {
        return logo;
    }
}
