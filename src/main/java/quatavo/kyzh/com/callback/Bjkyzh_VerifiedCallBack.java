package quatavo.kyzh.com.callback;

public interface Bjkyzh_VerifiedCallBack {
    void VerifiedSuccess(String result);

    void VeifiedError(String message);
}
