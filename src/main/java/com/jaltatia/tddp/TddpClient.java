package com.jaltatia.tddp;

import android.os.Handler;
import android.os.Looper;

import com.jaltatia.wifispeaker.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * UDP client for the speaker: one session with one speaker at a time, device discovery, and one
 * method per request. Replies reach the registered listeners on the main thread.
 * <p>
 * Every packet has a 12-byte big-endian header: 'T','D', version 1, packet type (1 request,
 * 2 reply, 3 notify), code, sequence, error code (0 = OK) and payload length, then the payload,
 * whose fields are separated by 0x1f. Requests and replies share one code; codes 1 (session
 * handshake) and 2 (discovery) never reach a listener.
 * <p>
 * The system property {@code speaker.host}, unset on a phone, sends every request and every scan
 * to the host it names instead of the speaker's address or the broadcast address.
 */
public final class TddpClient {

	private static final String TAG = "TddpClient";

	/** UDP port of the speaker, for sessions and discovery alike. */
	public static final int PORT = 40100;
	/** System property naming the host that receives all speaker traffic instead. */
	public static final String HOST_PROPERTY = "speaker.host";

	private static final String BROADCAST_ADDRESS = "255.255.255.255";

	static final int TYPE_REQUEST = 1;
	static final int TYPE_REPLY = 2;
	static final int TYPE_NOTIFY = 3;

	static final int CODE_HELLO = 1;
	static final int CODE_DISCOVER = 2;

	private static final int START_TIMEOUT_MS = 2000;
	private static final int HELLO_TRIES = 3;
	private static final int HELLO_INTERVAL_MS = 600;
	private static final int SCAN_ROUND_MS = 500;
	private static final int SCAN_RECEIVE_MS = 200;
	private static final int HEADER = 12;
	private static final int BUFFER = 8192;
	private static final byte SEP = 0x1f;

	static volatile TddpReplyListener sOnReceivedTddpReplyListener;
	static volatile TddpScanListener sOnReceivedTddpScanReplyListener;

	private static volatile boolean sRunning;
	private static volatile boolean sScanStop;
	private static volatile Session sSession;
	private static int sSeq;

	private TddpClient() {
	}

	public static void setOnReceivedTddpReplyListener(TddpReplyListener listener) {
		sOnReceivedTddpReplyListener = listener;
	}

	public static void setOnReceivedTddpScanReplyListener(TddpScanListener listener) {
		sOnReceivedTddpScanReplyListener = listener;
	}

	public static boolean isRunning() {
		return sRunning;
	}

	/**
	 * Opens a session with the speaker at ip and waits until it answers the handshake.
	 * @param mac the speaker's mac, may be null
	 * @return 0 when the speaker answered; -1 for a missing or unknown address, -2 on a socket
	 * error, -3 when no answer came in time
	 */
	public static int start(String mac, String ip) {
		Session session;
		synchronized (TddpClient.class) {
			if (sRunning) {
				return 0;
			}
			if (ip == null) {
				return -1;
			}
			session = new Session(ip);
			sSession = session;
			session.start();
		}
		try {
			session.answered.await(START_TIMEOUT_MS, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (TddpClient.class) {
			if (session.result == 0 && sSession == session && !session.closed) {
				sRunning = true;
				return 0;
			}
			if (sSession == session) {
				sSession = null;
			}
		}
		session.close();
		LogUtil.error(TAG, "start " + ip + " failed: " + session.result);
		return session.result != 0 ? session.result : -3;
	}

	/**
	 * Ends the session at once; does nothing when none is open.
	 */
	public static void stop() {
		Session session;
		synchronized (TddpClient.class) {
			session = sSession;
			sSession = null;
			sRunning = false;
		}
		if (session != null) {
			session.close();
		}
	}

	public static void getAllConfig() {
		send(8, null);
	}

	public static void setVolume(int volume) {
		send(31, text(String.valueOf(volume)));
	}

	public static void setName(String name) {
		send(13, text(name));
	}

	public static void setVolumeSilentStatus(boolean silent) {
		send(30, text(silent ? "1" : "0"));
	}

	public static void powerOff() {
		send(9, null);
	}

	public static void setInputChannel(int channel) {
		send(29, text(String.valueOf(channel)));
	}

	public static void setSoundEqMode(int mode) {
		send(34, text(String.valueOf(mode)));
	}

	public static void setSoundEqTrebleAltoBass(int treble, int alto, int bass) {
		send(36, text(treble + "\u001f" + alto + "\u001f" + bass));
	}

	public static void getSoundEqTrebleAltoBass() {
		send(24, null);
	}

	public static void getAutoPowerOffTime() {
		send(25, null);
	}

	public static void setAutoPowerOffTime(int seconds) {
		send(37, text(String.valueOf(seconds)));
	}

	public static void staScan() {
		send(5, null);
	}

	public static void getStaScanResult() {
		send(21, null);
	}

	/**
	 * @param passwordType 0 open, 1 WEP, 2 WPA
	 * @param ssid the SSID's bytes in its own charset, may be null
	 * @param password may be null
	 */
	public static void setStaConfig(int passwordType, byte[] ssid, String password) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] type = text(String.valueOf(passwordType));
		out.write(type, 0, type.length);
		out.write(SEP);
		if (ssid != null) {
			out.write(ssid, 0, ssid.length);
		}
		out.write(SEP);
		byte[] pwd = text(password);
		out.write(pwd, 0, pwd.length);
		send(32, out.toByteArray());
	}

