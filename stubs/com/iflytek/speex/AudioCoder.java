// Stand-in for the speex codec library's AudioCoder (the real library can't be had here): encodes 16-bit
// 8 kHz mono PCM into narrowband speex frames with org.xiph.speex.SpeexEncoder (javasound-speex), one
// 320-byte PCM frame at a time. Bytes short of a frame wait for the next call; the last call pads them
// with silence and starts a fresh encoder for the next stream.
package com.iflytek.speex;

import org.xiph.speex.SpeexEncoder;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class AudioCoder {

	public static class Result {
		public byte[] buffer;
	}

	private static AudioCoder instance;
	private SpeexEncoder encoder;
	private byte[] pending;

	private AudioCoder() {
		reset();
	}

	public static synchronized AudioCoder getInstance() {
		if (instance == null) {
			instance = new AudioCoder();
		}
		return instance;
	}

	private void reset() {
		encoder = new SpeexEncoder();
		encoder.init(0, 8, 8000, 1);
		pending = new byte[0];
	}

	public synchronized Result encode(byte[] data, int offset, int length, boolean last) {
		int frame = encoder.getFrameSize() * 2;
		byte[] pcm = Arrays.copyOf(pending, pending.length + length);
		System.arraycopy(data, offset, pcm, pending.length, length);
		if (last) {
			pcm = Arrays.copyOf(pcm, (pcm.length + frame - 1) / frame * frame);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bits = new byte[frame];
		int pos = 0;
		for (; pos + frame <= pcm.length; pos += frame) {
			encoder.processData(pcm, pos, frame);
			out.write(bits, 0, encoder.getProcessedData(bits, 0));
		}
		pending = Arrays.copyOfRange(pcm, pos, pcm.length);
		if (last) {
			reset();
		}
		Result result = new Result();
		result.buffer = out.toByteArray();
		return result;
	}
}
