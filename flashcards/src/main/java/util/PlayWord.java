/*
 * Plays a word's recording from a folder beside the lesson file: for /data/french.les and the word
 * chat it opens /data/french.lespron/chat.wav. Playback continues in the background after start
 * returns; a missing file, unsupported format or unavailable line ends the call silently.
 */
package util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class PlayWord {

	public static void play(File f, String word){
		try {
			AudioInputStream ain = AudioSystem.getAudioInputStream(new File(f.getParent()+"/"+f.getName()+"pron/"+word+".wav"));
			AudioFormat baseFormat = ain.getFormat();
			
			AudioInputStream ainconverted = AudioSystem.getAudioInputStream(baseFormat, ain);
			// The requested line buffer is frame count times frame size in bytes, enough to hold
			// the whole recording.
			Clip clip = (Clip) AudioSystem.getLine(new DataLine.Info
					(Clip.class, ainconverted.getFormat(),  ((int)ainconverted.getFrameLength() *  baseFormat.getFrameSize())));
			clip.open(ainconverted);
			// open has already taken in the audio data, so the source stream can be closed before
			// playback.
			ain.close();
			// the clip gives its line back once it has played
			clip.addLineListener(new LineListener() {
				public void update(LineEvent e) {
					if (e.getType() == LineEvent.Type.STOP) e.getLine().close();
				}
			});
			clip.start();} catch (MalformedURLException e) {
			} catch (IOException e) {
			} catch (LineUnavailableException e) {
			} catch (UnsupportedAudioFileException e) {
			}
	}
	
	
}
