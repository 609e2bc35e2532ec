/*
 * Real-name verification: a result string or an error message.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_VerifiedCallBack {
    void VerifiedSuccess(String result);

    void VerifiedError(String message);
}
