/*
 * One banner entry: an image, a title in two languages, a synopsis, a link, and creation and
 * online timestamps. It has plain getters and setters that read and write these fields unchanged,
 * with no checks.
 */
package com.evmevan.brplanet.bean.application;

public class BannerListBean {
    /**
     * createDate : 1553215288752
     * id : 1
     * image : http://pic1.win4000.com/wallpaper/2018-06-11/5b1e9561dbafa.jpg
     * onlineDate : 1553215219310
     * synopsis : some   introduction
     * title : introduction
     * titleEn : introductionEn
     * url : http://www.baidu.com
     */

    public long createDate;
    public long id;
    public String image;
    /**
     * A long like createDate; the sample values fit milliseconds since the epoch.
     */
    public long onlineDate;
    public String synopsis;
    public String title;
    public String titleEn;
    public String url;

    public long getCreateDate() {
        return createDate;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public long getOnlineDate() {
        return onlineDate;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getUrl() {
        return url;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * Takes an int, which widens into the long id, so only ids within int range can pass through
     * this setter.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOnlineDate(long onlineDate) {
        this.onlineDate = onlineDate;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
