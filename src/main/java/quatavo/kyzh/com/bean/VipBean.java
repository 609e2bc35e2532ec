package quatavo.kyzh.com.bean;

/**
 * 用户信息中的 vip 对象；页面不读取其中的字段
 */
public class VipBean {
}
