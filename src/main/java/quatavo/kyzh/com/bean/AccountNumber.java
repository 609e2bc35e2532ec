/*
 * A locally saved login account: an id, a user name and a password.
 */
package quatavo.kyzh.com.bean;

/**
 * 本地保存的登录账号
 */
public class AccountNumber {

    /**
     * Can be set but has no getter here.
     */
    private int id;
    private String user_name;
    private String password;

    /**
     * Leaves id at 0 and the name and password null until the setters are called.
     */
    public AccountNumber() {
    }

    public AccountNumber(String user_name, String password) {
        this.user_name = user_name;
        this.password = password;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
