/*
 * Groups the data for an application screen: banner entries, application categories that each
 * carry their own app list, and a list of recent apps that reuses the home-screen app type. The
 * getters return the held lists themselves rather than copies, so changes made through them show
 * up in this object.
 */
package com.evmevan.brplanet.bean.application;

import com.evmevan.brplanet.bean.api.ApiHome;

import java.util.List;

public class ApplicationData {
    /**
     * bannerList : [{"createDate":1553215288752,"id":1,"image":"http://pic1.win4000.com/wallpaper/2018-06-11/5b1e9561dbafa.jpg","onlineDate":1553215219310,"synopsis":"some   introduction","title":"introduction","titleEn":"introductionEn","url":"http://www.baidu.com"}]
     */

    public List<BannerListBean> bannerList;
    public List<ApplicationType> appTypeList;
    public List<ApiHome.ApplicationListBean> lastApplicationList;

    public List<ApplicationType> getAppTypeList() {
        return appTypeList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<ApiHome.ApplicationListBean> getLastApplicationList() {
        return lastApplicationList;
    }
}
