/*
 * Registration: the server's user name and password, or an error.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_UserRegisterCallBack {
    void registerSuccess(String username, String password);

    void registerError(String msg);
}
