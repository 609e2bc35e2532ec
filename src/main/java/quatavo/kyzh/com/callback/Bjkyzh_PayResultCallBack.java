/*
 * Pay results, one method per outcome; H5Pay_Activity calls exactly one per screen.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_PayResultCallBack {
    void paySuccess(String s);

    void payNoOldId(String s);

    void payError(String s);

    void payCancel(String s);

    void payNotConfigured(String s);
}
