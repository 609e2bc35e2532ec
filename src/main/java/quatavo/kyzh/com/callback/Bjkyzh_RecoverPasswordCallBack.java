/*
 * Result of requesting a password-recovery code: the code, or a message.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_RecoverPasswordCallBack {
    void RecoverPasswordCodeSuccess(String code);

    void RecoverPasswordCodeError(String message);
}
