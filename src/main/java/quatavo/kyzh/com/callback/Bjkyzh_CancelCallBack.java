/*
 * Result of the logout dialog: cancelSuccess after confirming, cancelError after dismissing.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_CancelCallBack {
    void cancelSuccess();

    void cancelError();
}
