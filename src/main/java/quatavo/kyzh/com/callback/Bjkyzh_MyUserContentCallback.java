/*
 * Receives the user's profile and VIP objects, or an error text.
 */
package quatavo.kyzh.com.callback;

import quatavo.kyzh.com.bean.DataBean;
import quatavo.kyzh.com.bean.VipBean;

public interface Bjkyzh_MyUserContentCallback {
    void MyUserContentSuccess(DataBean user, VipBean vip);

    void MyUserContentError(String error);
}
