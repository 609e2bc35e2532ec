/*
 * Walks the user through recovering a password with one "next" button that moves a step counter
 * from 1 to 3, swapping the visible input layout and recolouring the four step indicators on each
 * advance. Step 1 only requires a non-empty user name, step 2 checks the typed phone and code
 * against the values saved from the last verification-code response, and step 3 validates the new
 * password and posts it. The resend button posts the phone number to the code URL. A success
 * response stores the returned code and phone in fields read by steps 2 and 3, and starts a
 * 60-second timer that locks the button. The screen closes once the password request answers with
 * code "1".
 */
package quatavo.kyzh.com.activites;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.SoftHideKeyBoardUtil;
import quatavo.kyzh.com.util.ToastUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;

import java.util.Map;

public class Bjkyzh_Recover_PasswordActivity extends Bjkyzh_BaseActivity {

	ImageView titleBackImage, step1Icon, step2Icon, step3Icon, step4Icon; // 返回按钮和四个步骤图标
	TextView titleText, step1Label, step2Label, step3Label,step4Label; // 标题和四个步骤文字
	RelativeLayout titleBackLayout, userNameLayout, phoneLayout, passwordLayout; // 返回键和输入布局
	EditText userNameInput, phoneInput, newPasswordInput, confirmPasswordInput,codeInput; // 用户名、手机号、新密码、确认密码和验证码输入框
	Button resendCodeButton, nextButton; // 重发按钮和下一步
	private Context activityContext;
	/**
	 * Current screen: 1 shows the user name layout, 2 the phone/code layout, 3 the password
	 * layout; only the next-button handler changes it, and never backwards.
	 */
	int step = 1; // 步骤标志
	ResendTimer resendTimer;
	private String userName;
	String newPassword, confirmPassword;
	/**
	 * Stays null until a code request answers "1", so step 2 cannot pass before then because
	 * code.equals(null) is false.
	 */
	String serverCode; // 服务端发回验证码
	String code; // 填写的验证码
	String phone; // 收集手机号码
	/**
	 * Kept apart from phone so step 2 can reject a number edited after the code was sent, e.g.
	 * code sent to one number and the field then changed to another.
	 */
	String codePhone; // 验证码发往的手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(CPResourceUtil.getLayoutId(activityContext, "bjkyzh_act_recover_password")); // bjkyzh_忘记密码布局
		SoftHideKeyBoardUtil.assistActivity(this); // 布局跟随键盘弹出而移动
		// 60 000 ms total with a tick every 1 000 ms, so the resend button is locked for about a
		// minute after each successful code request.
		resendTimer = new ResendTimer(60000, 1000); // 验证码计时器
		initViews();
	}

	private void initViews() {
		titleBackImage = (ImageView) findViewById(CPResourceUtil.getId(
				activityContext, "title_back")); // 返回箭头
		step1Icon = (ImageView) findViewById(CPResourceUtil.getId(
				activityContext, "iv_01")); // 第一步
		step2Icon = (ImageView) findViewById(CPResourceUtil.getId(
				activityContext, "iv_02")); // 第二步
		step3Icon = (ImageView) findViewById(CPResourceUtil.getId(
				activityContext, "iv_03")); // 第三步
		step4Icon = (ImageView) findViewById(CPResourceUtil.getId(
				activityContext, "iv_04")); // 第四步
		step1Label = (TextView) findViewById(CPResourceUtil.getId(
				activityContext, "textView1")); // 第一步文本
		step2Label = (TextView) findViewById(CPResourceUtil.getId(
				activityContext, "textView2")); // 第二步文本
		step3Label = (TextView) findViewById(CPResourceUtil.getId(
				activityContext, "textView3")); // 第三步文本
		step4Label = (TextView) findViewById(CPResourceUtil.getId(
				activityContext, "textView4")); // 第四步文本
		userNameLayout = (RelativeLayout) findViewById(CPResourceUtil
				.getId(activityContext, "rl_user_name")); // 用户名布局
		phoneLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(
				activityContext, "rl_phone")); // 手机布局
		passwordLayout = (RelativeLayout) findViewById(CPResourceUtil
				.getId(activityContext, "rl_password")); // 密码布局
		newPasswordInput = (EditText) findViewById(CPResourceUtil.getId(
				activityContext, "new_password")); // 新密码
		confirmPasswordInput = (EditText) findViewById(CPResourceUtil.getId(
				activityContext, "re_new_password")); // 再次输入密码
		titleText = (TextView) findViewById(CPResourceUtil.getId(
				activityContext, "title_text")); // 标题文字
		titleBackLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(
				activityContext, "rl_title_back")); // 返回键
		// The whole title bar and the arrow inside it both just close the screen.
		titleBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText.setText("忘记密码");
		userNameInput = (EditText) findViewById(CPResourceUtil.getId(
				activityContext, "user_name")); // 用户名
		phoneInput = (EditText) findViewById(CPResourceUtil.getId(
				activityContext, "phoneNumber")); // 手机号码
		resendCodeButton = (Button) findViewById(CPResourceUtil.getId(
				activityContext, "re_phone_code"));			// 获取验证码
		codeInput = (EditText) findViewById(CPResourceUtil.getId(
				activityContext, "phone_code"));			// 输入验证码框
		nextButton = (Button) findViewById(CPResourceUtil.getId(
				activityContext, "btn_go"));	 			// 下一步

		
		titleBackImage.setOnClickListener(new View.OnClickListener() {// 总返回键
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step 1 does nothing visible on an empty name: no toast, the step stays 1.
				if (step == 1) {// 第一步
					userName = userNameInput.getText().toString().trim();
					if (TextUtils.isEmpty(userName)) {
						return;
					} else {
						step1Icon.setImageResource(CPResourceUtil
								.getDrawableId(activityContext,
										"bjkyzh_icon_rc_passwd2"));
						step1Label.setTextColor(getResources().getColor(
								CPResourceUtil.getColorId(activityContext,
										"bjkyzh_font_help")));
						step2Icon.setImageResource(CPResourceUtil
								.getDrawableId(activityContext,
										"bjkyzh_icon_rc_passwd3"));
						step2Label.setTextColor(getResources().getColor(
								CPResourceUtil.getColorId(activityContext,
										"bjkyzh_btn_login_bg")));
						userNameLayout.setVisibility(View.GONE);
						phoneLayout.setVisibility(View.VISIBLE);
						// Set only after the layouts are swapped, so the next click is handled by
						// the step 2 branch.
						step = 2;
					}
				} else if (step == 2) {				// 第二步
					phone = phoneInput.getText().toString().trim();
					// Both fields are read on every click, so the comparison below always uses the
					// latest input rather than what was present when the code was requested.
					code = codeInput.getText().toString().trim();
					if (TextUtils.isEmpty(phone)) {
						ToastUtil.showShort(activityContext, "手机号不能为空");
					}else if (TextUtils.isEmpty(code)) {
						ToastUtil.showShort(activityContext, "验证码不能为空！");
					} else {
						// 验证码是否输入正确
							if(code.equals(serverCode) && phone.equals(codePhone)){
							
							step2Icon.setImageResource(CPResourceUtil
									.getDrawableId(activityContext,
											"bjkyzh_icon_rc_passwd4"));
							step2Label.setTextColor(getResources().getColor(
									CPResourceUtil.getColorId(activityContext,
											"bjkyzh_font_help")));
							step3Icon.setImageResource(CPResourceUtil
									.getDrawableId(activityContext,
											"bjkyzh_icon_rc_passwd5"));
							step3Label.setTextColor(getResources().getColor(
									CPResourceUtil.getColorId(activityContext,
											"bjkyzh_btn_login_bg")));
							phoneLayout.setVisibility(View.GONE);
							passwordLayout.setVisibility(View.VISIBLE);
							// From here the button label reads as a confirm action, since the next
							// click submits the password.
							nextButton.setText("确认");
							step = 3;
							}else{
								ToastUtil.showShort(activityContext, "验证码错误");
							}
					}
				} else if (step == 3) {//第三步
					newPassword = newPasswordInput.getText().toString().trim();
					confirmPassword = confirmPasswordInput.getText().toString()
							.trim();
					// The step 3 and 4 indicators are recoloured before the password checks below,
					// so they change even when a toast then rejects the input.
					step3Icon.setImageResource(CPResourceUtil.getDrawableId(
							activityContext, "bjkyzh_icon_rc_passwd6"));
					step3Label.setTextColor(getResources().getColor(
							CPResourceUtil.getColorId(activityContext,
									"bjkyzh_font_help")));
					step4Icon.setImageResource(CPResourceUtil.getDrawableId(
							activityContext, "bjkyzh_icon_rc_passwd7"));
					step4Label.setTextColor(getResources().getColor(
							CPResourceUtil.getColorId(activityContext,
									"bjkyzh_btn_login_bg")));
					if (TextUtils.isEmpty(newPassword)) {
						ToastUtil.showShort(activityContext, "密码不能为空！");
					} else if (!newPassword.equals(confirmPassword)) {
						ToastUtil.showShort(activityContext, "两次密码不一致！");
					} else {
						// serverCode is non-null here because step 3 is reachable only after step
						// 2 matched a non-empty code against it.
						if (serverCode.equals(code)) { // 比较验证码正确与否
							// 正确则提交新密码
							resetPassword(phone,newPassword);
						} else {
							ToastUtil.showShort(activityContext, "验证码错误！");
						}
					}
				}
			}
		});
		resendCodeButton.setOnClickListener(new View.OnClickListener() { 	// 获取验证码
			@Override
			public void onClick(View v) {
				// Updates the shared phone field on every press, including presses made after step
				// 2 has already passed.
				phone = phoneInput.getText().toString().trim();
				ToastUtil.showShort(activityContext, phone);
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showShort(activityContext, "手机号不能为空！");
				} else {
					// Format checking is delegated to UtilBox.isMobileNO; no request is sent when
					// it returns false.
					if (!UtilBox.isMobileNO(phone)) {
						ToastUtil.showShort(activityContext, "手机号格式错误！");
					} else {
						// 获取验证码
						sendCode(phone);
					}
				}
			}
		});
	}

	/**
	 * 获取验证码
	 * @param phone
	 */
	private void sendCode(String phone) {
		// The same signature, an md5 of AUTHOR followed by md5x, is sent with both the code
		// request and the password request.
		String work_sign = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR
				+ Bjkyzh_InitSdk.md5x);
		HttpClient.post()
				.url(UrlConfig.repwdCodeUrl) // 获取验证码URL
				.addParams("phone", phone)
				.addParams("author", Bjkyzh_InitSdk.AUTHOR)
				.addParams("work_sign", work_sign)
				.build()
				.enqueue(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						ToastUtil.showShort(activityContext, "网络连接异常！");
					}

					@Override
					public void onResponse(String response, int id) {
						String result = (String) response;
						Map<String, String> map = JsonUtil
								.parseJsonObject(result);
						String code_status = map.get("code");
						String sucess;
						// The response "code" selects the branch: "0", "2" and "3" only show the
						// server's "success" text, "1" starts the countdown and saves the code;
						// any other value, or a missing key, does nothing.
						if ("0".equals(code_status)) {
							sucess = map.get("success");
							ToastUtil.showShort(activityContext, sucess);
						} else if ("1".equals(code_status)) {// 验证码已发送
							sucess = map.get("success");
							// The countdown is started only on a confirmed send, so a failed
							// request leaves the button clickable.
							resendTimer.start();	// 倒计时
							serverCode = map.get("codes");	// 服务器回传验证码
							// Uses the method parameter captured by this callback, i.e. the number
							// sent in this request, even if the phone field has changed meanwhile.
							codePhone = phone;
						} else if ("2".equals(code_status) || "3".equals(code_status)) {
							// 获取失败
							sucess = map.get("success");
							ToastUtil.showShort(activityContext, sucess);
						}
					}
				});
	}
	
	
	/**
	 * 更改密码
	 * @param phone
	 * @param password
	 */
	private void resetPassword(String phone,String password){
		String work_sign = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR+Bjkyzh_InitSdk.md5x);
		// phone is whatever the phone field held when step 3 was confirmed, and the chosen
		// password is posted as "passwd".
		HttpClient.post().url(UrlConfig.repwdUrl)		//更改密码URL
		.addParams("phone", phone)
		.addParams("passwd", password)
		.addParams("author", Bjkyzh_InitSdk.AUTHOR)
		.addParams("work_sign",work_sign)
		.build().enqueue(new StringCallback() {

			@Override
			public void onResponse(String response, int id) {
				String result = (String) response;
				Map<String, String> map = JsonUtil
						.parseJsonObject(result);
				String code_status = map.get("code");
				String sucess;
				// "0", "2", "3" and "4" show the server message and keep the screen open for
				// another try; unlisted codes are ignored.
				if ("0".equals(code_status)) {
					sucess = map.get("success");
					ToastUtil.showShort(activityContext, sucess);
				} else if ("1".equals(code_status)) {// 修改成功
					sucess = map.get("success");
					ToastUtil.showShort(activityContext, sucess);
					// Only a "1" response closes the screen, returning to whichever activity
					// started it.
					finish();
				} else if ("2".equals(code_status)
						|| "3".equals(code_status)
						|| "4".equals(code_status)) {
					// 修改失败
					sucess = map.get("success");
					ToastUtil.showShort(activityContext, sucess);
				}	
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				ToastUtil.showShort(activityContext, "网络连接异常！");
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks so onTick and onFinish do not update the button after the
		// activity is destroyed.
		resendTimer.cancel();
	}

	/**
	 * 重发倒计时时间
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Called once the 60 s run out; it undoes the locked state that onTick applies on
			// every tick.
			resendCodeButton.setText("重新获取验证码");
			resendCodeButton.setClickable(true);
			resendCodeButton.setBackgroundColor(Color.parseColor("#e1e1e1"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			resendCodeButton.setBackgroundColor(Color.parseColor("#B6B6D8"));
			resendCodeButton.setClickable(false);
			// Integer division truncates, e.g. 45 300 ms left shows "(45)".
			resendCodeButton.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
		}

	}

}
