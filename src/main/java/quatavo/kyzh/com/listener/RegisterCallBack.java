package quatavo.kyzh.com.listener;

/**
 * 注册回调：由 Bjkyzh_InitSdk.getmRegister 交给接入方
 */
public interface RegisterCallBack {
}
