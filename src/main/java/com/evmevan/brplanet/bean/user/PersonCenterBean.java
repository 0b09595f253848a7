/*
 * Models a personal-center response. An outer envelope carries the outcome codes and a message,
 * and DataBean holds the profile: identity and contact details, level, certification state, avatar
 * and motto, an advert, and a nested compute-power summary. Most values are strings even where
 * they look numeric, such as gender, level and the compute-power amounts, so callers parse them
 * before doing arithmetic. Every accessor returns or stores its field unchanged.
 */
package com.evmevan.brplanet.bean.user;

import com.evmevan.lib_wrapper.bean.api.ApiAccount;

/**
 * Response envelope: data holds the profile, while errCode, msg and retCode describe the outcome.
 */
public class PersonCenterBean {

    /**
     * data : {"gender":"0","referer":"张三","adInfo":{"adId":1,"content":"激活码","path":"http://abc.jpg","title":"标题","type":"1","url":"www.baidu.com"},"nickName":"昵称","computerPowerEarnings":"计算机支持算力一天内收益","isMerchant":true,"certificateStatus":"UNAUTHENTICATED","certificateName":"","certificateID":"","level":"1","headimage":"HeadereImage","motto":"计算机支持算力一天内收益","authStatus":"NONE","computePower":{"busLockedMaxValue":"总的公交算力限额","busLockedValue":"公交锁仓算力","computePowerMaxValue":"计算机支持算力的限额","taskMaxValue":"总的任务算力限额","taskValue":"任务算力","computePowerValue":"全网算力","socialMaxValue":"总的超级社交算力限额","socialValue":"超级社交算力"},"birth":1552552275890,"certificateRemark":"认证备注信息","username":"张三","certificateType":"普通证件认证","levelIcon":"LV2","levelName":"黄金用户"}
     * errCode : SUCCESS
     * msg : string
     * retCode : 0
     */

    public DataBean data;
    public String errCode;
    public String msg;
    /**
     * A string, so compare it as text, for example "0", not as a number.
     */
    public String retCode;

    /**
     * Returns the nested profile itself; it stays null until something assigns it, so check for
     * null before reading its fields.
     */
    public DataBean getData() {
        return data;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }



    /**
     * A user profile. Of its fields, only isMerchant, birth and the enum-typed certificateStatus
     * are not strings.
     */
    public static class DataBean {
        /**
         * gender : 0
         * referer : 张三
         * adInfo : {"adId":1,"content":"激活码","path":"http://abc.jpg","title":"标题","type":"1","url":"www.baidu.com"}
         * nickName : 昵称
         * computerPowerEarnings : 计算机支持算力一天内收益
         * isMerchant : true
         * certificateStatus : UNAUTHENTICATED
         * certificateName :
         * certificateID :
         * level : 1
         * headimage : HeadereImage
         * motto : 计算机支持算力一天内收益
         * authStatus : NONE
         * computePower : {"busLockedMaxValue":"总的公交算力限额","busLockedValue":"公交锁仓算力","computePowerMaxValue":"计算机支持算力的限额","taskMaxValue":"总的任务算力限额","taskValue":"任务算力","computePowerValue":"全网算力","socialMaxValue":"总的超级社交算力限额","socialValue":"超级社交算力"}
         * birth : 1552552275890
         * certificateRemark : 认证备注信息
         * username : 张三
         * certificateType : 普通证件认证
         * levelIcon : LV2
         * levelName : 黄金用户
         */

        public String gender;
        /**
         * referer and authStatus have getters but no setters, so they change only through direct
         * field access.
         */
        public String referer;
        public AdInfoBean adInfo;
        public String nickName;
        public String computerPowerEarnings;
        /**
         * A primitive boolean, so it reads false when no value was ever stored.
         */
        public boolean isMerchant;
        /**
         * Typed as the enum ApiAccount.CertificateStatus, so it can hold only one of that enum's
         * constants or null, never free text such as the certificateName beside it.
         */
        public ApiAccount.CertificateStatus certificateStatus;
        public String certificateName;
        public String certificateID;
        public String level; // 用户当前等级
        public String headimage;
        public String motto;
        public String authStatus;
        /**
         * email and mobile do not appear in the sample above; they remain null unless set.
         */
        public String email;
        /**
         * A nested summary that is separate from BitRResponse and from ApiHome.ComputePowerBean,
         * each of which holds similar values in its own form.
         */
        public ComputePowerBean computePower;
        /**
         * A long, matching the millisecond-style value in the sample; 0 means no value was set.
         */
        public long birth;
        public String mobile;
        public String certificateRemark;
        /**
         * username and nickName are separate fields, each with its own accessor.
         */
        public String username;
        public String certificateType;
        public String levelIcon; // 当前等级图标
        public String levelName; // 当前等级名称

        public String getGender() {
            return gender;
        }

        public String getReferer() {
            return referer;
        }

        public AdInfoBean getAdInfo() {
            return adInfo;
        }

        public String getNickName() {
            return nickName;
        }

