/*
 * Told that a dialog was closed, with a string that describes why.
 */
package quatavo.kyzh.com.listener;

public interface IBtn_CloseListener {
    void dialogDis(String s);
}
