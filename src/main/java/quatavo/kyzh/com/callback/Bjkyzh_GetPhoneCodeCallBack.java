/*
 * Result of requesting a phone verification code: the code, or an error message.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_GetPhoneCodeCallBack {
    void getSuccess(String code);

    void getError(String msg);
}
