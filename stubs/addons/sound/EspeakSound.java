/*
 * Stands in for an Internet sound source (add-on/sound): speaks the word with eSpeak NG instead,
 * by running "espeak-ng -w <lesson folder>/<lesson file name>pron/<word>.wav <word>" (Debian
 * package espeak-ng), the file PlayWord plays, and then enables the audio icon.
 */
package sound;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import util.GetSoundInterface;

public class EspeakSound implements GetSoundInterface {

	File lessonFile;
	String word;
	JButton button;
	JLabel audio;
	Thread thread;
	Process process;

	public void init(File lessonFile, String word, JButton button, JLabel audio) {
		this.lessonFile = lessonFile;
		this.word = word;
		this.button = button;
		this.audio = audio;
	}

	public String toString() {
		return "eSpeak NG";
	}

	/** Runs espeak-ng in the background; when it has written the file, enables the icon and the button. */
	public void start() {
		final File f = lessonFile;
		final String w = word;
		final JButton b = button;
		final JLabel a = audio;
		thread = new Thread() {
			public void run() {
				boolean made = false;
				if (f == null) {
					System.err.println("espeak-ng: the lesson has no file yet; save it first");
				} else {
					try {
						File folder = new File(f.getParent(), f.getName() + "pron");
						folder.mkdirs();
						process = new ProcessBuilder("espeak-ng", "-w", new File(folder, w + ".wav").getPath(), w).inheritIO().start();
						if (isInterrupted()) process.destroy();
						made = process.waitFor() == 0;
					} catch (IOException e) {
						System.err.println("espeak-ng could not be run (Debian package espeak-ng): " + e.getMessage());
					} catch (InterruptedException e) {
						interrupt();
					}
				}
				final boolean enable = made && !isInterrupted();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (enable) a.setEnabled(true);
						b.setEnabled(true);
					}
				});
			}
		};
		thread.start();
	}

	/** Ends the running espeak-ng; the icon stays as it is. */
	public void stop() {
		if (thread != null) thread.interrupt();
		if (process != null) process.destroy();
	}
}
