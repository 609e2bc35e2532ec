/*
 * Receives the gift package list that the gift centre displays.
 */
package quatavo.kyzh.com.callback;

import quatavo.kyzh.com.bean.GiftPackageBean;

import java.util.List;

public interface Bjkyzh_GiftPackageCallBack {
    void GetGiftSuccess(List<GiftPackageBean> list);
}
