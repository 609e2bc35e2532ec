/*
 * Receives the card number returned when a gift package is claimed.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_GetGiftPackageCenterCallBack {
    void getGetGiftPackageSuccess(String cordNo);
}
