/*
 * Login result: uid, session id and author, or an error message.
 */
package quatavo.kyzh.com.listener;

public interface SetLoginListener {
    void setLoginSuccess(String uid, String sessionid, String author);

    void setLoginError(String s);
}
