/*
 * Read-only user record with getters only, so values come from deserializing JSON into the fields;
 * a field missing from that JSON stays null for strings and 0 for numbers.
 */
package com.gallalin.annie.com.bean;

/**
 * The signed-in user, as JS saves it under "user_info_key" and the backend sends it.
 */
public class UserData {
    private String city;
    /**
     * city and province have separate name fields beside them; the getters return each one as
     * stored, with no lookup between them.
     */
    private String cityName;
    private String headImgUri;
    /**
     * identity is an int code whose meaning is set outside this class; since a missing field also
     * reads as 0, a 0 here can't be told from absent.
     */
    private int identity;
    private int integral;
    private String nickname;
    private String phone;
    private String province;
    private String provinceName;
    private String signature;
    /**
     * Returned as sent; nothing here checks or refreshes the token.
     */
    private String token;
    private String acceptInviteCode;
    private int grade;
    private String gradeName;
    private String iconUri;
    private int followCount;
    private int id;
    private String inviteCode;
    private String nextGradeName;
    private String nextIconUri;
    private String realName;
    /**
     * status and weChatStatus are int codes like identity, with the same 0-or-absent ambiguity.
     */
    private int status;
    private int nextIntervalMin;
    private int topIntegral;
    /**
     * A float holds about seven significant digits, so a balance such as 12345.67 is kept as the
     * nearest float, not exactly.
     */
    private float balance;
    private String sign;
    private int weChatStatus;

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getHeadImgUri() {
        return headImgUri;
    }

    public int getIdentity() {
        return identity;
    }

    public int getIntegral() {
        return integral;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    public String getAcceptInviteCode() {
        return acceptInviteCode;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getIconUri() {
        return iconUri;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getId() {
        return id;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getNextGradeName() {
        return nextGradeName;
    }

    public String getNextIconUri() {
        return nextIconUri;
    }

    public String getRealName() {
        return realName;
    }

    public int getStatus() {
        return status;
    }

    public int getNextIntervalMin() {
        return nextIntervalMin;
    }

    public int getTopIntegral() {
        return topIntegral;
    }

    public float getBalance() {
        return balance;
    }

    public String getSign() {
        return sign;
    }

    public int getWeChatStatus() {
        return weChatStatus;
    }
}
