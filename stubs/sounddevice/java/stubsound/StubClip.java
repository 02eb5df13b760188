/*
 * Stand-in for a sound device, for machines without one: a Clip that reads the sound it is given,
 * prints one line about it to stderr when started, and "plays" it in silence for its length,
 * firing START and STOP line events like a real clip.
 */
package stubsound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public class StubClip implements Clip {

	private final Line.Info info;
	private final ArrayList listeners = new ArrayList();
	private AudioFormat format;
	private int frames;
	private boolean open;
	private volatile boolean running;

	StubClip(Line.Info info) {
		this.info = info;
	}

	/**
	 * Keeps only the format and the frame count, not the sound bytes, unlike a real Clip, which
	 * loads the data in order to play it.
	 */
	public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
		this.format = format;
		this.frames = bufferSize / Math.max(1, format.getFrameSize());
		open = true;
		fire(LineEvent.Type.OPEN);
	}

	public void open(AudioInputStream stream) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = stream.read(buffer); n > 0; n = stream.read(buffer))
			data.write(buffer, 0, n);
		open(stream.getFormat(), data.toByteArray(), 0, data.size());
	}

	/** Prints the sound's frames and format, then ends it after frames / frame rate seconds. */
	public void start() {
		if (running)
			return;
		System.err.println("stubsound: playing " + frames + " frames of " + format);
		running = true;
		fire(LineEvent.Type.START);
		final long millis = (long) (frames * 1000L / Math.max(1f, format.getFrameRate()));
		Thread player = new Thread("stubsound clip") {
			public void run() {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
				}
				StubClip.this.stop();
			}
		};
		player.setDaemon(true);
		player.start();
	}

	public void stop() {
		if (!running)
			return;
		running = false;
		fire(LineEvent.Type.STOP);
	}

	public void close() {
		stop();
		if (open) {
			open = false;
			fire(LineEvent.Type.CLOSE);
		}
	}

	private void fire(LineEvent.Type type) {
		LineEvent event = new LineEvent(this, type, 0);
		Object[] all;
		synchronized (listeners) {
			all = listeners.toArray();
		}
		for (int i = 0; i < all.length; i++)
			((LineListener) all[i]).update(event);
	}

	public void addLineListener(LineListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeLineListener(LineListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isActive() {
		return running;
	}

	public boolean isOpen() {
		return open;
	}

	public AudioFormat getFormat() {
		return format;
	}

	public int getFrameLength() {
		return frames;
	}

	public long getMicrosecondLength() {
		return (long) (frames * 1000000L / Math.max(1f, format.getFrameRate()));
	}

	public Line.Info getLineInfo() {
		return info;
	}

	public void open() {
	}

	/**
	 * Returns at once, whereas a real Clip's drain blocks until its data has played.
	 */
	public void drain() {
	}

	public void flush() {
	}

	public int getBufferSize() {
		return format == null ? 0 : frames * format.getFrameSize();
	}

	public int available() {
		return 0;
	}

	/**
	 * Always 0 here, even while playing, unlike a real Clip, whose position advances as it plays.
	 */
	public int getFramePosition() {
		return 0;
	}

	public long getLongFramePosition() {
		return 0;
	}

	public long getMicrosecondPosition() {
		return 0;
	}

	public float getLevel() {
		return AudioSystem.NOT_SPECIFIED;
	}

	public void setFramePosition(int frames) {
	}

	public void setMicrosecondPosition(long microseconds) {
	}

	public void setLoopPoints(int start, int end) {
	}

	/**
	 * Ignores count and plays once, unlike a real Clip, which repeats the loop.
	 */
	public void loop(int count) {
		start();
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("no controls");
	}
}
