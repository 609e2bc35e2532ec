/*
 * Checks by SMS code that the user holds the phone passed in, then hands off to
 * Bjkyzh_BindPhoneActivity with type "1". onCreate reads the phone and session id from the intent
 * before initViews shows the phone and wires the buttons. The code returned by PhoneCodeRequest is
 * kept in verifyCode and compared locally with what the user types. Only a match opens the binding
 * screen with the session id. The back icon asks first through a warning dialog, while the back
 * layout and back button finish the screen at once.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.callback.Bjkyzh_RecoverPasswordCallBack;
import quatavo.kyzh.com.request.PhoneCodeRequest;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.SoftHideKeyBoardUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Bjkyzh_UnBindPhoneActivity extends Bjkyzh_BaseActivity {
	/**
	 * Holds this instance. It is set first in onCreate because each resource lookup passes it as
	 * the Context.
	 */
	Bjkyzh_UnBindPhoneActivity activity;
	ImageView titleBack;
	TextView titleText;
	RelativeLayout bindPhoneLayout;
	TextView phoneText;
	RelativeLayout passwordLayout;
	EditText passwordInput;
	Button backButton, verifyButton;
	RelativeLayout successLayout;
	Button closeButton, nextButton;
	TextView hintText;
	AlertDialog warningDialog;
	// 验证码
	private String verifyCode;
	// 输入的验证码
	private String inputCode;
	private RelativeLayout titleBackLayout;
	// 手机号
	private String phone;
	// 登录凭证
	private String sessionId;

	private void initViews() {
		titleBack = (ImageView) findViewById(CPResourceUtil.getId(activity, "title_back"));
		titleText = (TextView) findViewById(CPResourceUtil.getId(activity, "title_text"));
		bindPhoneLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_bindPhone"));
		phoneText = (TextView) findViewById(CPResourceUtil.getId(activity, "phone_text"));
		passwordLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_password"));
		passwordInput = (EditText) findViewById(CPResourceUtil.getId(activity, "password"));
		backButton = (Button) findViewById(CPResourceUtil.getId(activity, "btn_back"));
		verifyButton = (Button) findViewById(CPResourceUtil.getId(activity, "btn_jcbd"));
		nextButton = (Button) findViewById(CPResourceUtil.getId(activity, "btn_jcbd1"));
		successLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_jbcg"));
		closeButton = (Button) findViewById(CPResourceUtil.getId(activity, "btn_close"));
		hintText = (TextView) findViewById(CPResourceUtil.getId(activity, "textView"));
		titleBackLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_title_back"));
		titleBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWarningDialog();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText.setText("安全中心");
		// 显示手机号
		phoneText.setText(phone);

		// 获取验证码
		verifyButton.setOnClickListener(new View.OnClickListener() {
			// Each tap requests a new code. A success replaces verifyCode, so only the latest code
			// passes the check, and it switches the screen from the request button to the code
			// input and next button.
			@Override
			public void onClick(View v) {
				// 发送请求，获取验证码
				PhoneCodeRequest.sendPhoneCode(activity, phone, new Bjkyzh_RecoverPasswordCallBack() {

					@Override
					public void RecoverPasswordCodeSuccess(String code) {
						// Stored for the local comparison in nextButton's handler; this callback
						// is the only place it is set.
						verifyCode = code;
						// 显示下一步
						verifyButton.setVisibility(View.GONE);
						nextButton.setVisibility(View.VISIBLE);
						// 显示验证码输入框
						passwordLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void RecoverPasswordCodeError(String message) {
						ToastUtil.showShort(activity, message);
					}
				});
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed input is first checked for emptiness, then compared exactly with
				// verifyCode. For example, " 123456 " becomes "123456" and matches a stored
				// "123456".
				inputCode = passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(inputCode)) {
					ToastUtil.showShort(activity, "请填写验证码！");
				} else if (!verifyCode.equals(inputCode)) {
					ToastUtil.showShort(activity, "验证码错误！");
				} else {
					// 跳转绑定手机Activity
					Intent intent = new Intent(activity, Bjkyzh_BindPhoneActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("sessionid", sessionId);
					// Both paths to the binding screen pass type "1"; only this path also adds
					// sessionid.
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the binding screen with phone and type only, without going through the
				// code check.
				Intent intent = new Intent(activity, Bjkyzh_BindPhoneActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});

	}

	// 警告弹窗
	private void showWarningDialog() {
		// Confirming finishes this screen. "我再想想" only dismisses the dialog and keeps the user
		// here.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("警告");
		builder.setMessage("如果解绑手机号之后不绑定手机号,可能会造成账号无法登陆");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		warningDialog = builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(CPResourceUtil.getLayoutId(activity, "bjkyzh_unbindphone"));
		SoftHideKeyBoardUtil.assistActivity(this);
		Intent intent = getIntent();
		// phone and sessionId stay null if the extras are absent. initViews reads them, so it must
		// run after this block.
		if (intent != null) {
			phone = intent.getStringExtra("phone");
			sessionId = intent.getStringExtra("sessionid");
		}
		initViews();
	}
}
