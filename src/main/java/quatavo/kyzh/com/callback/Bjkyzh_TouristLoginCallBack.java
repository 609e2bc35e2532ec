/*
 * Tourist login: the generated user name and password, or an error.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_TouristLoginCallBack {
    void LoginSuccess(String username, String password);

    void LoginError(String str);
}
