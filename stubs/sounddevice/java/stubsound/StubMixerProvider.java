/*
 * Stand-in for a sound device, for machines without one: Java Sound finds this provider through
 * META-INF/services and gets from it one mixer whose clips only pretend to play.
 */
package stubsound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class StubMixerProvider extends MixerProvider {

	private static final StubMixer MIXER = new StubMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { StubMixer.INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(StubMixer.INFO))
			return MIXER;
		throw new IllegalArgumentException("no mixer " + info);
	}
}
