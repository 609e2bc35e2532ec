/*
 * Account initialisation: the uid and user name, or an error.
 */
package quatavo.kyzh.com.listener;

public interface Bjkyzh_AccountInitializationListener {
    void Success(String uid, String username);

    void Error(String str);
}
