// Stand-in for the speaker device: a small UDP server that keeps a speaker's state and answers the app's requests.
package speaker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the speaker. It listens on {@link #PORT} (the port TddpClient uses) at the bind
 * address (127.0.0.1 unless the data says otherwise), answers discovery and the session handshake,
 * and keeps the speaker's state, so each request changes or reports it. After a power-off request
 * it answers nothing until {@link #poweredOn} is set again or it is restarted.
 * <p>
 * In-process: {@code SpeakerStub s = SpeakerStub.start(properties)} (or a data file), read or set
 * the public fields, {@code s.stop()}. Command line: {@code java speaker.SpeakerStub [data file]},
 * by default stubs/speaker/speaker.properties. Keys missing from the data keep the defaults below.
 */
public class SpeakerStub {

	/** The UDP port of TddpClient. */
	public static final int PORT = 40100;

	static final int REQUEST = 1, REPLY = 2;
	static final int HELLO = 1, DISCOVER = 2, STA_CONNECT = 3, STA_SCAN = 5, STOP_AP = 6, GET_ALL = 8,
			POWER_OFF = 9, SET_NAME = 13, GET_STA_STATUS = 20, GET_SCAN_RESULT = 21, GET_TONE = 24,
			GET_AUTO_OFF = 25, GET_LEVEL = 26, SET_INPUT = 29, SET_MUTE = 30, SET_VOLUME = 31,
			SET_STA_CONFIG = 32, SET_EQ_MODE = 34, SET_TONE = 36, SET_AUTO_OFF = 37;
	static final int STA_IDLE = 0, STA_CONNECTING = 3, STA_CONNECTED = 4, STA_FAILED = 5;
	private static final char SEP = '\u001f';

	/** A Wi-Fi network the speaker sees. */
	public static class Network {
		public volatile String ssid;
		/** charset of the SSID's bytes on the air */
		public volatile String charset = "UTF-8";
		/** 0 none, 1 WEP, 2 WPA */
		public volatile int encrypt;
		/** signal level in dBm */
		public volatile int intensity;
		public volatile String password = "";

		byte[] ssidBytes() {
			return ssid.getBytes(Charset.forName(charset));
		}
	}

	// identity
	public volatile int type = 1;
	public volatile String name = "Speaker";
	public volatile String mac = "02-00-00-00-00-01";
	public volatile String software = "1.0.0 Build 1";
	public volatile String hardware = "1.0";
	public volatile String sn = "00000001";
	/** the address it advertises in discovery (the app takes the sender's address instead) */
	public volatile String ip;
	// sound and power
	public volatile int volume = 50;
	public volatile int mute;
	/** 0 Wi-Fi, 1 Bluetooth, 2 AUX */
	public volatile int inputChannel;
	/** 0 custom, 1..9 presets */
	public volatile int soundMode = 1;
	public volatile int treble, alto, bass;
	/** seconds, 0 = never */
	public volatile int autoPowerOffTime;
	/** 0..100, -1 = no battery */
	public volatile int battery = -1;
	public volatile boolean poweredOn = true;
	// Wi-Fi
	public final List<Network> networks = new CopyOnWriteArrayList<Network>();
	public volatile boolean apOn = true;
	public volatile int staType;
	public volatile byte[] staConfigSsid;
	public volatile String staPassword;
	public volatile int staStatus = STA_IDLE;
	/** SSID of the network the speaker is connected to, "" when none */
	public volatile String staSsid = "";
	/** signal level in dBm while connected */
	public volatile int level = -60;
	/** how long a station connect takes, in ms */
	public volatile long connectDelayMs = 3000;
	private volatile long connectDeadline;
	private volatile Network connecting;

	private final DatagramSocket socket;
	private final Thread thread;

	private SpeakerStub(Properties p) throws IOException {
		type = Integer.parseInt(p.getProperty("type", "" + type));
		name = p.getProperty("name", name);
		mac = p.getProperty("mac", mac);
		software = p.getProperty("software", software);
		hardware = p.getProperty("hardware", hardware);
		sn = p.getProperty("sn", sn);
		volume = Integer.parseInt(p.getProperty("volume", "" + volume));
		mute = Integer.parseInt(p.getProperty("mute", "" + mute));
		inputChannel = Integer.parseInt(p.getProperty("inputChannel", "" + inputChannel));
		soundMode = Integer.parseInt(p.getProperty("soundMode", "" + soundMode));
		treble = Integer.parseInt(p.getProperty("treble", "" + treble));
		alto = Integer.parseInt(p.getProperty("alto", "" + alto));
		bass = Integer.parseInt(p.getProperty("bass", "" + bass));
		autoPowerOffTime = Integer.parseInt(p.getProperty("autoPowerOffTime", "" + autoPowerOffTime));
		battery = Integer.parseInt(p.getProperty("battery", "" + battery));
		staSsid = p.getProperty("staSsid", staSsid);
		staStatus = Integer.parseInt(p.getProperty("staStatus", staSsid.isEmpty() ? "0" : "4"));
		level = Integer.parseInt(p.getProperty("level", "" + level));
		connectDelayMs = Long.parseLong(p.getProperty("connectDelayMs", "" + connectDelayMs));
		for (int i = 1; p.getProperty("wifi." + i) != null; i++) {
			Network n = new Network();
			n.ssid = p.getProperty("wifi." + i);
			n.charset = p.getProperty("wifi." + i + ".charset", n.charset);
			n.encrypt = Integer.parseInt(p.getProperty("wifi." + i + ".encrypt", "0"));
			n.intensity = Integer.parseInt(p.getProperty("wifi." + i + ".intensity", "-60"));
			n.password = p.getProperty("wifi." + i + ".password", "");
			networks.add(n);
		}
		String bind = p.getProperty("bind", "127.0.0.1");
		ip = p.getProperty("ip", bind);
		socket = new DatagramSocket(null);
		try {
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(InetAddress.getByName(bind), PORT));
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		thread = new Thread(this::serve, "speaker-stub");
		thread.setDaemon(true);
	}

	/** Starts a speaker whose state comes from the given properties (see speaker.properties). */
	public static SpeakerStub start(Properties state) throws IOException {
		SpeakerStub stub = new SpeakerStub(state);
		stub.thread.start();
		return stub;
	}

	/** Starts a speaker whose state comes from a properties file. */
	public static SpeakerStub start(File dataFile) throws IOException {
		Properties state = new Properties();
		try (InputStream in = new FileInputStream(dataFile)) {
			state.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return start(state);
	}

	/** Closes the socket and waits for the server thread to end. */
	public void stop() {
		socket.close();
		try {
			thread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		File data = new File(args.length > 0 ? args[0] : "stubs/speaker/speaker.properties");
		SpeakerStub stub = data.exists() ? start(data) : start(new Properties());
		System.out.println("speaker stand-in \"" + stub.name + "\" listening on "
				+ stub.socket.getLocalSocketAddress() + " (Ctrl-C ends it)");
		stub.thread.join();
	}

	private void serve() {
		byte[] buffer = new byte[8192];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				handle(packet);
			} catch (SocketException e) {
				return;
			} catch (IOException e) {
				System.err.println("speaker stand-in: " + e);
			}
		}
	}

	private synchronized void handle(DatagramPacket packet) throws IOException {
		byte[] d = packet.getData();
		int len = packet.getLength();
		int payloadLen = len >= 12 ? (d[10] & 0xff) << 8 | d[11] & 0xff : 0;
		if (!poweredOn || len < 12 || d[0] != 'T' || d[1] != 'D' || d[2] != 1 || d[3] != REQUEST
				|| 12 + payloadLen > len) {
			return;
		}
		int code = (d[4] & 0xff) << 8 | d[5] & 0xff;
		int seq = (d[6] & 0xff) << 8 | d[7] & 0xff;
		byte[] payload = Arrays.copyOfRange(d, 12, 12 + payloadLen);
		updateStation();
		int err;
		try {
			err = apply(code, payload) ? 0 : 1;
		} catch (RuntimeException e) {
			err = 1;
		}
		byte[] reply = packet(code, seq, err, report(code));
		socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
		if (code == POWER_OFF) {
			poweredOn = false;
		}
	}

	/** Changes the state as the request asks; false when the request is refused. */
	private boolean apply(int code, byte[] payload) {
		String text = new String(payload, StandardCharsets.UTF_8);
		switch (code) {
		case HELLO: case DISCOVER: case GET_ALL: case POWER_OFF: case STA_SCAN: case GET_SCAN_RESULT:
		case GET_TONE: case GET_AUTO_OFF: case GET_STA_STATUS: case GET_LEVEL:
			return true;
		case SET_VOLUME:
			volume = clamp(Integer.parseInt(text), 0, 100);
			return true;
		case SET_MUTE:
			mute = Integer.parseInt(text) == 0 ? 0 : 1;
			return true;
		case SET_NAME:
			if (text.isEmpty()) {
				return false;
			}
			name = text;
			return true;
		case SET_INPUT:
			int channel = Integer.parseInt(text);
			if (channel < 0 || channel > 2) {
				return false;
			}
			inputChannel = channel;
			return true;
		case SET_EQ_MODE:
			int mode = Integer.parseInt(text);
			if (mode < 0 || mode > 9) {
				return false;
			}
			soundMode = mode;
			return true;
		case SET_TONE:
			String[] tone = text.split("\u001f");
			int t = Integer.parseInt(tone[0]), a = Integer.parseInt(tone[1]), b = Integer.parseInt(tone[2]);
			treble = clamp(t, -6, 6);
			alto = clamp(a, -6, 6);
			bass = clamp(b, -6, 6);
			return true;
		case SET_AUTO_OFF:
			int seconds = Integer.parseInt(text);
			if (seconds < 0) {
				return false;
			}
			autoPowerOffTime = seconds;
			return true;
		case SET_STA_CONFIG:
			int first = indexOf(payload, 0), second = first < 0 ? -1 : indexOf(payload, first + 1);
			if (second < 0) {
				return false;
			}
			int passwordType = Integer.parseInt(new String(payload, 0, first, StandardCharsets.UTF_8));
			byte[] ssid = Arrays.copyOfRange(payload, first + 1, second);
			if (passwordType < 0 || passwordType > 2 || ssid.length == 0) {
				return false;
			}
			staType = passwordType;
			staConfigSsid = ssid;
			staPassword = new String(payload, second + 1, payload.length - second - 1, StandardCharsets.UTF_8);
			return true;
		case STA_CONNECT:
			if (staConfigSsid == null) {
				return false;
			}
			connecting = null;
			for (Network n : networks) {
				if (Arrays.equals(n.ssidBytes(), staConfigSsid)) {
					connecting = n;
				}
			}
			staStatus = STA_CONNECTING;
			connectDeadline = System.currentTimeMillis() + connectDelayMs;
			return true;
		case STOP_AP:
			apOn = false;
			return true;
		default:
			return false;
		}
	}

	/** Ends a station connect whose time is up: connected when the network is seen and the password fits. */
	private void updateStation() {
		if (staStatus != STA_CONNECTING || System.currentTimeMillis() < connectDeadline) {
			return;
		}
		Network n = connecting;
		if (n != null && (n.encrypt == 0 || n.password.equals(staPassword))) {
			staSsid = n.ssid;
			level = n.intensity;
			staStatus = STA_CONNECTED;
		} else {
			staStatus = STA_FAILED;
		}
	}

	/** The reply payload for a code: the state it reports after the request. */
	private byte[] report(int code) {
		switch (code) {
		case HELLO:
			return utf8(mac);
		case DISCOVER:
			return utf8(join(type, name, mac, software, hardware, sn, ip));
		case GET_ALL:
			return utf8(join("product_type:" + type, "product_name:" + name, "product_mac:" + mac,
					"product_software:" + software, "product_hardware:" + hardware, "product_sn:" + sn,
					"product_input_channel:" + inputChannel, "product_battery_power:" + battery,
					"product_volume_silent:" + mute, "product_volume:" + volume,
					"product_sound_mode:" + soundMode, "product_auto_power_off_time:" + autoPowerOffTime,
					"product_sta_ssid:" + staSsid));
		case SET_NAME:
			return utf8(name);
		case SET_VOLUME:
			return utf8("" + volume);
		case SET_MUTE:
			return utf8("" + mute);
		case SET_INPUT:
			return utf8("" + inputChannel);
		case SET_EQ_MODE:
			return utf8("" + soundMode);
		case GET_TONE: case SET_TONE:
			return utf8(join(treble, alto, bass));
		case GET_AUTO_OFF: case SET_AUTO_OFF:
			return utf8("" + autoPowerOffTime);
		case GET_STA_STATUS:
			return utf8("" + staStatus);
		case GET_LEVEL:
			return utf8("" + (staStatus == STA_CONNECTED ? level : -100));
		case GET_SCAN_RESULT:
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Network n : networks) {
				if (n.ssid == null || n.ssid.isEmpty()) {
					continue;
				}
				if (out.size() > 0) {
					out.write(SEP);
				}
				out.writeBytes(n.ssidBytes());
				out.writeBytes(utf8(SEP + "" + n.encrypt + SEP + n.intensity));
			}
			return out.toByteArray();
		default:
			return new byte[0];
		}
	}

	private static byte[] packet(int code, int seq, int err, byte[] payload) {
		byte[] p = new byte[12 + payload.length];
		p[0] = 'T';
		p[1] = 'D';
		p[2] = 1;
		p[3] = REPLY;
		p[4] = (byte) (code >> 8);
		p[5] = (byte) code;
		p[6] = (byte) (seq >> 8);
		p[7] = (byte) seq;
		p[8] = (byte) (err >> 8);
		p[9] = (byte) err;
		p[10] = (byte) (payload.length >> 8);
		p[11] = (byte) payload.length;
		System.arraycopy(payload, 0, p, 12, payload.length);
		return p;
	}

	private static String join(Object... values) {
		List<String> parts = new ArrayList<String>();
		for (Object v : values) {
			parts.add(String.valueOf(v));
		}
		return String.join(String.valueOf(SEP), parts);
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static int indexOf(byte[] data, int from) {
		for (int i = from; i < data.length; i++) {
			if (data[i] == SEP) {
				return i;
			}
		}
		return -1;
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}
}
