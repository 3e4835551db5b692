/*
 * Shows a speaker's sound-effect screen: a grid of nine equalizer presets plus two rotary dials
 * for treble and bass, seeded in onCreate from the TPDevice in the launching Intent. Each level
 * from -6 to 6 appears as a dial rotation of (level + 6) * 20 degrees and as one of thirteen tag
 * images, a mapping repeated in onCreate and onReply. The activity registers itself with
 * TddpClient, so speaker replies arrive in onReply, which refreshes eqMode, levels and dials, or
 * cancels timeoutTask and closes the progress dialog for set acknowledgements. Listeners receive
 * the activity itself and share its package-private fields.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.tddp.TPDevice;
import com.jaltatia.tddp.TddpClient;
import com.jaltatia.tddp.TddpReplyListener;
import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.ProgressDialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundEffectActivity extends Activity implements
        TddpReplyListener {
    static String TAG = "SoundEffectActivity";
    private GridView effectGrid;
    ImageView lowChooseTagImg, highChooseTagImg, highRotateBtnImg, lowRotateBtnImg;
    SoundEffectAdapter adapter;
    // keys for Intent extras and adapter data
    private final String macKey = "current_device_mac";
    private final String ipKey = "current_device_ip";
    private final String directConnectKey="current_device_direct_connect";
    private final String deviceKey  = "current_device";
    private final String soundEffectKey = "sound_effext";
    private final String soundEffectImgKey = "sound_effext_img";
    private final String soundEffectImgChoosedKey = "sound_effext_img_choosed";
    String deviceMac = "";
    private String deviceIp = "";
    /**
     * Current preset: seeded from device.soundMode in onCreate and replaced by the single value of
     * a cmd 22 reply, after which the grid is redrawn.
     */
    int eqMode = 0;
    boolean directConnect  = false;
    private TitleBar titleBar;
    ProgressDialogManager progressDialog;
    /**
     * Readable Chinese text saying the phone cannot connect to the speaker; passed to timeoutTask
     * below.
     */
    private final String errorMessage = "手机无法连接到音箱";
    /**
     * One shared instance so onReply can cancel it with removeCallbacks, which matches by
     * instance; a fresh Runnable per request could not be removed this way.
     */
    TimeOutRunnable timeoutTask = new TimeOutRunnable(this, false, errorMessage);
    /**
     * The tag tables cover levels -6 to 6 only; a level outside that range still rotates the dial
     * but leaves the tag image unchanged.
     */
    int trebleLevel = 0;
    int bassLevel = 0;
    /**
     * Kept equal to (level + 6) * 20, so level -6 gives 0, level 0 gives 120 and level 6 gives 240
     * degrees.
     */
    float trebleAngle = 0, bassAngle = 0;
    float bassTouchX = 0, bassTouchY = 0, trebleTouchX = 0, trebleTouchY = 0;
    /**
     * computeAngle takes its deltas from these fields but runs its quadrant tests on its own
     * parameters, so both must describe the same point.
     */
    int centerX = 0, centerY = 0;
    /**
     * Scratch values overwritten by every computeAngle call; they hold the offset of the last
     * point measured.
     */
    private float deltaX = 0,deltaY = 0;
    GestureDetector leftGestureDetector;
    GestureDetector rightGestureDetector;
    int gestureState = 0;
    int minAngle = 0;
    /**
     * 241 is one past the 240-degree rotation of level 6, while minAngle 0 matches level -6.
     */
    int maxAngle = 6 * 40 + 1;
    int pressedEffect =0;
    private RelativeLayout highBtn,lowBtn;
    private TPDevice device;
    /**
     * Three parallel arrays indexed by grid position (name, normal icon, chosen icon); onCreate
     * reads indices 0 to 8 of each, so all three need nine entries in the same order.
     */
    int[] effectNameIds = {R.string.sound_effect_default,R.string.sound_effect_pop,
            R.string.sound_effect_rock,R.string.sound_effect_voice,R.string.sound_effect_jazz,
            R.string.sound_effect_folk,R.string.sound_effect_classic,R.string.sound_effect_dance,
            R.string.sound_effect_read};
    int[] effectIconIds = {R.drawable.sound_effect_icon_default,R.drawable.sound_effect_icon_pop,
            R.drawable.sound_effect_icon_rock,R.drawable.sound_effect_icon_voice,R.drawable.sound_effect_icon_jazz,
            R.drawable.sound_effect_icon_folk,R.drawable.sound_effect_icon_classic,R.drawable.sound_effect_icon_dance,
            R.drawable.sound_effect_icon_read};
    int[] effectChoosedIconIds = {R.drawable.sound_effect_default_choosed,R.drawable.sound_effect_pop_choosed,
            R.drawable.sound_effect_rock_choosed,R.drawable.sound_effect_voice_choosed,R.drawable.sound_effect_jazz_choosed,
            R.drawable.sound_effect_folk_choosed,R.drawable.sound_effect_classic_choosed,R.drawable.sound_effect_dance_choosed,
            R.drawable.sound_effect_read_choosed};
    /**
     * Maps a touch point to a dial angle in degrees within [0, 360) that grows clockwise on
     * screen. Straight left is 30, straight up 120, straight right 210 and straight down 300.
     */
    private double computeAngle(int centerX, int centerY, float x, float y) {
        double angle = 0;
        deltaX = x - this.centerX;
        deltaY = y - this.centerY;
        if (y < centerY) {
            if (x < centerX) {
                // atan of the slope gives the offset from the nearest axis, turned into degrees by
                // dividing by 3.14 and multiplying by 180. Example: 10 px left and 10 px up gives
                // atan(1) ≈ 0.785, about 45, so 30 + 45 = 75, midway between left and up.
                angle = 30 + ((Math.atan(deltaY / deltaX)) / 3.14 * 180);
            }
            if (x == centerX) {
                angle = 120;
            }
            if (x > centerX) {
                // Upper right: 10 px right and 10 px up gives -deltaY/deltaX = 1, so 180 - 45 + 30
                // = 165.
                angle = 180 - ((Math.atan(-deltaY / deltaX)) / 3.14 * 180) + 30;
            }
        } else if (y == centerY) {
            if (x < centerX) {
                angle = 30;
            }
            if (x > centerX) {
                angle = 210;
            }
        } else if (y > centerY) {
            if (x < centerX) {
                // Lower left: 10 px left and 10 px down gives 30 - 45 = -15, which the next line
                // wraps to 345.
                angle = 30 - ((Math.atan(-deltaY / deltaX)) / 3.14 * 180);
                if (angle<0) angle += 360;
            }
            if (x == centerX) {
                angle = 300;
            }
            if (x > centerX) {
                // Lower right: 10 px right and 10 px down gives 180 + 45 + 30 = 255.
                angle = 180 + ((Math.atan(deltaY / deltaX)) / 3.14 * 180) + 30;
            }
        }
        // A point exactly on the center matches no branch and returns 0.
        return angle;
    }

    /**
     * compute the difference between two angles based on the origin point. A
     * difference of more than 300 degrees either way is wrapped by 360. For
     * example, if the start angle is 350 and the end angle is 10, the angle
     * difference is 20.
     */
    final float angleDifference(int x0,int y0,float x1, float y1, float x2, float y2) {
        // End angle minus start angle, so clockwise motion is positive: a move from straight up
        // (120) to straight right (210) gives 90.
        float difference = (float) (computeAngle(x0,y0,x2, y2) - computeAngle(x0,y0,x1, y1));
        // A jump beyond 300 is treated as a crossing of the 0/360 seam below-left of center.
        // Example: start 20, end 340 gives 320, returned as -40.
        if (difference > 300) {
            return difference - 360;
        }
        if (difference < -300) {
            return 360 + difference;
        }
        return difference;
    }


    /**
     * When the text starts with a double quote, the first and last characters are dropped, so a
     * quoted "abc" becomes abc. A null input becomes "not found", which callers then handle as an
     * ordinary name.
     */
    public static String stripQuotes(String s) {
        if (s != null) {
            if (s.startsWith("\"")) {
                s = s.substring(1, s.length() - 1);
            }
        } else {
            s = "not found";
        }
        return s;
    }

    /**
     *
     * @return true if the phone connects to a speaker directly, false
     *         otherwise
     */
    boolean isDirectConnection(Context context) {
        boolean result = false;
        WifiManager mgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mgr.getConnectionInfo();
        // WifiInfo.getSSID can return the name wrapped in double quotes, and those must be removed
        // before the prefix test.
        String ssid = stripQuotes(info.getSSID());
        LogUtil.error(TAG, "ssid=" + ssid);

        // A direct link is recognised solely by this fixed SSID prefix; a missing SSID turns into
        // "not found" and fails the test.
        if (ssid.startsWith("TP-LINK_MUSIC_")) {
            result = true;
        } else {
            LogUtil.error(TAG, "ssid不正确，非直连");
        }
        return result;
    }

    /**
     * get previous index
     */
    public int previousIndex(int index) {
        // No bounds check: index 0 gives -1, so callers must keep the result in range.
        return index - 1;
    }

    /**
     * Handles notify (type 3) and reply (type 2) messages from the speaker.
     */
    @Override
    public void onReply(int type, int cmd, int errorCode,
                        int expectedAckNum, Object[] replies) {
        // type only selects a log line; all handling below depends on cmd alone.
        if (type == 3) {
            LogUtil.info(TAG, "this is a notify message");
        }
        if (type == 2) {
            LogUtil.info(TAG, "this is a reply message");
        }

        switch (cmd) {
            case 22:
                LogUtil.error(TAG, "receive CMD_GET_SOUND_EQ_MODE message!");
                LogUtil.error(TAG, "data=" + Arrays.toString(replies));
                // A reply is applied only when it holds exactly one value. Integer.valueOf throws
                // NumberFormatException on non-numeric text, and nothing here catches it.
                if (replies != null && replies.length == 1) {
                    this.eqMode = Integer.valueOf(replies[0].toString());
                    LogUtil.error(TAG, "eq_mode from get=" + eqMode);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 24:
                LogUtil.error(TAG, "receive CMD_GET_SOUND_TREBLE_ALTO_BASS message!");
                LogUtil.error(TAG, "data=" + Arrays.toString(replies));
                // Payload order is treble, middle, bass, and index 1 is not used. Example: {3, 0,
                // -2} sets treble to 180 degrees with choosed_tag_3 and bass to 80 degrees with
                // choosed_tag_02.
                if (replies != null && replies.length == 3) {
                    LogUtil.error(TAG, "Treble="+Integer.valueOf(replies[0].toString()));
                    LogUtil.error(TAG, "Bass="+Integer.valueOf(replies[2].toString()));
                    this.trebleLevel = Integer.valueOf(replies[0].toString());
                    this.bassLevel = Integer.valueOf(replies[2].toString());
                    bassAngle = (float) ((bassLevel + 6) * 20.0);
                    trebleAngle = (float) ((trebleLevel + 6) * 20.0);
                    lowRotateBtnImg.setRotation((float) ((bassLevel + 6) * 20.0));
                    highRotateBtnImg.setRotation((float) ((trebleLevel + 6) * 20.0));
                    // Same level-to-tag table as in onCreate; the two copies must be edited
                    // together.
                    switch (trebleLevel) {
                        case -6:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_06);
                            break;
                        case -5:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_05);
                            break;
                        case -4:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_04);
                            break;
                        case -3:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_03);
                            break;
                        case -2:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_02);
                            break;
                        case -1:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_01);
                            break;
                        case 0:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_0);
                            break;
                        case 1:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_1);
                            break;
                        case 2:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_2);
                            break;
                        case 3:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_3);
                            break;
                        case 4:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_4);
                            break;
                        case 5:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag_5);
                            break;
                        case 6:
                            highChooseTagImg.setImageResource(R.drawable.choosed_tag);
                            break;
                    }
                    switch (bassLevel) {
                        case -6:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_06);
                            break;
                        case -5:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_05);
                            break;
                        case -4:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_04);
                            break;
                        case -3:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_03);
                            break;
                        case -2:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_02);
                            break;
                        case -1:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_01);
                            break;
                        case 0:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_0);
                            break;
                        case 1:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_1);
                            break;
                        case 2:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_2);
                            break;
                        case 3:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_3);
                            break;
                        case 4:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_4);
                            break;
                        case 5:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag_5);
                            break;
                        case 6:
                            lowChooseTagImg.setImageResource(R.drawable.choosed_tag);
                            break;
                    }
                }
                break;
            case 34:
                LogUtil.error(TAG, "receive CMD_SET_SOUND_EQ_MODE message!");
                // cmd 34 and 36 acknowledge a set request. Removing timeoutTask keeps it from
                // firing after the speaker has answered, and then the waiting dialog closes.
                UpdateThread.handler.removeCallbacks(timeoutTask);
                progressDialog.dismissProgress();
                LogUtil.error("onReceiver", "eq_mode="
                        + eqMode);
                // device still holds the values parsed from the launching Intent, because onReply
                // never writes to it.
                LogUtil.error("onReceiver",
                        "mSoundEqTrebleAltoBass[0]="
                                + device.soundTrebleAltoBass[0]);

                break;
            case 36:
                LogUtil.error(TAG, "receive CMD_SET_SOUND_TREBLE_ALTO_BASS message!");
                UpdateThread.handler.removeCallbacks(timeoutTask);
                progressDialog.dismissProgress();
                break;
            default:
                break;
        }
    }

    public int[] getCenterPoints() {
        // Center of lowBtn, assuming a square button in the bottom-left corner: x is half its
        // height and y is the display height minus half its height. A 200 px button on a 1920 px
        // display gives (100, 1820). getHeight is 0 until layout has run.
        int[] center = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        int height = lowBtn.getHeight() / 2;
        center[0] = height;
        center[1] = displayHeight - height;
        return center;
    }

    public int nextIndex(int index) {
        return index + 1;
    }

    public int[] getButtonOffsets() {
        // The same calculation for highBtn in the bottom-right corner: a 200 px button on a 1080 x
        // 1920 display gives (980, 1820).
        int[] location = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        location[0] = displayWidth - highBtn.getHeight() / 2;
        location[1] = displayHeight - highBtn.getHeight() / 2;
        return location;
    }

    @Override
    public void onBackPressed() {
        // Adds directConn=true only when the current SSID marks a direct link. super is not
        // called, so this activity is not finished here.
        Intent intent = new Intent(SoundEffectActivity.this,
                MainActivity.class);
        intent.putExtra(macKey, deviceMac);

        if (isDirectConnection(SoundEffectActivity.this)) {
            directConnect = true;
            intent.putExtra("directConn", true);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_effect);
        effectGrid = (GridView) findViewById(R.id.sound_effect_grid);
        titleBar = (TitleBar) findViewById(R.id.sound_effect_title_bar);
        lowChooseTagImg = (ImageView) findViewById(R.id.low_choose_tag_img);
        highRotateBtnImg = (ImageView) findViewById(R.id.high_r_btn_img);

        highBtn = (RelativeLayout) findViewById(R.id.high_btn);
        highChooseTagImg = (ImageView) findViewById(R.id.high_choose_tag_img);
        lowRotateBtnImg = (ImageView) findViewById(R.id.low_r_btn_img);
        lowBtn = (RelativeLayout) findViewById(R.id.low_btn);
        progressDialog = new ProgressDialogManager(
                this);
        // Registered before any request goes out, so replies reach onReply.
        TddpClient.setOnReceivedTddpReplyListener(SoundEffectActivity.this);

        Intent intent = getIntent();
        deviceMac = intent.getStringExtra(macKey);
        deviceIp = intent.getStringExtra(ipKey);
        directConnect = intent.getBooleanExtra(directConnectKey, directConnect);
        // The Intent must carry a TPDevice under deviceKey; without it, the toString call on the
        // next line throws NullPointerException.
        device = (TPDevice) intent.getParcelableExtra(deviceKey);
        LogUtil.error(TAG, "mCurrentDevice="+ device.toString());
        eqMode = device.soundMode;
        // soundTrebleAltoBass stores treble at index 0 and bass at index 2, the same order as a
        // cmd 24 reply.
        trebleLevel = device.soundTrebleAltoBass[0];
        bassLevel = device.soundTrebleAltoBass[2];
        if (directConnect) {
            UpdateThread.setCurrentDevice(deviceMac, "192.168.100.1");
        }
        leftGestureDetector = new GestureDetector(this,
                new BassGestureListener(this));
        rightGestureDetector = new GestureDetector(this,
                new TrebleGestureListener(this));

        bassAngle = (float) ((bassLevel + 6) * 20.0);
        trebleAngle = (float) ((trebleLevel + 6) * 20.0);
        lowRotateBtnImg.setRotation((float) ((bassLevel + 6) * 20.0));
        highRotateBtnImg.setRotation((float) ((trebleLevel + 6) * 20.0));
        switch (trebleLevel) {
            case -6:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_06);
                break;
            case -5:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_05);
                break;
            case -4:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_04);
                break;
            case -3:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_03);
                break;
            case -2:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_02);
                break;
            case -1:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_01);
                break;
            case 0:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_0);
                break;
            case 1:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_1);
                break;
            case 2:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_2);
                break;
            case 3:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_3);
                break;
            case 4:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_4);
                break;
            case 5:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag_5);
                break;
            case 6:
                highChooseTagImg.setImageResource(R.drawable.choosed_tag);
                break;
        }
        switch (bassLevel) {
            case -6:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_06);
                break;
            case -5:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_05);
                break;
            case -4:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_04);
                break;
            case -3:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_03);
                break;
            case -2:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_02);
                break;
            case -1:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_01);
                break;
            case 0:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_0);
                break;
            case 1:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_1);
                break;
            case 2:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_2);
                break;
            case 3:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_3);
                break;
            case 4:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_4);
                break;
            case 5:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag_5);
                break;
            case 6:
                lowChooseTagImg.setImageResource(R.drawable.choosed_tag);
                break;
        }
        //数据
        List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
        // One map per preset, with i walking the three parallel arrays; the bound 9 must match
        // their length.
        for(int i=0;i<9;i++){
            Map<String,Object> item = new HashMap<String,Object>();
            item.put(soundEffectKey, effectNameIds[i]);
            item.put(soundEffectImgKey,effectIconIds[i]);
            item.put(soundEffectImgChoosedKey,effectChoosedIconIds[i]);
            data.add(item);
        }
        //生成适配器
        adapter = new SoundEffectAdapter(this,this, data);

        // A transparent selector hides the grid's default pressed and selection highlight.
        effectGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        effectGrid.setAdapter(adapter);
        effectGrid.setOnItemClickListener(new EqItemClickListener(this));

        highRotateBtnImg.setOnTouchListener(new BassTouchListener(this));

        lowRotateBtnImg.setOnTouchListener(new TrebleTouchListener(this));
        titleBar.getLeftArrow().setOnClickListener(new MainNavClickListener(this));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any waiting dialog when the screen stops, so it is not left attached to a stopped
        // activity.
        progressDialog.dismissProgress();
    }
}
