/*
 * User profile data. It holds balance, nickname, user name, verification states and real-name
 * details, all as strings and read-only through getters.
 */
package quatavo.kyzh.com.bean;

/**
 * 用户信息
 */
public class DataBean {

    /**
     * The balance is kept as text, so callers must parse it before doing arithmetic.
     */
    private String coin;
    private String pet_name;
    private String user_name;
    private String shiwan;
    /**
     * The three verification flags are plain strings; none of the code here interprets their
     * values.
     */
    private String idcard_verify;
    private String email_verify;
    private String mobile_verify;
    private String name;
    private String idcard;
    private String mobile;

    public String getCoin() {
        return coin;
    }

    public String getPet_name() {
        return pet_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getShiwan() {
        return shiwan;
    }

    public String getIdcard_verify() {
        return idcard_verify;
    }

    public String getEmail_verify() {
        return email_verify;
    }

    public String getMobile_verify() {
        return mobile_verify;
    }

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getMobile() {
        return mobile;
    }
}
