/*
 * Splash screen that, on creation, restores the cached fish kind list, reads the saved user and
 * consent flag, and sends a login request through HttpThread if a user is saved. Meanwhile a
 * background thread sleeps four seconds, then posts message 0 to MyHandler, which opens
 * MainActivity if app.user is set or LoginActivity otherwise. A login response with code "0000"
 * posts message 1, whose handler copies the server fields into the user and sets it as app.user.
 * The login must therefore finish within the four-second wait for the user to land on the main
 * screen.
 */
package com.dorridex.yhl.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorridex.net.http.HttpThread;
import com.dorridex.save.SPUtils;
import com.dorridex.utils.SystemUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.YHLConstants;
import com.dorridex.yhl.activity.user.LoginActivity;
import com.dorridex.yhl.bean.LoginBean;
import com.dorridex.yhl.model.YHLFishKind;
import com.dorridex.yhl.model.YHLUser;
import com.dorridex.yhl.net.RequestArgument;
import com.dorridex.yhl.net.RequestCommand;
import com.dorridex.yhl.net.Response;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogoActivity extends SuperActivity implements Runnable {
	/**
	 * The handler holds the activity through a WeakReference, so its pending message does not keep
	 * a finished activity alive.
	 */
	private final MyHandler handler = new MyHandler(this);
	
	/**
	 * The user read from preferences; it becomes app.user only in loginSuccess.
	 */
	private YHLUser user;
	private LoginBean loginBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		
		// loadData runs before initUI because initVer shows APPVER, which loadData sets.
		loadData();
		initUI();
		
		new Thread(this).start();
		
		checkIsCoolpad();
	}
    
	private void checkIsCoolpad() {
		String name = Build.MODEL;
		if (name != null && !name.isEmpty()) {
			// The Latin model name is matched case-insensitively; the Chinese name is matched as
			// written.
			if (name.toLowerCase().contains("coolpad") || name.contains("酷派")) {
				YHLApplication.isCoolpad = true;
			}
		}
	}
	
	private void loadData() {
		YHLApplication.APPVER = SystemUtils.getVersionName(this);
		
		String saveMessage = SPUtils.readString(this, YHLConstants.SAVE_NAME_FISH_KIND_LIST);
		// Each array element becomes a YHLFishKind appended to app.fishKindList; a parse failure
		// ends the loop but keeps the items already added.
		if (saveMessage != null && saveMessage.length() > 0) {
			try {
				JSONArray array = new JSONArray(saveMessage);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					app.fishKindList.add(new YHLFishKind(object));
				}
			} catch (Exception e) {
			}
		}
		
		String userMessage = SPUtils.readString(this, YHLConstants.SAVE_NAME_USER);
		if (!userMessage.isEmpty()) {
			user = new YHLUser(userMessage);
			sendLogin(user);
		}
		String agreeProtocol = SPUtils.readString(this, YHLConstants.SAVE_NAME_AGREE_PROTOCOL);
		// Any non-empty stored value counts as agreement.
		if (!agreeProtocol.isEmpty()) {
			app.isAgreeProtocol = true;
		}
	}
	
	private void sendLogin(YHLUser loginUser) {
		// The reply comes back through doResponse with command LOGIN.
		httpThread = new HttpThread(RequestCommand.LOGIN, "", RequestArgument.getLogin(loginUser), this, false);
	}
	
	@Override
	protected void initUI() {
		initVer();
	}
	
	private void initVer() {
		TextView tvVer = (TextView) findViewById(R.id.textViewVer);
		tvVer.setText(res.getString(R.string.app_name) + " V" + YHLApplication.APPVER);
	}

	@Override
	public void run() {
		try {
			// A fixed four-second splash; if the sleep is interrupted, message 0 is never sent.
			Thread.sleep(4 * 1000);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
    	}
	}
	
	private void showNextScreen() {
		if (app.user != null) {
			changeActivity(MainActivity.class);
		} else {
			changeActivity(LoginActivity.class);
		}
		finish();
	}
	
	/**
	 * Called only from handler message 1; it sets app.user, which showNextScreen checks afterward.
	 */
	private void loginSuccess() {
		app.user = user;
		app.user.no = loginBean.content.no;
		app.user.headerImgUrl = loginBean.content.headerImgUrl;
		app.user.regTime = loginBean.content.regTime;
		app.user.isAdminUser = loginBean.content.isAdminUser;
		app.user.isAdminSign = loginBean.content.isAdminSign;
		YHLUser.session = loginBean.session;
	}
	
	@Override
	public void doError(int code) {
		
	}

	@Override
	public void doError(String errorMsg) {
		
	}
	
	@Override
	public void doResponse(int command, String result) {
		super.doResponse(command, result);
		if (command == RequestCommand.LOGIN) {
			try {
				loginBean = Response.parseLogin(result);
				// Any code other than "0000" leaves app.user null, so the splash ends on
				// LoginActivity.
				if ("0000".equals(loginBean.code)) {
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				// A response that cannot be parsed is reported through errorHandler with code 101.
				errorHandler.sendEmptyMessage(101);
				return;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back quits the whole app instead of only closing the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitApp();
			return true;
		}
		return false;
	}
	
	private static class MyHandler extends Handler {
		private final WeakReference<LogoActivity> reference;

		private MyHandler(LogoActivity activity) {
			reference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LogoActivity activity = reference.get();
			switch (msg.what) {
				case 0: {
					activity.showNextScreen();
					break;
				}
				case 1: {
					if (activity != null) {
						activity.loginSuccess();
					}
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
}