	public static void staConnect() {
		send(3, null);
	}

	public static void stopAP() {
		send(6, null);
	}

	public static void getStaStatus() {
		send(20, null);
	}

	public static void getStaConnectedWifiLevel() {
		send(26, null);
	}

	public static void stopScanDevices() {
		sScanStop = true;
	}

	/**
	 * Looks for speakers for the given number of rounds, on its own socket, and returns when the
	 * rounds are over, the scan is stopped or the calling thread is interrupted (the interrupt
	 * flag is left set). Each time a new speaker answers, the list found so far goes to the scan
	 * listener.
	 */
	public static void scanDevices(int rounds) {
		sScanStop = false;
		Map<String, TPDevice> found = new LinkedHashMap<String, TPDevice>();
		DatagramSocket socket = null;
		try {
			InetAddress target = InetAddress.getByName(target(BROADCAST_ADDRESS));
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			socket.setSoTimeout(SCAN_RECEIVE_MS);
			byte[] buffer = new byte[BUFFER];
			for (int round = 0; round < rounds && !scanStopped(); round++) {
				byte[] discover = packet(TYPE_REQUEST, CODE_DISCOVER, round + 1, 0, null);
				socket.send(new DatagramPacket(discover, discover.length, target, PORT));
				long roundEnd = System.currentTimeMillis() + SCAN_ROUND_MS;
				while (System.currentTimeMillis() < roundEnd && !scanStopped()) {
					DatagramPacket received = new DatagramPacket(buffer, buffer.length);
					try {
						socket.receive(received);
					} catch (SocketTimeoutException e) {
						continue;
					}
					TPDevice device = discovered(received);
					if (device != null && !found.containsKey(device.mac)) {
						found.put(device.mac, device);
						LogUtil.error(TAG, "scan found " + device.mac + " at " + device.ip);
						if (sOnReceivedTddpScanReplyListener != null) {
							post(new ScanReplyTask(new ArrayList<TPDevice>(found.values())));
						}
					}
				}
			}
		} catch (IOException e) {
			LogUtil.error(TAG, "scan failed: " + e);
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	private static boolean scanStopped() {
		return sScanStop || Thread.currentThread().isInterrupted();
	}

	/** The device in a discovery reply, with its ip taken from the sender; null for anything else. */
	private static TPDevice discovered(DatagramPacket received) {
		byte[] data = received.getData();
		int length = received.getLength();
		if (!valid(data, length) || data[3] != TYPE_REPLY || code(data) != CODE_DISCOVER || err(data) != 0) {
			return null;
		}
		byte[] payload = new byte[payloadLength(data)];
		System.arraycopy(data, HEADER, payload, 0, payload.length);
		try {
			TPDevice device = new TPDevice(decode(payload));
			device.ip = received.getAddress().getHostAddress();
			device.setTimestamp(System.currentTimeMillis());
			return device;
		} catch (IllegalArgumentException e) {
			LogUtil.error(TAG, "bad discovery reply from " + received.getAddress());
			return null;
		}
	}

	private static void send(int code, byte[] payload) {
		Session session = sSession;
		if (!sRunning || session == null) {
			LogUtil.error(TAG, "not running, request " + code + " dropped");
			return;
		}
		session.send(code, payload);
	}

	private static synchronized int nextSeq() {
		sSeq = sSeq % 0xffff + 1;
		return sSeq;
	}

	private static String target(String address) {
		String host = System.getProperty(HOST_PROPERTY);
		return host != null && host.length() > 0 ? host : address;
	}

	private static void post(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	private static byte[] text(String value) {
		if (value == null) {
			return new byte[0];
		}
		try {
			return value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value.getBytes();
		}
	}

	/** Decodes bytes in the charset they round-trip in, gb2312 when none does. */
	private static String decode(byte[] bytes) {
		try {
			return new String(bytes, charsetOf(bytes));
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}

	private static String charsetOf(byte[] bytes) {
		String charset = TddpStringUtils.detectCharset(bytes);
		return charset != null ? charset : "gb2312";
	}

	static byte[] packet(int type, int code, int seq, int err, byte[] payload) {
		int length = payload == null ? 0 : payload.length;
		byte[] packet = new byte[HEADER + length];
		packet[0] = 'T';
		packet[1] = 'D';
		packet[2] = 1;
		packet[3] = (byte) type;
		packet[4] = (byte) (code >> 8);
		packet[5] = (byte) code;
		packet[6] = (byte) (seq >> 8);
		packet[7] = (byte) seq;
		packet[8] = (byte) (err >> 8);
		packet[9] = (byte) err;
		packet[10] = (byte) (length >> 8);
		packet[11] = (byte) length;
		if (length > 0) {
			System.arraycopy(payload, 0, packet, HEADER, length);
		}
		return packet;
	}

	private static boolean valid(byte[] data, int length) {
		return length >= HEADER && data[0] == 'T' && data[1] == 'D' && data[2] == 1
				&& HEADER + payloadLength(data) <= length;
	}

	private static int code(byte[] data) {
		return (data[4] & 0xff) << 8 | data[5] & 0xff;
	}

	private static int seq(byte[] data) {
		return (data[6] & 0xff) << 8 | data[7] & 0xff;
	}

	private static int err(byte[] data) {
		return (short) ((data[8] & 0xff) << 8 | data[9] & 0xff);
	}

	private static int payloadLength(byte[] data) {
		return (data[10] & 0xff) << 8 | data[11] & 0xff;
	}

	/** Splits the payload at each 0x1f, keeping empty fields; an empty payload has no fields. */
	private static List<byte[]> fields(byte[] data, int offset, int length) {
		List<byte[]> fields = new ArrayList<byte[]>();
		if (length == 0) {
			return fields;
		}
		int start = offset;
		for (int i = offset; i <= offset + length; i++) {
			if (i == offset + length || data[i] == SEP) {
				byte[] field = new byte[i - start];
				System.arraycopy(data, start, field, 0, field.length);
				fields.add(field);
				start = i + 1;
			}
		}
		return fields;
	}

	/** The results a listener reads for a reply or notify with this code. */
	private static Object[] results(int code, byte[] data, int offset, int length, String ip) {
		if (code == 8) {
			byte[] payload = new byte[length];
			System.arraycopy(data, offset, payload, 0, length);
			try {
				TPDevice device = new TPDevice(payload);
				device.ip = ip;
				return new Object[] { device };
			} catch (RuntimeException e) {
				LogUtil.error(TAG, "bad config reply: " + e);
				return new Object[0];
			}
		}
		List<byte[]> fields = fields(data, offset, length);
		if (code == 21) {
			List<Object> networks = new ArrayList<Object>();
			for (int i = 0; i + 2 < fields.size(); i += 3) {
				try {
					String charset = charsetOf(fields.get(i));
					networks.add(new TPWifiScanResult(new String(fields.get(i), charset), charset,
							Integer.parseInt(decode(fields.get(i + 1))),
							Integer.parseInt(decode(fields.get(i + 2)))));
				} catch (Exception e) {
					LogUtil.error(TAG, "bad network in scan result: " + e);
				}
			}
			return networks.toArray();
		}
		Object[] values = new Object[fields.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = decode(fields.get(i));
		}
		return values;
	}

	/** One session: its socket and the thread that does the handshake and then receives. */
	private static final class Session extends Thread {
		final String ip;
		final CountDownLatch answered = new CountDownLatch(1);
		volatile int result = -3;
		volatile boolean closed;
		private InetAddress peer;
		private DatagramSocket socket;

		Session(String ip) {
			super("TddpClient-session");
			this.ip = ip;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				peer = InetAddress.getByName(target(ip));
				DatagramSocket sock = new DatagramSocket();
				synchronized (this) {
					if (closed) {
						sock.close();
						return;
					}
					socket = sock;
				}
				byte[] buffer = new byte[BUFFER];
				sock.setSoTimeout(HELLO_INTERVAL_MS);
				for (int i = 0; i < HELLO_TRIES && result != 0 && !closed; i++) {
					byte[] hello = packet(TYPE_REQUEST, CODE_HELLO, nextSeq(), 0, null);
					sock.send(new DatagramPacket(hello, hello.length, peer, PORT));
					long end = System.currentTimeMillis() + HELLO_INTERVAL_MS;
					while (result != 0 && System.currentTimeMillis() < end) {
						DatagramPacket received = new DatagramPacket(buffer, buffer.length);
						try {
							sock.receive(received);
						} catch (SocketTimeoutException e) {
							break;
						}
						byte[] data = received.getData();
						if (received.getAddress().equals(peer) && valid(data, received.getLength())
								&& data[3] == TYPE_REPLY && code(data) == CODE_HELLO) {
							result = 0;
							answered.countDown();
						}
					}
				}
				if (result != 0) {
					return;
				}
				sock.setSoTimeout(0);
				while (!closed) {
					DatagramPacket received = new DatagramPacket(buffer, buffer.length);
					sock.receive(received);
					dispatch(received);
				}
			} catch (UnknownHostException e) {
				result = -1;
			} catch (IOException e) {
				if (!closed) {
					LogUtil.error(TAG, "session with " + ip + " failed: " + e);
					if (result != 0) {
						result = -2;
					}
				}
			} finally {
				close();
				answered.countDown();
				synchronized (TddpClient.class) {
					if (sSession == this && sRunning) {
						sSession = null;
						sRunning = false;
					}
				}
			}
		}

		private void dispatch(DatagramPacket received) {
			byte[] data = received.getData();
			int length = received.getLength();
			if (!received.getAddress().equals(peer) || !valid(data, length)) {
				return;
			}
			int type = data[3];
			int code = code(data);
			if ((type != TYPE_REPLY && type != TYPE_NOTIFY) || code == CODE_HELLO || code == CODE_DISCOVER) {
				return;
			}
			Object[] results = results(code, data, HEADER, payloadLength(data), ip);
			if (!closed && sOnReceivedTddpReplyListener != null) {
				post(new ReplyTask(type, code, err(data), seq(data), results));
			}
		}

		void send(int code, byte[] payload) {
			byte[] request = packet(TYPE_REQUEST, code, nextSeq(), 0, payload);
			try {
				socket.send(new DatagramPacket(request, request.length, peer, PORT));
			} catch (IOException e) {
				LogUtil.error(TAG, "request " + code + " to " + ip + " failed: " + e);
			}
		}

		synchronized void close() {
			closed = true;
			if (socket != null) {
				socket.close();
			}
		}
	}
}
