/*
 * Holds one announcement item for a web view page: its support, browse and review counters, its
 * title and introduction in two languages, links and images, and the reviews posted under it as
 * ReviewListBean entries.
 */
package com.evmevan.brplanet.bean.api;

import java.util.List;

public class ApiTaskWebview {

    /**
     * supportNumber : 0
     * introductionEn : jAPTR0NY
     * onlineDate : 1553051572594
     * browseNumer : 37
     * flashType : TIME_LIMITED
     * introduction : AbqPhMDo
     * createDate : 1555987208232
     * reviewList : [{"createDate":1553081925493,"level":"LV1","id":2,"score":10}]
     * id : 1
     * title : NSWLEwUQ
     * isSupport : true
     * titleEn : u5tRTN50
     */

    public int supportNumber;
    public String introductionEn;
    public String onlineDate;
    public int browseNumer;
    public String flashType;
    public String introduction;
    public long createDate;
    public String url;
    public int id;
    public String logo;
    public String title;
    public boolean isSupport;
    public String image;
    public String titleEn;
    /**
     * Null until something assigns it, so code walking the reviews must check for null first.
     */
    public List<ReviewListBean> reviewList;

    /**
     * One review, with its author's name, avatar and level text, the review content, its score and
     * its creation time.
     */
    public static class ReviewListBean {
        /**
         * createDate : 1553081925493
         * level : LV1
         * id : 2
         * score : 10
         */

        public long createDate;
        public String nickName;
        public String level;
        public int id;
        public int score;
        public String userName;
        public String content;
        public String headImage;
    }

}
