/*
 * Screen for entering the Wi-Fi password. onCreate reads the connected SSID, the password type and
 * the last connection's SSID, password, type, length and loading flag from
 * device_info_sharedpreferences. It shows the SSID between two label strings and sets
 * passwordLength to 5 for type 1 or 8 otherwise. When the last SSID and type match the current
 * ones and the loading flag is true, it prefills the remembered password and enables the connect
 * button. The four listeners created at the end each receive this activity.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.utils.JustifyTextView;

/**
 * 输入密码界面
 *
 */
public class WifiPasswordInputActivity extends Activity {

	private TitleBar titleBar;

	private JustifyTextView wifiNameText;

	EditText passwordEdit;

	ImageView eyeImage;

	CheckBox rememberCheckBox;

	Button connectButton;

	/**
	 * Filled from connect_wifi_ssid in onCreate; when that key is absent it holds the
	 * not-connected string resource instead of an SSID.
	 */
	String connectedSsid = "";
	private String ssidCache = "";

	private int passwordTypeCache = -1;

	private String lastConnectSsid = "";

	private String lastConnectPassword = "";

	/**
	 * Set only from connect_wifi_password_is_loading and stays false when that key is absent,
	 * which blocks the prefill.
	 */
	private boolean passwordLoading;

	/**
	 * -1 means no stored type; both this field and passwordType start at -1.
	 */
	private int lastPasswordType = -1;

	private int lastPasswordLength = -1;

	/**
	 * Replaced in onCreate by connect_wifi_password_type, and stays -1 when that key is absent.
	 */
	int passwordType = -1;

	boolean passwordVisible = true; // 默认可见

	boolean passwordError = false;

	/**
	 * Overwritten in onCreate: 5 when passwordType is 1, and 8 for any other value, including -1.
	 */
	int passwordLength = 8; // 默认WPA为8位

	private char[] hexDigits = "0123456789abcdefABCDEF".toCharArray();

	/**
	 * 全角转半角
	 */
	public static String toHalfWidth(String input) {
		char[] c = input.toCharArray();
		// 12288 becomes a plain space (32), and each code from 65281 to 65374 is shifted down by
		// 65248, so 65313 becomes 65 ('A'). All other characters pass through unchanged, and a
		// null input throws.
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Both bounds are exclusive, so 65280 and 65375 themselves are left as they are.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);

	}

	/**
	 * Returns true only if every character is 0-9, a-f or A-F. The loop stops at the first other
	 * character, and an empty string gives true.
	 */
	public static boolean isHexString(String string) {
		boolean flag = true;
		char c;
		for (int i = 0; i < string.length(); i++) {
			c = string.charAt(i);
			if ((c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')
					|| (c >= '0' && c <= '9')) {
				continue;
			} else {
				flag = false;
				break;
			}
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_password_input);
		titleBar = (TitleBar) findViewById(R.id.wifi_password_input_title_bar);
		wifiNameText = (JustifyTextView) findViewById(R.id.wifi_password_input_wifi_name_text);
		passwordEdit = (EditText) findViewById(R.id.wifi_password_input_wifi_password_edit);
		eyeImage = (ImageView) findViewById(R.id.wifi_password_input_eye_img);
		rememberCheckBox = (CheckBox) findViewById(R.id.password_remember_mark);
		connectButton = (Button) findViewById(R.id.wifi_password_input_connect_btn);
		// Within onCreate, the button is enabled only by the prefill branch below.
		connectButton.setEnabled(false);
		// The edit box and then the eye image are raised within their parents' drawing order; the
		// eye image is raised last.
		passwordEdit.bringToFront();
		eyeImage.bringToFront();

		// The same key is read again below for the label, with the same not-connected default.
		connectedSsid = getSharedPreferences("device_info_sharedpreferences",
				Activity.MODE_PRIVATE).getString("connect_wifi_ssid",
				getString(R.string.toast_wifi_unconncet));

		// toHalfWidth runs on the whole label, prefix and suffix included, so full-width
		// characters in any part become half-width.
		wifiNameText
				.setText(toHalfWidth(getString(R.string.wifi_password_input_activity_wifiName_text1)
						+ getSharedPreferences("device_info_sharedpreferences",
								Activity.MODE_PRIVATE).getString(
								"connect_wifi_ssid",
								getString(R.string.toast_wifi_unconncet))
						+ getString(R.string.wifi_password_input_activity_wifiName_text2)));

		passwordType = getSharedPreferences("device_info_sharedpreferences",
				Activity.MODE_PRIVATE).getInt("connect_wifi_password_type",
				passwordType);
		if (passwordType == 1) {
			passwordLength = 5;
		} else {
			passwordLength = 8;
		}

		// Each last_* value is read only when its key exists; otherwise the field keeps its
		// initial value.
		if (getSharedPreferences("device_info_sharedpreferences",
				Activity.MODE_PRIVATE).contains("last_connect_wifi_ssid")) {
			lastConnectSsid = getSharedPreferences("device_info_sharedpreferences",
					Activity.MODE_PRIVATE).getString("last_connect_wifi_ssid",
					"");
		}

		if (getSharedPreferences("device_info_sharedpreferences",
				Activity.MODE_PRIVATE).contains("last_connect_wifi_password")) {
			lastConnectPassword = getSharedPreferences(
					"device_info_sharedpreferences", Activity.MODE_PRIVATE)
					.getString("last_connect_wifi_password", "");
		}

		if (getSharedPreferences("device_info_sharedpreferences",
				Activity.MODE_PRIVATE)
				.contains("last_connect_wifi_password_type")) {
			lastPasswordType = getSharedPreferences("device_info_sharedpreferences",
					Activity.MODE_PRIVATE).getInt(
					"last_connect_wifi_password_type", lastPasswordType);
		}

		if (getSharedPreferences("device_info_sharedpreferences",
				Activity.MODE_PRIVATE).contains(
				"last_connect_wifi_password_length")) {
			lastPasswordLength = getSharedPreferences(
					"device_info_sharedpreferences", Activity.MODE_PRIVATE).getInt(
					"last_connect_wifi_password_length", lastPasswordLength);
		}

		if (getSharedPreferences("device_info_sharedpreferences",
				Activity.MODE_PRIVATE)
				.contains("connect_wifi_password_is_loading")) {
			passwordLoading = getSharedPreferences("device_info_sharedpreferences",
					Activity.MODE_PRIVATE).getBoolean(
					"connect_wifi_password_is_loading", false);
		}

		// Prefill needs all three conditions. For example, a saved type 2 with a current type 1
		// leaves the form empty and the button disabled.
		if (lastConnectSsid.equals(connectedSsid) && passwordLoading
				&& (lastPasswordType == passwordType)) {
			rememberCheckBox.setChecked(true);
			passwordEdit.setText(lastConnectPassword);
			// Places the cursor after the last character of the filled password.
			passwordEdit.setSelection(lastConnectPassword.length());
			connectButton.setEnabled(true);
			// The background and text color change together with setEnabled, so the button looks
			// enabled.
			connectButton.setBackgroundResource(R.drawable.corners_un);
			connectButton.setTextColor(getResources().getColor(
					R.color.background_color));
		}

		// 设置标题栏回退
		titleBar.setLeftArrowListener(new PasswordInputBackClickListener(this));

		// 设置密码可见性切换
		eyeImage.setOnClickListener(new PasswordVisibilityToggleListener(this));

		// 设置密码编辑框监听器，实现连接按钮显示
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

		// 连接按钮点击响应
		connectButton
				.setOnClickListener(new PasswordConnectClickListener(this));
	}

}
