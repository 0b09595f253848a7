package com.evmevan.brplanet.bean.api;

import java.util.List;

/**
 * Holds one computePower, one bitsPower and four lists. A list that was never assigned stays null
 * rather than empty, so check it before iterating.
 */
public class ApiHome {

    public ComputePowerBean computePower;
    public ApiBitsPower bitsPower;
    public List<ApplicationListBean> applicationList;
    public List<TaskListBean> taskList;
    public List<BusListBean> busList;
    public List<InformationListBean> informationList;

    /**
     * Each value pairs with a MaxValue field, e.g. taskValue with taskMaxValue, 1000000.0 in the
     * sample. Nothing here keeps a value at or under its maximum.
     */
    public static class ComputePowerBean {


        /**
         * taskMaxValue : 1000000.0
         * computePowerMaxValue : 100000.0
         * socialMaxValue : 10000.0
         * busLockedValue : 0.0
         * taskValue : 0.0
         * socialValue : 0.0
         * busLockedMaxValue : 1000000.0
         * computePowerValue : 0.0
         */

        public double taskMaxValue;
        public double computePowerMaxValue;
        public double socialMaxValue;
        public double busLockedValue;
        public double taskValue;
        public double socialValue;
        public double busLockedMaxValue;
        public double computePowerValue;

    }


    /**
     * Also the element type of ApplicationType.appList, ApplicationData.lastApplicationList and
     * ApplicationSection, so a field change here reaches all of them.
     */
    public static class ApplicationListBean {
        /**
         * classTypeName : 0JVVzA16
         * classTypeId : 3
         * titleEn : 8Id6eaIo
         * synopsis : ds89w54Z
         * jumpUrl : zcI7i0IX
         * bundleId : nrOaVO4T
         * createDate : 1554689674876
         * id : 2
         * logo : zJ1sC42k
         * title : KJCAEEV4
         */

        public String classTypeName;
        public int classTypeId;
        public String titleEn;
        public String synopsis;
        public String jumpUrl;
        public String bundleId;
        public String image;
        /**
         * Held as long because values like 1554689674876 exceed the int limit of 2147483647.
         */
        public long createDate;
        public String url;
        public int id;
        public String logo;
        public String title;
    }

    /**
     * period and id are Strings although the sample shows 2 and 4, while schedule and currSchedule
     * are ints. Parse the Strings before any numeric use.
     */
    public static class TaskListBean {
        /**
         * score : 2000.0
         * periodName : 每2天
         * schedule : 50
         * logo : JA552IJZ
         * taskEnum : INFO_REVIEW
         * period : 2
         * currSchedule : 1
         * name : 阅读并评论一条公告
         * id : 4
         * synopsis : k0m6pawT
         */

        public double score;
        public String periodName;
        public int schedule;
        public String logo;
        public String taskEnum;
        public String period;
        public int currSchedule;
        public String name;
        public String id;
        public String synopsis;
    }

    public static class BusListBean {
        /**
         * balance : 5000.00000
         * type : BUS
         */
        public String balance;
        public String type;
    }

    /**
     * browseNumer keeps the spelling of the sample key. onlineDate is a long here but a String in
     * ApiTaskWebview.
     */
    public static class InformationListBean {
        /**
         * supportNumber : 0
         * onlineDate : 1555634037380
         * browseNumer : 0
         * url : #
         * flashType : duration
         * id : 2
         * image : #
         * reviewNumber : 0
         * title : aNpPa6h9
         * isOnline : false
         * synopsisEn : gOYZGB7Z
         * logo : #
         * titleEn : FCHUwq78
         * synopsis : bQmVn9Pi
         */

        public int supportNumber;
        public long onlineDate;
        public int browseNumer;
        public String url;
        public String flashType;
        public int id;
        public String image;
        public int reviewNumber;
        public String title;
        public boolean isOnline;
        public String synopsisEn;
        public String logo;
        public String titleEn;
        public String synopsis;
    }
}
