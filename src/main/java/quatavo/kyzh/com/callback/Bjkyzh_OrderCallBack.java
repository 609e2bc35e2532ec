/*
 * Order history: a non-empty list, or an empty-state message.
 */
package quatavo.kyzh.com.callback;

import quatavo.kyzh.com.bean.OrderBean;

import java.util.List;

public interface Bjkyzh_OrderCallBack {
    void OrderTrackingSuccess(List<OrderBean> list);

    void OrderTrackingEmpty(String msg);
}
