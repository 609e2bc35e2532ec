/*
 * Told when a login fails, with the failure message.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_LoginfailedCallBack {
    void loginFailed(String msg);
}
