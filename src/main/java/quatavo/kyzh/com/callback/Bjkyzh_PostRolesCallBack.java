/*
 * Result of uploading role information: success or error text.
 */
package quatavo.kyzh.com.callback;

public interface Bjkyzh_PostRolesCallBack {
    void postSuccess(String msg);

    void postError(String e);
}
