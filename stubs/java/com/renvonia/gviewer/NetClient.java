// Stand-in for NetClient, the Java face of the platform's native video client library, which can't
// be had here. With no video server, an open live stream yields frames made from nothing but its
// device and channel (one plain colour a channel) and silent sound; recordings take those frames.
package com.renvonia.gviewer;

import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NetClient {
	public static final int FRAME_WIDTH = 160;
	public static final int FRAME_HEIGHT = 120;

	static final class Stream {
		final String devIdno;
		final int channel;
		final int colour;
		boolean sound;
		int ptzCommand = -1;
		FileOutputStream record;

		Stream(String devIdno, int channel) {
			this.devIdno = devIdno;
			this.channel = channel;
			float hue = Math.abs((devIdno.hashCode() * 31 + channel * 97) % 360);
			this.colour = Color.HSVToColor(new float[] { hue, 0.6f, 0.8f });
		}
	}

	static final Map<Long, Stream> streams = new ConcurrentHashMap<Long, Stream>();
	private static long nextHandle = 1;
	static String dirServer;

	public static synchronized void Initialize() {
		nextHandle = 1;
	}

	public static synchronized void UnInitialize() {
		for (Long handle : streams.keySet())
			CloseRealPlay(handle);
	}

	public static synchronized void SetDirSvr(String ip, String lanIp, int port, int lan) {
		dirServer = (lan == 1 ? lanIp : ip) + ":" + port;
	}

	public static synchronized long OpenRealPlay(String devIdno, int channel) {
		long handle = nextHandle++;
		streams.put(handle, new Stream(devIdno, channel));
		return handle;
	}

	public static void CloseRealPlay(long handle) {
		StopRecord(handle);
		streams.remove(handle);
	}

	/** Fills argb with the stream's latest frame of FRAME_WIDTH x FRAME_HEIGHT; 0 when none. */
	public static int GetFrame(long handle, int[] argb) {
		Stream stream = streams.get(handle);
		if (stream == null)
			return 0;
		java.util.Arrays.fill(argb, 0, FRAME_WIDTH * FRAME_HEIGHT, stream.colour);
		synchronized (stream) {
			if (stream.record != null) {
				ByteBuffer bytes = ByteBuffer.allocate(FRAME_WIDTH * FRAME_HEIGHT * 4);
				bytes.asIntBuffer().put(argb, 0, FRAME_WIDTH * FRAME_HEIGHT);
				try {
					stream.record.write(bytes.array());
				} catch (IOException e) {
					return 0;
				}
			}
		}
		return 1;
	}

	public static int PlaySound(long handle) {
		Stream stream = streams.get(handle);
		if (stream == null)
			return -1;
		stream.sound = true;
		return 0;
	}

	public static int StopSound(long handle) {
		Stream stream = streams.get(handle);
		if (stream != null)
			stream.sound = false;
		return 0;
	}

	/** Silent 16-bit PCM while the stream's sound is on; the number of bytes given. */
	public static int GetWavData(long handle, byte[] buffer, int length) {
		Stream stream = streams.get(handle);
		if (stream == null || !stream.sound)
			return 0;
		java.util.Arrays.fill(buffer, 0, length, (byte) 0);
		return length;
	}

	public static int StartRecord(long handle, String path) {
		Stream stream = streams.get(handle);
		if (stream == null)
			return -1;
		synchronized (stream) {
			try {
				stream.record = new FileOutputStream(path);
			} catch (IOException e) {
				return -1;
			}
		}
		return 0;
	}

	public static int StopRecord(long handle) {
		Stream stream = streams.get(handle);
		if (stream == null || stream.record == null)
			return -1;
		synchronized (stream) {
			try {
				stream.record.close();
			} catch (IOException e) {
				return -1;
			} finally {
				stream.record = null;
			}
		}
		return 0;
	}

	public static int SendPtzControl(long handle, int command) {
		Stream stream = streams.get(handle);
		if (stream == null)
			return -1;
		stream.ptzCommand = command;
		return 0;
	}
}
