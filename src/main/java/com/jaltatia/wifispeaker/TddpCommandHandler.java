/*
 * Runs speaker-protocol commands on the Looper of the thread that created this Handler. Each
 * message's what code selects one TddpClient call, and arguments come from the message's Bundle
 * under fixed keys. The target device is the static pair UpdateThread.currentMac and currentIp,
 * read each time a session is opened. Most codes open a session only when TddpClient is not
 * running, so a live session is reused. Codes 14 and 5 stop it first to reconnect, 23 only stops
 * it, and 13 scans without starting one.
 */
package com.jaltatia.wifispeaker;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.tddp.TddpClient;
import com.jaltatia.wifispeaker.utils.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 音箱协议命令处理类
 * @see android.os.Handler
 */
class TddpCommandHandler extends Handler {
    final UpdateThread updateThread;

    TddpCommandHandler(UpdateThread updateThread) {
        this.updateThread = updateThread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // A what code not listed here matches no case and is ignored.
        switch (msg.what) {
        case 23: //结束TDDP
            LogUtil.error(UpdateThread.tag, "CMD_STOP in handler");
            // After this, the next command that checks isRunning opens a fresh session.
            TddpClient.stop();
            break;
        case 14: //开始TDDP
            LogUtil.error(UpdateThread.tag, "CMD_START in handler");
            // Stopping first means start uses the current MAC and IP even if a session to another
            // device was open. start runs only if stop left the client not running.
            TddpClient.stop();
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            break;
        case 13: //搜索设备
            LogUtil.error(UpdateThread.tag, "CMD_SCAN_DEVCE in handler");
            // The scan uses whatever session state exists, and no start is tried. A missing
            // timeout key reads as 0 from getInt.
            if (msg.getData() != null) {
                TddpClient.scanDevices(msg.getData().getInt("speaker_scan_time_out"));
            }
            break;
        case 5: //获取全部配置
            LogUtil.error(UpdateThread.tag, "getAllConfig in handler");
            // Same forced reconnect as code 14. getAllConfig is still sent if start was skipped.
            TddpClient.stop();
            if (!TddpClient.isRunning()) { //判断TDDP是否运行中
                LogUtil.error(UpdateThread.tag, "CurrentDeivceMac=" + UpdateThread.currentMac);
                LogUtil.error(UpdateThread.tag, "CurrentDeivceIp=" + UpdateThread.currentIp);
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            TddpClient.getAllConfig();
            break;
        case 1: //设置音效
            LogUtil.error(UpdateThread.tag, "CMD_SET_SOUND_EQ_MODE in handler");
            // Lazy start: a running session is kept, otherwise one is opened to currentMac and
            // currentIp. The same guard comes before each command below except 13.
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            if (msg.getData() != null) { //发送要设置的音效模式
                LogUtil.error(UpdateThread.tag, "setEqMode=" +
                    msg.getData().getInt("speaker_eq_mode"));
                // The mode is passed as given. A missing speaker_eq_mode key sends 0.
                TddpClient.setSoundEqMode(
                    msg.getData().getInt("speaker_eq_mode"));
            }
            break;
        case 2: //设置高低音
            LogUtil.error(UpdateThread.tag, "CMD_SET_SOUND_TREBLE_ALTO_BASS in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            if (msg.getData() != null) {
                LogUtil.error(UpdateThread.tag, "setEqSoundHigh=" +
                    msg.getData().getInt("speaker_sound_trebel_high"));
                LogUtil.error(UpdateThread.tag, "setEqSoundLow=" +
                    msg.getData().getInt("speaker_sound_trebel_low"));
                // The middle argument is always 0, and only treble and bass come from the message.
                // For example, high 3 and low -2 send (3, 0, -2).
                TddpClient.setSoundEqTrebleAltoBass(
                    msg.getData().getInt("speaker_sound_trebel_high"), 0,
                    msg.getData().getInt("speaker_sound_trebel_low"));
            }
            break;
        case 3: //获取高低音
            LogUtil.error(UpdateThread.tag, "CMD_GET_SOUND_TREBLE_ALTO_BASS in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            TddpClient.getSoundEqTrebleAltoBass();
            break;
        case 6: //设置音量
            LogUtil.error(UpdateThread.tag, "CMD_SET_VOL in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            if (msg.getData() != null) { //发送要设置的音量
                LogUtil.error(UpdateThread.tag, "setVolume=" +
                    msg.getData().getInt("speaker_vol"));
                // The volume is passed unchecked, and a missing key sends 0.
                TddpClient.setVolume(msg.getData().getInt("speaker_vol"));
            }
            break;
        case 7: //设置音箱名称
            LogUtil.error(UpdateThread.tag, "CMD_SET_NAME in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            if (msg.getData() != null) { //发送要设置的音箱名称
                LogUtil.error(UpdateThread.tag, "setName=" +
                    msg.getData().getString("speaker_sound_prod_name"));
                // getString returns null for a missing key, so setName may receive null.
                TddpClient.setName(msg.getData().getString("speaker_sound_prod_name"));
            }
            break;
        case 8: //设置静音模式
            LogUtil.error(UpdateThread.tag, "CMD_SET_VOLUME_SILENT_STATUS in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            if (msg.getData() != null) { //发送要设置的状态
                LogUtil.error(UpdateThread.tag, "setVolumeMute=" +
                    msg.getData().getInt("speaker_vol_mute_status"));
                // Only 1 turns mute on. Zero, a missing key or any other value turns it off.
                if (msg.getData().getInt("speaker_vol_mute_status") == 1) {
                    TddpClient.setVolumeSilentStatus(true); //开启静音
                } else {
                    TddpClient.setVolumeSilentStatus(false); //关闭静音
                }
            }
            break;
        case 9: //关机
            LogUtil.error(UpdateThread.tag, "CMD_POWER_OFF in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            // Power off needs no arguments and is sent once the session exists.
            TddpClient.powerOff();
            break;
        case 10: //设置音频源切换
            LogUtil.error(UpdateThread.tag, "CMD_SET_INPUT_CHANNEL in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            if (msg.getData() != null) { //发送要设置的音频源
                LogUtil.error(UpdateThread.tag, "setInputChannel=" +
                    msg.getData().getInt("speaker_input_channel"));
                // The channel number is passed through as given, and a missing key sends 0.
                TddpClient.setInputChannel(msg.getData().getInt("speaker_input_channel"));
            }
            break;
        case 12: //获取定时关机
            LogUtil.error(UpdateThread.tag, "CMD_GET_AUTO_POWER_OFF_TIME in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            // Only asks for the timer; the reply arrives through TddpClient, not through this
            // handler.
            TddpClient.getAutoPowerOffTime();
            break;
        case 11: //设置定时关机
            LogUtil.error(UpdateThread.tag, "CMD_SET_AUTO_POWER_OFF_TIME in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            if (msg.getData() != null) { //发送要设置的时间
                LogUtil.error(UpdateThread.tag, "setAutoOffTime=" +
                    msg.getData().getInt("speaker_auto_off_time"));
                // The time is passed as given, with no range check here.
                TddpClient.setAutoPowerOffTime(msg.getData().getInt("speaker_auto_off_time"));
            }
            break;
        case 15: //IOT设备扫描wifi
            LogUtil.error(UpdateThread.tag, "CMD_STA_SCAN in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            // Only starts the device's scan; results are fetched separately with code 16.
            TddpClient.staScan();
            break;
        case 16: //IOT设备返回wifi扫描结果
            LogUtil.error(UpdateThread.tag, "CMD_GET_STA_SCAN_RESULT in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            TddpClient.getStaScanResult();
            break;
        case 17: //IOT设备设置要连接的wifi
            LogUtil.error(UpdateThread.tag, "CMD_SET_STA_CONFIG in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            if (msg.getData() != null) { //发送要连接的WiFi信息
                // The encoding key uses the connect_wifi_ prefix, while the other keys here use
                // connecting_wifi_.
                String ssid = msg.getData().getString("connecting_wifi_ssid");
                String encoding = msg.getData().getString("connect_wifi_encoding");
                // Without an encoding extra, the SSID is encoded as GB2312.
                if (encoding == null) {
                    encoding = "gb2312";
                }

                LogUtil.error(UpdateThread.tag,
                    "---------------------connected to ssid:" + ssid + " encoding:" +
                    encoding);
                // ssidByte stays null when no SSID is given or the charset is not supported, and
                // that null is passed to setStaConfig.
                byte[] ssidByte = null;

                try {
                    if (ssid != null) {
                        ssidByte = ssid.getBytes(encoding);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The password type and password go through unchanged. A missing type reads as 0
                // and a missing password as null.
                TddpClient.setStaConfig(msg.getData().getInt("connecting_wifi_password_type"),
                    ssidByte,
                    msg.getData().getString("connecting_wifi_password"));
            }
            break;
        case 18: //IOT设备连接wifi
            LogUtil.error(UpdateThread.tag, "CMD_STA_CONNECT in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            // Asks the device to join the network set by code 17. The order of 17 then 18 is left
            // to the sender.
            TddpClient.staConnect();
            break;
        case 20: //切换sta模式
            LogUtil.error(UpdateThread.tag, "CMD_STOP_AP in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            // Only the device switch is sent; no arguments are read.
            TddpClient.stopAP();
            break;
        case 19: //IOT设备获取wifi连接状态
            LogUtil.error(UpdateThread.tag, "CMD_GET_STA_STATUS in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            // Status and signal level are requests; their replies arrive through TddpClient, not
            // this handler.
            TddpClient.getStaStatus();
            break;
        case 21: //IOT设备获取wifi信号强度
            LogUtil.error(UpdateThread.tag, "CMD_GET_STA_CONNECTED_WIFI_LEVEL in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            TddpClient.getStaConnectedWifiLevel();
            break;
        case 22: //停止设备扫描
            LogUtil.error(UpdateThread.tag, "CMD_STOP_DEVICE_SCAN in handler");
            if (!TddpClient.isRunning()) {
                TddpClient.start(UpdateThread.currentMac,
                    UpdateThread.currentIp);
            }
            // This is the last case, so no break is needed.
            TddpClient.stopScanDevices();
        }
    }
}
