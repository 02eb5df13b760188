package util;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Implemented by the sound sources that SoundSrcItems loads from the add-on/sound folder. A
 * source saves the word's sound as (lesson file's folder)/(lesson file name)pron/(word).wav, the
 * file PlayWord plays, and then enables the audio label.
 */
public interface GetSoundInterface {
	public void init(File lessonFile, String word, JButton button, JLabel audio);
	public void start();
	public void stop();
}
