/*
 * A small account: its uid and user name.
 */
package quatavo.kyzh.com.bean;

/**
 * 小号
 */
public class XHInfo {

    private String uid;
    private String user_name;

    public String getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }
}
