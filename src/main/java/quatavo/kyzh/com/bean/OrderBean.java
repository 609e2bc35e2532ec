/*
 * One recharge record: amount, pay time and payment method, all as strings.
 */
package quatavo.kyzh.com.bean;

/**
 * 充值记录
 */
public class OrderBean {

    private String money;
    private String pay_time;
    private String payment;

    public String getMoney() {
        return money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPayment() {
        return payment;
    }
}
