/*
 * Account cancellation: a success message or an error message.
 */
package quatavo.kyzh.com.listener;

public interface Bjkyzh_CancellationCallBack {
    void cancellation(String s);

    void cancellationError(String s);
}
