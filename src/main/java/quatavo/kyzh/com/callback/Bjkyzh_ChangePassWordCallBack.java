/*
 * Result of a password change, with a message that is shown to the user.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_ChangePassWordCallBack {
    void ChangeSuccess(String message);

    void ChangeError(String message);
}
