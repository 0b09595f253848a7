/*
 * Breaks a user's compute power into three sources: task, super social and bus-locked. Each source
 * has a current value, a maximum, a display name and a detail text, and the task, locked and
 * referrer lists sit beside them. The values and maximums are strings, so anything that compares
 * or adds them must parse them first; for example, a taskValue of 50 against a taskMaxValue of 100
 * is only a share once both strings are converted. computePowerValue is the only numeric total,
 * and nothing in this class derives it.
 */
package com.evmevan.brplanet.bean.user;

import java.util.List;

public class BitRResponse {
    public String taskMaxValue; // 任务算力最大值
    public String taskValue; // 任务算力
    /**
     * The name and detail texts for each source are null until something sets them; this class
     * supplies no defaults.
     */
    public String taskName;
    public String taskDetail;
    /**
     * The task entries behind taskValue, each with a name, logo, score and finish time; null until
     * assigned.
     */
    public List<TaskListBean> taskList;

    /**
     * The social group mirrors the task group: a maximum, a name, a detail text and a current
     * value, all kept as strings.
     */
    public String socialMaxValue;
    public String socialName;
    public String socialDetail;
    public String socialValue; // 超级社交算力

    /**
     * The bus-locked group follows the same pattern, with lockedList listing the individual locked
     * holdings.
     */
    public String busLockedMaxValue; // 锁仓算力最大值
    public String busLockedValue; // 锁仓算力
    public String busLockedName;
    public String busLockedDetail;
    public List<LockedListBean> lockedList;

    /**
     - referer : 推荐人 refererName : 来自 refererNum: 奖励总额
     */
    public List<RefererListBean> refererList;

    /**
     * The accessors that follow read and write the public fields unchanged, with no parsing,
     * trimming or null checks, so a value such as 100.5 stays the string "100.5".
     */
    public String getTaskMaxValue() {
        return taskMaxValue;
    }

    public String getTaskValue() {
        return taskValue;
    }

    public void setTaskValue(String taskValue) {
        this.taskValue = taskValue;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskDetail(String taskDetail) {
        this.taskDetail = taskDetail;
    }

    public void setBusLockedName(String busLockedName) {
        this.busLockedName = busLockedName;
    }

    public void setBusLockedDetail(String busLockedDetail) {
        this.busLockedDetail = busLockedDetail;
    }

    public void setSocialName(String socialName) {
        this.socialName = socialName;
    }

    public void setSocialDetail(String socialDetail) {
        this.socialDetail = socialDetail;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskDetail() {
        return taskDetail;
    }

    public String getSocialName() {
        return socialName;
    }

    public String getSocialDetail() {
        return socialDetail;
    }

    public String getBusLockedMaxValue() {
        return busLockedMaxValue;
    }

    public String getBusLockedValue() {
        return busLockedValue;
    }

    public String getBusLockedName() {
        return busLockedName;
    }

    public String getBusLockedDetail() {
        return busLockedDetail;
    }

    public void setTaskMaxValue(String taskMaxValue) {
        this.taskMaxValue = taskMaxValue;
    }

    public String getSocialMaxValue() {
        return socialMaxValue;
    }

    public void setSocialMaxValue(String socialMaxValue) {
        this.socialMaxValue = socialMaxValue;
    }

    public String getSocialValue() {
        return socialValue;
    }

    public void setSocialValue(String socialValue) {
        this.socialValue = socialValue;
    }

    /**
     * Returns the list itself, not a copy, so adding to or removing from it changes this response.
     */
    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskListBean> taskList) {
        this.taskList = taskList;
    }

    public List<LockedListBean> getLockedList() {
        return lockedList;
    }

    public void setLockedList(List<LockedListBean> lockedList) {
        this.lockedList = lockedList;
    }

    public List<RefererListBean> getRefererList() {
        return refererList;
    }

    public void setRefererList(List<RefererListBean> refererList) {
        this.refererList = refererList;
    }

    public void setBusLockedValue(String busLockedValue) {
        this.busLockedValue = busLockedValue;
    }

    public void setBusLockedMaxValue(String busLockedMaxValue) {
        this.busLockedMaxValue = busLockedMaxValue;
    }

    /**
     * Stays 0.0 until setComputePowerValue or a direct assignment stores a total; no method here
     * adds up the three source values.
     */
    public double computePowerValue; // 算力总量 不设置 计算得到

    public double getComputePowerValue() {
        return computePowerValue;
    }

    public void setComputePowerValue(double computePowerValue) {
        this.computePowerValue = computePowerValue;
    }

    /**
     * One task entry: its finish time as a long, the task's name and logo, its score and its id.
     */
    public static class TaskListBean {
        /**
         * finishDate : 1552555655679
         * taskName : string
         * logo : string
         * score : 0
         * id : 0
         */

        public long finishDate;
        public String taskName;
        public String logo;
        /**
         * A double here, while the outer values are strings, so summing scores needs no parsing
         * but comparing them with taskValue does.
         */
        public double score;
        public int id;


        public long getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(long finishDate) {
            this.finishDate = finishDate;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * One locked holding with its name and logo; freezeTotal is a string, like the outer values.
     */
    public static class LockedListBean {
        /**
         * freezeName : string
         * logo : string
         * freezeTotal : 0
         */
        public String freezeName;
        public String logo;
        public String freezeTotal;

        public String getFreezeName() {
            return freezeName;
        }

        public void setFreezeName(String freezeName) {
            this.freezeName = freezeName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getFreezeTotal() {
            return freezeTotal;
        }

        public void setFreezeTotal(String freezeTotal) {
            this.freezeTotal = freezeTotal;
        }
    }

    /**
     * One referral reward line with the referrer's name and logo; refererNum is an int, so it
     * holds whole numbers only, and a fractional value cannot be stored in it.
     */
    public static class RefererListBean {
        /**
         * refererNum : 0
         * logo : string
         * refererName : string
         */
        public int refererNum;
        public String logo;
        public String refererName;

        public int getRefererNum() {
            return refererNum;
        }

        public void setRefererNum(int refererNum) {
            this.refererNum = refererNum;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getRefererName() {
            return refererName;
        }

        public void setRefererName(String refererName) {
            this.refererName = refererName;
        }
    }
}
