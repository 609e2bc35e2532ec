/*
 * Shows either the user's existing real-name details or a form for submitting a name and ID
 * number. onCreate reads the session id, verification status and stored name and ID from the
 * intent. initViews then picks the layout by whether status equals "YES". A submit checks both
 * fields locally, including UtilBox.IDCardValidate, before VerifiedRequest sends them with the
 * session id. Success opens Bjkyzh_VerifiedSuccessActivity and finishes this screen, while an
 * error only toasts.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.callback.Bjkyzh_VerifiedCallBack;
import quatavo.kyzh.com.request.VerifiedRequest;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.SoftHideKeyBoardUtil;
import quatavo.kyzh.com.util.ToastUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;

public class Bjkyzh_VerifiedActivity extends Bjkyzh_BaseActivity {
	Bjkyzh_VerifiedActivity activity;
	/**
	 * Filled from the "name" and "idcard" extras and shown only in the verified layout.
	 */
	String name, idCard;

	private ImageView titleBack;
	private TextView titleText;
	private LinearLayout unverifiedLayout;
	private EditText nameInput, idCardInput;
	private Button submitButton;
	private TextView nameText, idCardText;
	private RelativeLayout verifiedLayout;
	private TextView closeButton;
	private RelativeLayout titleBackLayout;
	Intent intent;
	// 输入的名字
	private String inputName;
	// 输入的身份证号
	private String inputIdCard;
	// 登录凭证
	private String sessionId;
	// 认证状态
	private String status;

	private void initViews() {
		titleBack = (ImageView) findViewById(CPResourceUtil.getId(activity, "title_back"));
		titleText = (TextView) findViewById(CPResourceUtil.getId(activity, "title_text"));
		unverifiedLayout = (LinearLayout) findViewById(CPResourceUtil.getId(activity, "ly_wrz"));
		nameInput = (EditText) findViewById(CPResourceUtil.getId(activity, "phoneNumber"));
		idCardInput = (EditText) findViewById(CPResourceUtil.getId(activity, "phone_code"));
		submitButton = (Button) findViewById(CPResourceUtil.getId(activity, "btn_start"));
		nameText = (TextView) findViewById(CPResourceUtil.getId(activity, "textView2"));
		idCardText = (TextView) findViewById(CPResourceUtil.getId(activity, "textView3"));
		closeButton = (TextView) findViewById(CPResourceUtil.getId(activity, "btn_close"));
		verifiedLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_rzg"));
		titleBackLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_title_back"));
		titleBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// status must be non-null here, since equals is called on it. Any value other than exactly
		// "YES", including "yes", shows the form.
		if (status.equals("YES")) {
			verifiedLayout.setVisibility(View.VISIBLE);
			unverifiedLayout.setVisibility(View.GONE);
		} else {
			unverifiedLayout.setVisibility(View.VISIBLE);
			verifiedLayout.setVisibility(View.GONE);
		}
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nameText.setText(name);
		idCardText.setText(idCard);
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText.setText("实名认证");
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty name, then empty ID,
				// then validation. A ParseException from the validator gives the same toast as a
				// false result.
				inputName = nameInput.getText().toString().trim();
				inputIdCard = idCardInput.getText().toString().trim();
				if (TextUtils.isEmpty(inputName)) {
					ToastUtil.showShort(activity, "名字不能为空！");
					return;
				} else if (TextUtils.isEmpty(inputIdCard)) {
					ToastUtil.showShort(activity, "身份证号不能为空！");
					return;
				} else {
					try {
						if (!UtilBox.IDCardValidate(inputIdCard)) {
							ToastUtil.showShort(activity, "身份证号不合法！");
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
						ToastUtil.showShort(activity, "身份证号不合法！");
						return;
					}
				}
				// Reached only when every check passes; the sessionId from the intent goes along
				// with the name and ID.
				VerifiedRequest.verify(activity, sessionId, inputName, inputIdCard, new Bjkyzh_VerifiedCallBack() {

					@Override
					public void VerifiedSuccess(String result) {
						// 跳转认证成功界面
						Intent intent = new Intent(activity, Bjkyzh_VerifiedSuccessActivity.class);
						// Passes the values just submitted, not the ones from the intent, to the
						// success screen.
						intent.putExtra("user_name", inputName);
						intent.putExtra("id_card", inputIdCard);
						// With CLEAR_TOP, if a success screen already exists in the task, the
						// activities above it are closed. finish() then removes this form, so Back
						// does not return to it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}

					@Override
					public void VerifiedError(String message) {
						ToastUtil.showShort(activity, message);
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(CPResourceUtil.getLayoutId(activity, "bjkyzh_act_verified"));
		SoftHideKeyBoardUtil.assistActivity(this);

		intent = getIntent();
		if (intent != null) {
			sessionId = intent.getStringExtra("sessionid");
			// The status is read under "idCard", while the ID number itself uses "idcard"; the two
			// keys differ only in case.
			status = intent.getStringExtra("idCard");
			name = intent.getStringExtra("name");
			idCard = intent.getStringExtra("idcard");
		}
		// Must follow the read of the extras, because initViews compares status and shows name and
		// idCard.
		initViews();
	}
}
