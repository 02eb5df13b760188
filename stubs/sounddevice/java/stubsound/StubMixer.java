/*
 * Stand-in for a sound device, for machines without one: a mixer that hands out a new StubClip
 * for every Clip asked for, and no other line.
 */
package stubsound;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;

public class StubMixer implements Mixer {

	static final Mixer.Info INFO = new Mixer.Info("Stand-in sound device", "stubs", "Clips that play silently", "1.0") {
	};

	private static final Line.Info CLIP_INFO = new Line.Info(Clip.class);

	public Mixer.Info getMixerInfo() {
		return INFO;
	}

	public Line.Info[] getSourceLineInfo() {
		return new Line.Info[] { CLIP_INFO };
	}

	public Line.Info[] getTargetLineInfo() {
		return new Line.Info[0];
	}

	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return new Line.Info[0];
	}

	/** Any request that a Clip satisfies: Clip, DataLine or Line. */
	public boolean isLineSupported(Line.Info info) {
		return info.getLineClass().isAssignableFrom(Clip.class);
	}

	public Line getLine(Line.Info info) throws LineUnavailableException {
		if (!isLineSupported(info))
			throw new IllegalArgumentException("not supported: " + info);
		return new StubClip(CLIP_INFO);
	}

	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	/**
	 * Always empty even while clips are out, whereas a real mixer lists its open source lines.
	 */
	public Line[] getSourceLines() {
		return new Line[0];
	}

	public Line[] getTargetLines() {
		return new Line[0];
	}

	public void synchronize(Line[] lines, boolean maintainSync) {
		throw new IllegalArgumentException("no synchronization");
	}

	public void unsynchronize(Line[] lines) {
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		return false;
	}

	public Line.Info getLineInfo() {
		return new Line.Info(Mixer.class);
	}

	public void open() {
	}

	public void close() {
	}

	/**
	 * Always true, because open and close do nothing and listeners are dropped; a real mixer is
	 * open only between open and close.
	 */
	public boolean isOpen() {
		return true;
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

	public void addLineListener(LineListener listener) {
	}

	public void removeLineListener(LineListener listener) {
	}
}
