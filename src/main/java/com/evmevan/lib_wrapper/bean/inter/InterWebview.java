/*
 * Options for showing web content, given either by url or by raw html, with flags for the more
 * menu, refreshing, the bar and the title. All four flags default to true. Each factory sets
 * showMore, canRefresh and showBar to true again and leaves showTitle at its default.
 */
package com.evmevan.lib_wrapper.bean.inter;

import java.io.Serializable;

public class InterWebview implements Serializable {

    public boolean showMore = true;
    public boolean canRefresh = true;
    public boolean showBar = true;
    public String url;
    public String title;
    public String html;
    public boolean showTitle = true;

    public InterWebview(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public InterWebview(){}
    /**
     * title stays null here and in getInsByHtml, since neither factory takes one.
     */
    public static InterWebview getIns(String url,String html){
        InterWebview iw=new InterWebview();
        iw.url=url;
        iw.html=html;
        iw.showMore = true;
        iw.canRefresh = true;
        iw.showBar = true;
        return iw;
    }
    public static InterWebview getInsByHtml(String html){
        InterWebview iw=new InterWebview();
        iw.html=html;
        iw.showMore = true;
        iw.canRefresh = true;
        iw.showBar = true;
        return iw;
    }

    /**
     * Delegates with a null title.
     */
    public static InterWebview getInsByUrl(String url) {
        return getInsByUrl(url, null);
    }

    public static InterWebview getInsByUrl(String url, String title) {
        InterWebview iw=new InterWebview();
        iw.url=url;
        iw.showMore = true;
        iw.canRefresh = true;
        iw.showBar = true;
        iw.title=title;

        return iw;
    }

}