        public String getComputerPowerEarnings() {
            return computerPowerEarnings;
        }

        public ApiAccount.CertificateStatus getCertificateStatus() {
            return certificateStatus;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public String getCertificateID() {
            return certificateID;
        }

        public String getLevel() {
            return level;
        }

        public String getHeadimage() {
            return headimage;
        }

        public String getMotto() {
            return motto;
        }

        public String getAuthStatus() {
            return authStatus;
        }

        public String getEmail() {
            return email;
        }

        public ComputePowerBean getComputePower() {
            return computePower;
        }

        public long getBirth() {
            return birth;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCertificateRemark() {
            return certificateRemark;
        }

        public String getUsername() {
            return username;
        }

        public String getCertificateType() {
            return certificateType;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public String getLevelName() {
            return levelName;
        }

        /**
         * Uses the is prefix instead of get and shares the field's name, so code must call
         * isMerchant() to read the flag.
         */
        public boolean isMerchant() {
            return isMerchant;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAdInfo(AdInfoBean adInfo) {
            this.adInfo = adInfo;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setComputerPowerEarnings(String computerPowerEarnings) {
            this.computerPowerEarnings = computerPowerEarnings;
        }

        public void setCertificateStatus(ApiAccount.CertificateStatus certificateStatus) {
            this.certificateStatus = certificateStatus;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public void setCertificateID(String certificateID) {
            this.certificateID = certificateID;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public void setMotto(String motto) {
            this.motto = motto;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setComputePower(ComputePowerBean computePower) {
            this.computePower = computePower;
        }

        public void setBirth(long birth) {
            this.birth = birth;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setCertificateRemark(String certificateRemark) {
            this.certificateRemark = certificateRemark;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setCertificateType(String certificateType) {
            this.certificateType = certificateType;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        /**
         * One advertisement: its id, title, content text, image path, a type code kept as a string
         * such as the 1 in the sample, and a link.
         */
        public static class AdInfoBean {
            /**
             * adId : 1
             * content : 激活码
             * path : http://abc.jpg
             * title : 标题
             * type : 1
             * url : www.baidu.com
             */

            public int adId;
            public String content;
            public String path;
            public String title;
            public String type;
            public String url;

            /**
             * These accessors read and write the advert fields unchanged; nothing checks that path
             * or url is well formed.
             */
            public int getAdId() {
                return adId;
            }

            public String getContent() {
                return content;
            }

            public String getPath() {
                return path;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Compute-power figures for the profile. Unlike ApiHome.ComputePowerBean, which holds
         * every value as a double, this class keeps all of them as strings except
         * computePowerValue, so each string must be parsed before it can be compared with its
         * maximum, for example taskValue against taskMaxValue.
         */
        public static class ComputePowerBean {
            /**
             * busLockedMaxValue : 总的公交算力限额
             * busLockedValue : 公交锁仓算力
             * computePowerMaxValue : 计算机支持算力的限额
             * taskMaxValue : 总的任务算力限额
             * taskValue : 任务算力
             * computePowerValue : 全网算力
             * socialMaxValue : 总的超级社交算力限额
             * socialValue : 超级社交算力
             */

            public String busLockedMaxValue;
            public String busLockedValue;
            public String computePowerMaxValue;
            public String taskMaxValue;
            public String taskValue;
            /**
             * The only numeric field in this class; it reads 0.0 when never set.
             */
            public double computePowerValue;
            public String socialMaxValue;
            public String socialValue;

            /**
             * Like the outer accessors, these return or store each value as is, so an empty or
             * null string passes straight through to the caller.
             */
            public String getBusLockedMaxValue() {
                return busLockedMaxValue;
            }

            public String getBusLockedValue() {
                return busLockedValue;
            }

            public String getComputePowerMaxValue() {
                return computePowerMaxValue;
            }

            public String getTaskMaxValue() {
                return taskMaxValue;
            }

            public String getTaskValue() {
                return taskValue;
            }

            public double getComputePowerValue() {
                return computePowerValue;
            }

            public String getSocialMaxValue() {
                return socialMaxValue;
            }

            public String getSocialValue() {
                return socialValue;
            }

            public void setBusLockedMaxValue(String busLockedMaxValue) {
                this.busLockedMaxValue = busLockedMaxValue;
            }

            public void setBusLockedValue(String busLockedValue) {
                this.busLockedValue = busLockedValue;
            }

            public void setComputePowerMaxValue(String computePowerMaxValue) {
                this.computePowerMaxValue = computePowerMaxValue;
            }

            public void setTaskMaxValue(String taskMaxValue) {
                this.taskMaxValue = taskMaxValue;
            }

            public void setTaskValue(String taskValue) {
                this.taskValue = taskValue;
            }

            public void setComputePowerValue(double computePowerValue) {
                this.computePowerValue = computePowerValue;
            }

            public void setSocialMaxValue(String socialMaxValue) {
                this.socialMaxValue = socialMaxValue;
            }

            public void setSocialValue(String socialValue) {
                this.socialValue = socialValue;
            }
        }
    }
}
