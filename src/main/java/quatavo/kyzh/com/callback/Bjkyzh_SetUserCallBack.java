/*
 * Result of setting user details: success or error message.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_SetUserCallBack {
    void setUserSuccess(String msg);

    void setUserError(String msg);
}
