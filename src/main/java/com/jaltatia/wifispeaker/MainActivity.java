/*
 * Runs the main control screen for a speaker reached over Wi-Fi: it binds views, attaches
 * listeners, and sends numbered request messages to UpdateThread.handler, while TddpClient passes
 * command replies to onReply and scan results to onScanReply. Known speakers live in devices,
 * which is loaded from and saved to DeviceCache; the active one is currentDevice, and
 * selectedIndex points into the list, or is -1 when unknown. Two TimeOutRunnable tasks catch
 * silence: updateTimeoutTask is posted after a refresh request and removed by replies, and
 * heartbeatTimeoutTask is re-armed with each signal-level poll (message 21). onCreate, onNewIntent
 * and onResume choose between direct mode (phone joined to the speaker's own network) and
 * networked mode, and start a DeviceScanThread when the list must be rebuilt. onPause and onStop
 * cancel the pending timeouts and polls.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltatia.tddp.TPDevice;
import com.jaltatia.tddp.TddpClient;
import com.jaltatia.tddp.TddpReplyListener;
import com.jaltatia.tddp.TddpScanListener;
import com.jaltatia.wifi.helper.WifiInfoHelper;
import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.utils.DeviceScanThread;
import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;
import com.jaltatia.wifispeaker.utils.ProgressDialogManager;
import com.jaltatia.wifispeaker.utils.SlidingMenu;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity implements TddpReplyListener,
		TddpScanListener {

	static String TAG = "MainActivity";
	private ListView drawerList;
	DeviceListAdapter deviceAdapter;
	SlidingMenu slidingMenu;
	ImageView muteButton;
	private ImageView powerButton;
	ImageView volumeUpBg;
	ImageView volumeDownBg;
	private ImageView soundEffectButton;
	private TitleBar titleBar;
	SeekBar seekBar;

	private RelativeLayout volumeUpLayout;
	private RelativeLayout volumeDownLayout;

	ImageView inputWifiImage;
	ImageView inputBluetoothImage;
	ImageView inputAuxImage;
	private ImageView signalImage;

	private ImageView signalLeftImage;
	private TextView batteryText;
	private TextView batteryTextRight;
	private RelativeLayout batteryLayout;
	private RelativeLayout batteryRightLayout;
	RelativeLayout drawerAboutLayout;
	RelativeLayout drawerAddLayout;
	RelativeLayout drawerUpdateLayout;

	private WifiInfoHelper wifiInfoHelper;
	SharedPreferences preferences;
	/**
	 * Raw list whose entries are cast to TPDevice on every read; it is replaced by
	 * DeviceCache.load() in onCreate, onNewIntent and onResume, and written back with
	 * DeviceCache.save after names change.
	 */
	List devices;
	PowerDialog powerDialog;
	ProgressDialogManager progressDialog;
	DeviceScanThread scanThread;
	Intent launchIntent;
	WifiStateReceiver wifiStateReceiver;
	IntentFilter intentFilter;
	ConnectErrorDialog tipDialog;
	ConnectErrorDialog alertDialog;

	/**
	 * Message codes for the activity's own handler; onScanReply sends MSG_SCAN_REPLY once per scan
	 * result.
	 */
	static final int MSG_SCAN_REPLY = 315;

	static final int MSG_SCAN_DONE = 316;
	static final int MSG_SCAN_INTERRUPTED = 333;

	private final int MSG_NAME_CHANGED = 317;
	static final int MSG_START_SUCCESS = 318;
	static final int MSG_START_FAILED = 319;
	static final int MSG_DEVICE_OFFLINE = 666;

	private final String KEY_DEVICE_MAC = "current_device_mac";
	private final String KEY_DEVICE_IP = "current_device_ip";
	private final String KEY_DIRECT_CONNECT = "current_device_direct_connect";
	private final String KEY_SOUND_TREBLE = "current_device_SoundTreble";
	private final String KEY_SOUND_BASS = "current_device_SoundBass";
	private final String KEY_EQ_MODE = "current_device_eq_mode";
	private final String KEY_DEVICE = "current_device";
	private final String KEY_DEVICE_NAME = "current_device_name";
	private final String KEY_AUTO_OFF_TIME = "current_device_auto_off_time";
	private final String KEY_DEVICE_SN = "current_device_sn";
	private final String KEY_DEVICE_VER = "current_device_ver";

	private final String unreachableMessage = "手机无法连接到音箱";

	/**
	 * Passed to every DeviceScanThread this activity creates.
	 */
	private final int scanRetries = 10;
	private final int defaultMode = 0;
	/**
	 * selectedIndex is the position of currentDevice in devices, or -1 when it could not be
	 * matched; onReply only writes a name back into the list when it is not -1.
	 */
	int pendingIndex;
	int selectedIndex = 0;
	/**
	 * fromScan and fromConnectActivity stop onResume from arming the "network changed" timeout;
	 * needUpdate decides whether onResume calls updateViews.
	 */
	boolean fromScan = false;
	boolean needUpdate = true;
	boolean fromConnectActivity = false;
	/**
	 * True when the phone is joined to the speaker's own access point; it hides the signal icons
	 * and skips signal polling.
	 */
	boolean directConnect = false;

	Handler handler;

	TPDevice currentDevice = null;

	/**
	 * Seventeen volume levels from 0 to 100, about 6.25 apart; toVolumeStep rounds a raw volume
	 * onto this table and stepIndexOf turns a table value into its position.
	 */
	public int volumeSteps[] = { 0, 6, 12, 18, 25, 31, 37, 43, 50, 56, 62, 68,
			75, 81, 87, 93, 100 };

	/**
	 * SSID seen when last checked; onResume compares the current SSID with it to detect a network
	 * change.
	 */
	private String lastSsid = null;

	/**
	 * The device list, both timeout tasks and the handler are created here, before onCreate, so
	 * every later lifecycle call can post or remove the tasks without a null check.
	 */
	public MainActivity() {
		devices = DeviceCache.load();
		updateTimeoutTask = new TimeOutRunnable(this, false, this.unreachableMessage);
		heartbeatTimeoutTask = new TimeOutRunnable(
				this, false, this.unreachableMessage);
		handler = new MainMessageHandler(this);
	}

	TimeOutRunnable updateTimeoutTask;
	TimeOutRunnable heartbeatTimeoutTask;

	/**
	 * Removes the first and last character when the SSID starts with a double quote, e.g.
	 * "\"Home\"" becomes Home; a null SSID becomes "not found", so callers can use string methods
	 * on the result without checking.
	 */
	public static String stripQuotes(String ssid) {
		if (ssid != null) {
			if (ssid.startsWith("\"")) {
				ssid = ssid.substring(1, ssid.length() - 1);
			}
		} else {
			ssid = "not found";
		}
		return ssid;
	}

	/**
	 * Queues message 6 with the new volume stored under "speaker_vol"; the spinner is dismissed
	 * before sending, so no progress is shown for a volume change.
	 */
	void sendVolume(int volume) {
		Message msg = UpdateThread.handler.obtainMessage(6);
		Bundle b = new Bundle();
		b.putInt("speaker_vol", volume);
		msg.setData(b);
		progressDialog.dismissProgress();
		UpdateThread.handler.sendMessage(msg);
	}

	/**
	 * Replaces any visible spinner with the setting spinner after queuing message 9; a later reply
	 * in onReply dismisses it.
	 */
	void sendSettingRequest(boolean durationEnable) {
		this.progressDialog.dismissProgress();
		UpdateThread.handler
				.sendMessage(UpdateThread.handler.obtainMessage(9));
		this.progressDialog
				.showProgress(R.string.progress_dialog_tip_setting);
	}

	/**
	 * Returns true when the current SSID, with quotes stripped, begins with the speaker's SSID
	 * prefix, which means the phone is on the speaker's own network; onResume uses this to switch
	 * into direct mode.
	 */
	private boolean isSpeakerSsid(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssid = wifiInfo.getSSID();
		ssid = MainActivity.stripQuotes(ssid);
		LogUtil.error(TAG, "ssid=" + ssid);
		if (ssid.startsWith("TP-LINK_MUSIC_")) {
			return true;
		} else {
			LogUtil.error(TAG, "ssid非直连");
			return false;
		}
	}

	/**
	 * Makes sure ConnectingService.messageThread is a live UpdateThread, then asks for a full
	 * refresh with message 5 and arms updateTimeoutTask for 15 s; reply case 8 in onReply cancels
	 * that timeout.
	 */
	final void updateViews() {
		LogUtil.error(TAG, "updateViews");
		if (ConnectingService.messageThread == null
				|| !ConnectingService.messageThread.isAlive()) {
			// currentDevice must be non-null here, because the new thread is pointed at its mac
			// and ip; a thread that is already running keeps the device it was given earlier.
			ConnectingService.messageThread = new UpdateThread(this);
			ConnectingService.messageThread.start();
			UpdateThread.setCurrentDevice(currentDevice.mac, currentDevice.ip);
		}
		progressDialog.dismissProgress();
		UpdateThread.handler
				.sendMessage(UpdateThread.handler.obtainMessage(5));
		UpdateThread.handler.postDelayed(updateTimeoutTask, 15000);
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Only 0 (Wi-Fi) and 1 (Bluetooth) are tested explicitly; any other value, including
	 * unexpected ones, highlights the aux image, so exactly one source always looks chosen.
	 */
	final void setInputSource(int inputSource) {
		if (inputSource == 0) {
			inputWifiImage
					.setImageResource(R.drawable.main_input_src_wifi_choosed);
			inputBluetoothImage.setImageResource(R.drawable.main_input_src_bt);
			inputAuxImage.setImageResource(R.drawable.main_input_src_aux);
		} else if (inputSource == 1) {
			inputWifiImage.setImageResource(R.drawable.main_input_src_wifi);
			inputBluetoothImage
					.setImageResource(R.drawable.main_input_src_bt_choosed);
			inputAuxImage.setImageResource(R.drawable.main_input_src_aux);
		} else {
			inputWifiImage.setImageResource(R.drawable.main_input_src_wifi);
			inputBluetoothImage.setImageResource(R.drawable.main_input_src_bt);
			inputAuxImage
					.setImageResource(R.drawable.main_input_src_aux_choosed);
		}
	}

	// Rounds a volume up to the next entry of volumeSteps.
	final int toVolumeStep(int curVol) {
		// Stays -1 when no interval matches, for example for a negative volume; with curVol 20 the
		// loop stops at k=3, since 20 > 18 and 20 <= 25, and returns 25.
		int step = -1;
		for (int k = 0; k < volumeSteps.length; k++) {
			if (k >= volumeSteps.length) {
				step = volumeSteps[volumeSteps.length - 1];
				break;
			}
			// Zero is handled separately because the intervals are open at the bottom, so none of
			// them contains 0.
			if (curVol == 0) {
				step = 0;
				break;
			}
			if ((curVol > volumeSteps[k]) && (curVol <= volumeSteps[k + 1])) {
				step = volumeSteps[k + 1];
				break;
			}
		}
		return step;
	}

	/**
	 * Each listener receives this activity and works on the fields set by bindViews, so this must
	 * run after bindViews.
	 */
	private void setListeners() {
		titleBar.getDrawer().setOnClickListener(new MainControlClickListener(this));
		titleBar.setRightTextListener(new SpeakerSettingClickListener(this));
		seekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
		volumeDownLayout.setOnTouchListener(new VolumeDownTouchListener(this));
		volumeUpLayout.setOnTouchListener(new VolumeUpTouchListener(this));
		muteButton.setOnClickListener(new MuteClickListener(this));
		powerButton.setOnClickListener(new PowerDialogClickListener(this));
		soundEffectButton.setOnClickListener(new MainSoundEffectClickListener(this));
		inputWifiImage.setClickable(true);
		inputWifiImage.setOnTouchListener(new MainWifiInputTouchListener(this));
		inputBluetoothImage.setClickable(true);
		inputBluetoothImage.setOnTouchListener(new MainBluetoothInputTouchListener(this));
		inputAuxImage.setClickable(true);
		inputAuxImage.setOnTouchListener(new MainAuxInputTouchListener(this));
		drawerAboutLayout.setOnTouchListener(new MainHelpTouchListener(this));
		drawerAddLayout.setOnTouchListener(new MainSpeakerSearchTouchListener(this));
		drawerUpdateLayout.setOnTouchListener(new MainVerInfoTouchListener(this));
	}

	/**
	 * Matches exact table values only: 25 gives 4, while 20 gives -1, so callers pass a value
	 * already rounded by toVolumeStep.
	 */
	final int stepIndexOf(int vol) {
		int index = -1;
		for (int k = 0; k < volumeSteps.length; k++) {
			if (vol == volumeSteps[k]) {
				index = k;
				break;
			}
		}
		return index;
	}

	/**
	 * Must run after setContentView, since findViewById looks up views in the inflated
	 * layout_main.
	 */
	private void bindViews() {
		titleBar = ((TitleBar) findViewById(R.id.main_title_bar));
		this.slidingMenu = ((SlidingMenu) findViewById(R.id.container));
		this.drawerList = ((ListView) findViewById(R.id.main_drawer_list));
		this.muteButton = ((ImageView) findViewById(R.id.main_mute));
		this.powerButton = ((ImageView) findViewById(R.id.main_power));
		this.seekBar = ((SeekBar) findViewById(R.id.main_seekbar));
		this.volumeUpLayout = ((RelativeLayout) findViewById(R.id.main_volume_up));
		this.volumeDownLayout = ((RelativeLayout) findViewById(R.id.main_volume_down));
		this.volumeUpBg = ((ImageView) findViewById(R.id.main_volume_up_bg));
		this.volumeDownBg = ((ImageView) findViewById(R.id.main_volume_down_bg));
		this.soundEffectButton = ((ImageView) findViewById(R.id.main_sound_effect));

		this.inputWifiImage = ((ImageView) findViewById(R.id.main_input_src_wifi));
		this.inputBluetoothImage = ((ImageView) findViewById(R.id.main_input_src_bluetooth));
		this.inputAuxImage = ((ImageView) findViewById(R.id.main_input_src_aux));
		this.batteryText = ((TextView) findViewById(R.id.main_battery_text));
		this.batteryLayout = ((RelativeLayout) findViewById(R.id.main_battery));
		this.signalImage = ((ImageView) findViewById(R.id.main_signal));
		this.drawerAboutLayout = ((RelativeLayout) findViewById(R.id.main_drawer_about));
		this.drawerAddLayout = ((RelativeLayout) findViewById(R.id.main_drawer_add));
		this.drawerUpdateLayout = ((RelativeLayout) findViewById(R.id.main_drawer_update));
		this.batteryRightLayout = ((RelativeLayout) findViewById(R.id.main_battery_right));
		this.signalLeftImage = ((ImageView) findViewById(R.id.main_signal_left));
		this.batteryTextRight = ((TextView) findViewById(R.id.main_battery_text_right));
	}

	/**
	 * Dispatches on cmd; type only changes what is logged. Most handled cases cancel
	 * updateTimeoutTask and dismiss the spinner, so a reply to any request counts as proof that
	 * the speaker is reachable.
	 */
	@Override
	public void onReply(int type, int cmd, int errorCode,
			int expectedAckNum, Object[] replies) {
		if (type == 3)
			LogUtil.info(TAG, "this is a notify message");
		else if (type == 2) {
			LogUtil.info(TAG, "this is a reply message");
		}
		// The listed codes fall through to default and are ignored here; their grouping only
		// documents that they are known.
		switch (cmd) {
		case 18:
		case 19:
		case 20:
		case 21:
		case 27:
		case 28:
		default:
			break;
		// A full device snapshot: it replaces currentDevice, refreshes title, list entry, volume,
		// mute, input and the battery and signal layout, then starts the follow-up requests.
		case 8:
			if ((replies == null) || (replies.length != 1) || (replies[0] == null)
					|| (!(replies[0] instanceof TPDevice))) {
				break;
			}
			LogUtil.error(TAG, "receive TPDevice:" + replies[0].toString());
			UpdateThread.handler.removeCallbacks(updateTimeoutTask);

			this.currentDevice = ((TPDevice) replies[0]);

			LogUtil.error("get All", "eq_mode="+currentDevice.soundMode);

			this.titleBar.getTitle().setText(this.currentDevice.name);
			((TextView) findViewById(R.id.main_drawer_title))
					.setText(R.string.str_scan_device_list_item_text);
			// When selectedIndex is -1, for example right after a scan reply, the cached list is
			// left untouched and only the title changes.
			if (this.selectedIndex != -1) {
				((TPDevice) this.devices.get(this.selectedIndex)).name = this.currentDevice.name;
				DeviceCache.save(this.devices);
				this.deviceAdapter.notifyDataSetChanged();
			}
			this.seekBar.setProgress(this.currentDevice.volume);
			if (this.currentDevice.volumeSilent == 1) {
				this.muteButton.setImageResource(R.drawable.main_btn_mute);
			} else {
				this.muteButton.setImageResource(R.drawable.main_btn_unmute);
			}
			setInputSource(this.currentDevice.inputChannel);

			// A batteryPower of -1 means no battery reading. Direct mode then hides battery and
			// signal; networked mode shows only the right-hand signal icon. With a reading, direct
			// mode shows the left battery, and networked mode shows the right battery with the
			// left signal icon.
			if (this.currentDevice.batteryPower == -1) {
				if (this.directConnect) {
					this.batteryLayout.setVisibility(View.INVISIBLE);
					this.batteryRightLayout.setVisibility(View.INVISIBLE);
					this.signalImage.setVisibility(View.INVISIBLE);
					this.signalLeftImage.setVisibility(View.INVISIBLE);
				} else {
					this.batteryLayout.setVisibility(View.INVISIBLE);
					this.batteryRightLayout.setVisibility(View.INVISIBLE);

					this.signalImage.setVisibility(View.VISIBLE);
					this.signalLeftImage.setVisibility(View.INVISIBLE);
				}
			} else if (this.directConnect) {
				this.signalImage.setVisibility(View.INVISIBLE);
				this.signalLeftImage.setVisibility(View.INVISIBLE);

				this.batteryLayout.setVisibility(View.VISIBLE);
				this.batteryRightLayout.setVisibility(View.INVISIBLE);

				this.batteryText.setText(String
						.valueOf(currentDevice.batteryPower) + "%");
			} else {
				this.batteryLayout.setVisibility(View.INVISIBLE);
				this.batteryRightLayout.setVisibility(View.VISIBLE);
				this.signalImage.setVisibility(View.INVISIBLE);
				this.signalLeftImage.setVisibility(View.VISIBLE);
				this.batteryTextRight.setText(String
						.valueOf(currentDevice.batteryPower) + "%");
			}

			this.progressDialog.dismissProgress();
			// Signal polling runs only in networked mode, because direct mode hides the signal
			// icons; the 60 s heartbeat timeout fires if no level reply arrives in time.
			if (!this.directConnect) {
				UpdateThread.handler
						.sendMessage(UpdateThread.handler.obtainMessage(21));
				UpdateThread.handler.postDelayed(this.heartbeatTimeoutTask,
						60000L);
			}

			// Message 3 is sent in both modes once the snapshot has been applied.
			UpdateThread.handler
					.sendMessage(UpdateThread.handler.obtainMessage(3));
			break;
		// Volume reply: the stored volume is replaced only when its rounded step differs from the
		// reported value. With a stored 20, a report of 25 keeps 20 (20 rounds to 25), while a
		// report of 31 replaces it. A parse failure is logged and still cancels the timeout.
		case 17:
			if ((replies != null) && (replies.length == 1)
					&& (replies[0] != null) && (replies[0] instanceof String)) {
				try {
					int volume = Integer.parseInt((String) replies[0]);
					this.seekBar.setProgress(this.currentDevice.volume);
					LogUtil.info(TAG,
							"receive volume:" + replies[0].toString());
					UpdateThread.handler.removeCallbacks(updateTimeoutTask);
					if (toVolumeStep(this.currentDevice.volume) != volume) {
						this.currentDevice.volume = volume;
						this.seekBar.setProgress(this.currentDevice.volume);
					}
				} catch (Exception e) {
					LogUtil.error(TAG,
							"parse volume:" + replies[0].toString()
									+ " error!");
					UpdateThread.handler.removeCallbacks(updateTimeoutTask);
				}
			}
			this.progressDialog.dismissProgress();
			break;
		// Mute reply: any positive value shows the muted icon, and zero or negative shows unmuted;
		// the value is stored in currentDevice.volumeSilent.
		case 16:
				if ((replies != null) && (replies.length == 1)
						&& (replies[0] != null) && (replies[0] instanceof String)) {
					try {
						int volume = Integer.parseInt((String) replies[0]);
						this.currentDevice.volumeSilent = volume;
						Log.d(TAG, "receive volume silent status:"
								+ replies[0].toString());
						UpdateThread.handler.removeCallbacks(updateTimeoutTask);
						if (this.currentDevice.volumeSilent > 0)
							this.muteButton
									.setImageResource(R.drawable.main_btn_mute);
						else {
							this.muteButton
									.setImageResource(R.drawable.main_btn_unmute);
						}
					} catch (Exception e) {
						Log.e(TAG, "parse volume silent status:"
								+ replies[0].toString() + " error!");
						UpdateThread.handler.removeCallbacks(updateTimeoutTask);
					}
				}
				this.progressDialog.dismissProgress();
				break;
		// Set-input acknowledgement; it is handled the same way as the get-input reply in case 14.
		case 29:
			LogUtil.error(TAG, "receive CMD_SET_INPUT_CHANNEL:");
			UpdateThread.handler.removeCallbacks(this.updateTimeoutTask);
			if ((replies != null) && (replies.length == 1)
					&& (replies[0] != null)) {
				setInputSource(Integer.parseInt((String) replies[0]));
				this.currentDevice.inputChannel = Integer
						.parseInt((String) replies[0]);
			}
			this.progressDialog.dismissProgress();
			break;
		// Only replies[0] is read, and it must parse as an integer; a parse failure is logged and
		// leaves the battery text unchanged.
		case 15:
			if (replies != null) {
				UpdateThread.handler.removeCallbacks(updateTimeoutTask);
				try {
					LogUtil.info(TAG,
							"receive battery power:" + replies[0].toString());
					// -1 hides both battery layouts and keeps the previous batteryPower. Both
					// texts are set so whichever layout is visible shows the new value.
					if (Integer.parseInt((String) replies[0]) == -1) {
						this.batteryLayout.setVisibility(View.INVISIBLE);
						this.batteryRightLayout.setVisibility(View.INVISIBLE);
					} else {
						this.currentDevice.batteryPower = Integer
								.parseInt((String) replies[0]);
						this.batteryText.setText(String
								.valueOf(this.currentDevice.batteryPower)
								+ "%");
						this.batteryTextRight.setText(String
								.valueOf(this.currentDevice.batteryPower)
								+ "%");
					}
				} catch (Exception e) {
					LogUtil.error(
							TAG,
							new StringBuilder("parse battery power:")
									.append(replies)
									.append(" error!").toString());
				}
			}
			this.progressDialog.dismissProgress();
			break;
		// Name reply: a malformed reply leaves name null, and that null is still written to the
		// title, the drawer title, the list entry, currentDevice and the cache.
		case 13:
			String name = null;
			if ((replies != null) && (replies.length == 1)
					&& (replies[0] != null) && (replies[0] instanceof String)) {
				name = (String) replies[0];
			}
			LogUtil.info(TAG, "receive name:" + replies);
			this.progressDialog.dismissProgress();
			this.titleBar.getTitle().setText(name);
			((TextView) findViewById(R.id.main_drawer_title)).setText(name);
			if (this.selectedIndex != -1) {
				((TPDevice) this.devices.get(this.selectedIndex)).name = name;
			}
			this.currentDevice.name = name;
			DeviceCache.save(this.devices);
			this.deviceAdapter.notifyDataSetChanged();
			break;
		// Stores the EQ mode only; this case neither cancels the timeout nor dismisses the
		// spinner.
		case 22:
			LogUtil.error(TAG,
					"receive CMD_GET_SOUND_TREBLE_ALTO_BASS message!");
			if (replies == null || replies.length != 1)
				break;
			int eq = Integer.valueOf(replies[0].toString());
			this.currentDevice.soundMode = eq;
			break;
		// Expects three values, ordered treble, middle, bass; only indices 0 and 2 are stored, and
		// the middle value is ignored.
		case 24:
			LogUtil.error(TAG,
					"receive CMD_GET_SOUND_TREBLE_ALTO_BASS message!");
			if (replies != null && replies.length == 3) {
				LogUtil.error(TAG, "Treble=" + Integer.valueOf(replies[0].toString()));
				LogUtil.error(TAG, "Bass=" + Integer.valueOf(replies[2].toString()));
				this.currentDevice.soundTrebleAltoBass[0] = Integer.valueOf(replies[0].toString());
				this.currentDevice.soundTrebleAltoBass[2] = Integer.valueOf(replies[2].toString());
			}
			break;
		// Signal-level reply, used as a heartbeat: it cancels the pending heartbeat timeout, sets
		// both signal icons, and schedules the next poll in 15 s and a new timeout in 60 s, so the
		// timeout fires only after replies stop.
		case 26:
			LogUtil.error(TAG, "receive CMD_GET_STA_CONNECTED_WIFI_LEVEL");
			if (replies != null && replies[0] != null) {
				LogUtil.error(TAG, "receive CMD_GET_STA_CONNECTED_WIFI_LEVEL:"
						+ replies[0].toString());

				UpdateThread.handler.removeCallbacks(heartbeatTimeoutTask);
				// Buckets: <= -100 gives one bar, -99..-89 two, -88..-77 three, -76..-67 four, and
				// > -67 five; for example -80 falls in the third bucket.
				if (Integer.valueOf(String.valueOf(replies[0])) <= -100) {
					this.signalImage.setImageResource(R.drawable.main_singal_1);
					this.signalLeftImage.setImageResource(R.drawable.main_singal_1);
				}
				if (Integer.valueOf(String.valueOf(replies[0])) <= -89
						&& Integer.valueOf(String.valueOf(replies[0])) > -100) {
					this.signalImage.setImageResource(R.drawable.main_singal_2);
					this.signalLeftImage.setImageResource(R.drawable.main_singal_2);
				}
				if (Integer.valueOf(String.valueOf(replies[0])) <= -77
						&& Integer.valueOf(String.valueOf(replies[0])) > -89) {
					this.signalImage.setImageResource(R.drawable.main_singal_3);
					this.signalLeftImage.setImageResource(R.drawable.main_singal_3);
				}
				if (Integer.valueOf(String.valueOf(replies[0])) <= -67
						&& Integer.valueOf(String.valueOf(replies[0])) > -77) {
					this.signalImage.setImageResource(R.drawable.main_singal_4);
					this.signalLeftImage.setImageResource(R.drawable.main_singal_4);
				}
				if (Integer.valueOf(String.valueOf(replies[0])) > -67) {
					this.signalImage.setImageResource(R.drawable.main_singal_5);
					this.signalLeftImage.setImageResource(R.drawable.main_singal_5);
				}

				UpdateThread.handler.sendMessageDelayed(
						UpdateThread.handler.obtainMessage(21), 15000L);
				UpdateThread.handler.postDelayed(heartbeatTimeoutTask, 60000L);
			} else {
				LogUtil.error(TAG, "receive CMD_GET_STA_CONNECTED_WIFI_LEVEL: Null");
				UpdateThread.handler.sendMessageDelayed(
						UpdateThread.handler.obtainMessage(21), 15000L);
			}
			break;
		// Auto power-off time is stored as an integer parsed from replies[0].
		case 25:
			LogUtil.error(TAG, "receive CMD_GET_AUTO_POWER_OFF_TIME:" + Arrays.toString(replies));
			UpdateThread.handler.removeCallbacks(updateTimeoutTask);
			if ((replies != null) && (replies[0] != null))
				this.currentDevice.autoPowerOffTime = Integer
						.parseInt((String) replies[0]);
			this.progressDialog.dismissProgress();
			break;
		// Acknowledgements for set commands carry no data to show; they only cancel the timeout
		// and dismiss the spinner.
		case 31:
			LogUtil.error(TAG, "receive CMD_SET_VOLUME:");
			UpdateThread.handler.removeCallbacks(updateTimeoutTask);
			this.progressDialog.dismissProgress();
			break;
		case 30:
			LogUtil.error(TAG, "receive CMD_SET_VOLUME_SILENT_STATUS");
			UpdateThread.handler.removeCallbacks(updateTimeoutTask);
			this.progressDialog.dismissProgress();

			break;
		case 14:
			LogUtil.error(TAG, "receive CMD_GET_INPUT_CHANNEL:"
					+ Arrays.toString(replies));
			UpdateThread.handler.removeCallbacks(this.updateTimeoutTask);
			if ((replies != null) && (replies.length == 1)
					&& (replies[0] != null)) {
				setInputSource(Integer.parseInt((String) replies[0]));
				this.currentDevice.inputChannel = Integer
						.parseInt((String) replies[0]);
			}
			this.progressDialog.dismissProgress();
			break;
		// Handled like the set acknowledgements above.
		case 32:
			UpdateThread.handler.removeCallbacks(updateTimeoutTask);
			this.progressDialog.dismissProgress();
		}

	}

	/**
	 * Merges scan results into devices by mac address: entries whose mac is already present are
	 * skipped, and new ones are appended. When the list is empty, only the first scanned device is
	 * added and the rest are ignored.
	 */
	@Override
	public void onScanReply(List devicesList) {
		boolean update = false;
		if (this.devices.size() == 0) {
			this.devices.add(devicesList.get(0));
		} else {
			for (int i = 0; i < devicesList.size(); ++i) {
				update = true;

				for (int j = 0; j < devices.size(); ++j) {
					if (((TPDevice) devices.get(j)).mac
							.equals(((TPDevice) devicesList.get(i)).mac)) {
						update = false;
					}
				}

				if (update) {
					LogUtil.error("onScanDeviceChanged add", "devicesList.get(j).IP="
							+ ((TPDevice) devicesList.get(i)).ip);
					this.devices.add(devicesList.get(i));
				}
			}
		}
		// The list may have been reordered or grown, so the old index is no longer trusted.
		selectedIndex = -1;

		handler.sendMessage(handler.obtainMessage(MSG_SCAN_REPLY));
		if (directConnect) {
			// In direct mode the cache was cleared before scanning, so entry 0 is the first
			// scanned device; it is always addressed at the fixed address below.
			currentDevice = (TPDevice) devices.get(0);
			currentDevice.ip = "192.168.100.1";
			slidingMenu.applyMenuState(false);
			fromScan = false;
			deviceAdapter.notifyDataSetChanged();
			UpdateThread.setCurrentDevice(((TPDevice) devices.get(0)).mac,
					((TPDevice) devices.get(0)).ip);
			LogUtil.error(TAG, "SCAN_FINISHED mMac=" + UpdateThread.currentMac);
			LogUtil.error(TAG, "SCAN_FINISHED mIp=" + UpdateThread.currentIp);
			// The SSID, IP and mac of the chosen device are persisted under the current_sta_*
			// keys, the same keys that onNewIntent writes.
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("current_sta_wifi_ssid",
					stripQuotes(wifiInfoHelper.getSsid()));
			edit.putString("current_sta_device_ip",
					UpdateThread.currentIp);
			edit.putString(
					"current_sta_device_mac",
					UpdateThread.currentMac);
			edit.commit();
			LogUtil.error("onScanDeviceChanged", "直连开始updateViews");
			updateViews();
		} else {
			// In networked mode, a refresh starts only when a scanned device has the IP that
			// UpdateThread already targets; updateViews runs once for each such match.
			for (int i = 0; i < devicesList.size(); ++i) {
				if (!((TPDevice)devicesList.get(i)).ip.equals(UpdateThread.currentIp)) continue;
				LogUtil.error("onScanDeviceChanged", "from connecting updateViews or refresh");
				updateViews();

			}
		}
	}

	// Goes to the home screen instead of finishing the activity.
	@Override
	public void onBackPressed() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(homeIntent);
	}

	/**
	 * Order matters: the layout is inflated before views are bound, and views are bound before
	 * listeners are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		bindViews();
		setListeners();
		// The timeout tasks are built in the constructor, so they exist before any handler call.
		// isConfig is cleared on both before first use.
		this.updateTimeoutTask.isConfig = false;
		this.heartbeatTimeoutTask.isConfig = false;
		progressDialog = new ProgressDialogManager(this);
		devices = DeviceCache.load();
		// Makes this activity the receiver of TddpClient replies and scan results; onResume sets
		// this again after the activity returns.
		TddpClient.setOnReceivedTddpReplyListener(this);
		TddpClient.setOnReceivedTddpScanReplyListener(this);
		this.wifiInfoHelper = new WifiInfoHelper(this);
		preferences = getSharedPreferences("tplink_wifispeaker", MODE_PRIVATE);
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Records the SSID at launch so that onResume treats only a later change as a network
		// switch.
		this.lastSsid = stripQuotes(wifiInfo.getSSID());
		tipDialog = new ConnectErrorDialog(MainActivity.this, this, R.style.Dialog);
		alertDialog = new ConnectErrorDialog(MainActivity.this, this, R.style.Dialog);
		progressDialog.showProgress(R.string.progress_dialog_tip_setting);

		launchIntent = getIntent();
		this.directConnect = launchIntent.getBooleanExtra("directConn", false);

		// Direct mode starts from an empty cache and scans only when Wi-Fi is connected; without
		// Wi-Fi the list stays empty and the spinner stays up.
		if (directConnect) {
			slidingMenu.openMenu();
			DeviceCache.clear();
			devices = DeviceCache.load();
			if (NetworkUtils.isWifiConnected(MainActivity.this)) {
				this.scanThread = new DeviceScanThread(this.handler,
						this.scanRetries);
				scanThread.start();
				progressDialog.showProgress(R.string.progress_dialog_tip_setting);
			}
			this.selectedIndex = 0;
			LogUtil.error(TAG, "mDirectConn true 直连");
			this.signalImage.setVisibility(View.INVISIBLE);
		} else {
			// Sliding of the menu is enabled only on the networked path.
			slidingMenu.slidingEnabled = true;

			this.signalImage.setVisibility(View.VISIBLE);
			// "Use" marks whether the app has been opened before; it changes from "first" to
			// "more" on the first networked launch.
			String use = preferences.getString("Use", "first");
			LogUtil.error(TAG, "Use=" + use);
			if (use.equals("first")) {
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("Use", "more");
				edit.commit();
			}
			// "clicked" is an index into the cached list; an out-of-range index leaves
			// currentDevice null, so later calls that read it depend on a scan or new intent
			// setting it first.
			if (launchIntent.hasExtra("clicked")) {
				LogUtil.info(TAG, "creat from scan device undirect");
				this.selectedIndex = launchIntent.getIntExtra("clicked", -1);
				progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 0);
				if (this.selectedIndex < DeviceCache.load().size()) {
					this.currentDevice = ((TPDevice) DeviceCache.load().get(this.selectedIndex));
					LogUtil.info(TAG, "mCurrentDevice.mIp in creat=" + this.currentDevice.ip);
					UpdateThread.setCurrentDevice(this.currentDevice.mac,
							this.currentDevice.ip);
				}
			}
			// needUpdate is cleared so onResume does not refresh; the scan result calls
			// updateViews through onScanReply instead.
			if (launchIntent.hasExtra("from_connect")) {
				LogUtil.info(TAG, "creat from  connecting activity");
				if (NetworkUtils.isWifiConnected(MainActivity.this)) {
					this.needUpdate = false;
					progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 0);
					this.scanThread = new DeviceScanThread(this.handler,
							this.scanRetries);
					scanThread.start();
				}
			}
			devices = DeviceCache.load();
			slidingMenu.openMenu();
		}
		LogUtil.error(TAG, "mDirectConn=" + directConnect);
		// The adapter is built after devices has its final value for this launch.
		deviceAdapter = new DeviceListAdapter(MainActivity.this, this);
		drawerList.setAdapter(deviceAdapter);
		drawerList.setOnItemClickListener(new DeviceListItemClickListener(this));
	}

	/**
	 * Stops the TddpClient when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TddpClient.stop();
	}

	/**
	 * The extras are checked in a fixed order (directConn, then from_connect, then clicked), and
	 * only the first one present is handled.
	 */
	@Override
	protected void onNewIntent(Intent Intent) {
		super.onNewIntent(Intent);
		LogUtil.error(TAG, "onNewIntent");
		needUpdate = true;
		fromConnectActivity = false;
		if (Intent.hasExtra("directConn")) {
			directConnect = Intent.getBooleanExtra("directConn", false);
			// Direct mode hides both signal icons; networked mode shows only the right-hand one,
			// as case 8 does before a battery reading arrives.
			if (directConnect) {
				signalImage.setVisibility(View.INVISIBLE);
				signalLeftImage.setVisibility(View.INVISIBLE);
			} else {
				signalImage.setVisibility(View.VISIBLE);
				signalLeftImage.setVisibility(View.INVISIBLE);
			}
			deviceAdapter = new DeviceListAdapter(this, this);
			drawerList.setAdapter(deviceAdapter);
		} else if (Intent.hasExtra("from_connect")) {
			directConnect = false;
			// A new scan starts only when no scan thread is running, so a repeated intent cannot
			// launch two scans.
			if (!(scanThread != null && scanThread.running)) {
				LogUtil.error("onNewIntent", "Scan onNewIntent");
				this.needUpdate = false;
				// fromScan stops onResume from arming the network-change timeout while this scan
				// is still running.
				this.fromScan = true;
				this.directConnect = false;
				WifiManager wm = (WifiManager) this
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wm.getConnectionInfo();
				this.lastSsid = stripQuotes(wi.getSSID());
				DeviceCache.clear();
				devices = DeviceCache.load();
				progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 0);
				scanThread = new DeviceScanThread(this.handler,
						this.scanRetries);
				scanThread.start();
			}
		} else if (Intent.hasExtra("clicked")) {
			LogUtil.error(
					TAG,
					"new intent from  connecting activity or scan device");
			fromConnectActivity = true;
			needUpdate = true;
			fromScan = false;
			this.wifiInfoHelper = new WifiInfoHelper(this);
			preferences = getSharedPreferences("tplink_wifispeaker",
					MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("current_sta_wifi_ssid",
					stripQuotes(wifiInfoHelper.getSsid()));
			edit.putString("current_sta_device_ip",
					UpdateThread.currentIp);
			edit.putString(
					"current_sta_device_mac",
					UpdateThread.currentMac);
			edit.commit();
			LogUtil.error("onNewIntent",
					"UpdateThread.CurrentDeivceIp="
							+ UpdateThread.currentIp);
			LogUtil.error("onNewIntent",
					"UpdateThread.CurrentDeivceMac="
							+ UpdateThread.currentMac);
			selectedIndex = -1;
			// The device is matched by the mac UpdateThread already targets; with duplicate macs
			// the last match wins.
			for(int i = 0; i < devices.size(); i++){
				if(((TPDevice)devices.get(i)).mac.equals(UpdateThread.currentMac)){
					selectedIndex = i;
				}
			}
			// With no match there is no device to show, so updateTimeoutTask is posted at once and
			// its timeout handling runs immediately.
			if(this.selectedIndex == -1){
				currentDevice = null;
				UpdateThread.handler.post(updateTimeoutTask);
			}else {
			currentDevice = (TPDevice) devices.get(selectedIndex);
			}
			deviceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unregisters the receiver registered in onResume and cancels pending timeouts and signal
	 * polls, so nothing fires while the screen is hidden; message 23 is sent only when the client
	 * is running.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.info(TAG, TAG + " onPause");
		progressDialog.dismissProgress();
		unregisterReceiver(wifiStateReceiver);
		UpdateThread.handler.removeCallbacks(heartbeatTimeoutTask);
		UpdateThread.handler.removeMessages(21);
		UpdateThread.handler.removeCallbacks(updateTimeoutTask);
		if (TddpClient.isRunning()) {
			progressDialog.dismissProgress();
			UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(23));
		}
	}

	/**
	 * Rebuilds the adapter and registers the Wi-Fi receiver for state and network changes, which
	 * feeds the activity's handler, then registers as TddpClient listener again, because another
	 * screen may have replaced it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.info(TAG, TAG + " onResume");
		this.tipDialog.dismiss();
		this.alertDialog.dismiss();
		LogUtil.error(TAG, "mDirectConn resume=" + directConnect);
		deviceAdapter = new DeviceListAdapter(this, this);
		drawerList.setAdapter(deviceAdapter);
		wifiStateReceiver = new WifiStateReceiver(handler);
		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(wifiStateReceiver, intentFilter);
		TddpClient.setOnReceivedTddpReplyListener(this);
		TddpClient.setOnReceivedTddpScanReplyListener(this);
		slidingMenu.openMenu();
		slidingMenu.invalidate();

		LogUtil.error("Main onResume", "Utils.isWifiConnected(MainActivity.this)=" + NetworkUtils.isWifiConnected(this));
		if (NetworkUtils.isWifiConnected(this)) {
			WifiManager wm = (WifiManager) this
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			String ssid = MainActivity.stripQuotes(wi.getSSID());
			// On an SSID change: a speaker SSID switches into direct mode with a fresh scan;
			// otherwise, unless a scan or a clicked intent is already driving the refresh, a
			// spinner appears after 1 s and the timeout fires after 5 s.
			if (!ssid.equals(this.lastSsid)) {
				if (isSpeakerSsid(this)) {
					LogUtil.error("onResume", "WIFI改变且直连");
					this.directConnect = true;
					this.needUpdate = false;
					this.lastSsid = ssid;
					DeviceCache.clear();
					devices = DeviceCache.load();
					progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 0);
					this.scanThread = new DeviceScanThread(this.handler,
							this.scanRetries);
					scanThread.start();
				} else if ((!(this.fromScan)) && (!(this.fromConnectActivity))) {
					LogUtil.error("onResume", "WIFI改变非直连");
					this.needUpdate = false;
					progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 1000);
					UpdateThread.handler.postDelayed(this.updateTimeoutTask, 5000L);
				}
			}
			// The spinner appears only if the refresh takes longer than 2 s; needUpdate is false
			// after any path above that starts its own scan or timeout.
			if (needUpdate) {
				LogUtil.error("OnResume", "updateViews");
				progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 2000);
				updateViews();
			}
		}
	}

	/**
	 * Performs the same cancellation as onPause, without touching the receiver, so a stop that
	 * follows a pause finds nothing left to cancel.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.info(TAG, TAG + " onStop");
		UpdateThread.handler.removeCallbacks(heartbeatTimeoutTask);
		UpdateThread.handler.removeMessages(21);
		UpdateThread.handler.removeCallbacks(updateTimeoutTask);
		if (TddpClient.isRunning()) {
			progressDialog.dismissProgress();
			UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(23));
		}
	}

}
