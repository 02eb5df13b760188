/*
 * Stands in for an Internet meaning source (add-on/meaning): looks the word up in WordNet
 * instead, by running "wn <word> -over" (Debian package wordnet), and shows its glosses in the
 * given pane as HTML.
 */
package meaning;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import util.getMeaningNet;

public class WordNetMeaning implements getMeaningNet {

	String keyword;
	JEditorPane pane;
	JButton button;
	Thread thread;
	Process process;

	public void init(String keyword, JEditorPane j, JButton stop) {
		this.keyword = keyword;
		pane = j;
		button = stop;
	}

	public String getName() {
		return "WordNet";
	}

	public String toString() {
		return getName();
	}

	/** Runs wn in the background; when it ends, fills the pane and enables the button. */
	public void start() {
		final String word = keyword.trim();
		final JEditorPane j = pane;
		final JButton b = button;
		thread = new Thread() {
			public void run() {
				final StringBuilder html = new StringBuilder("<html><body>");
				try {
					process = new ProcessBuilder("wn", word, "-over").redirectErrorStream(true).start();
					if (isInterrupted()) process.destroy();
					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
					boolean found = false;
					String line;
					while ((line = in.readLine()) != null) {
						// "Overview of noun apple" starts a part of speech, "1. (1) apple -- (gloss)" is a sense.
						if (line.startsWith("Overview of ")) {
							if (found) html.append("</ol>");
							html.append("<p><i>").append(escape(line.substring(12, line.lastIndexOf(' ')))).append("</i></p><ol>");
							found = true;
						} else if (line.matches("\\d+\\. .* -- \\(.*\\)")) {
							String words = line.substring(line.indexOf(". ") + 2, line.indexOf(" -- ")).replaceFirst("^\\(\\d+\\) ", "");
							String gloss = line.substring(line.indexOf(" -- (") + 5, line.length() - 1);
							html.append("<li><b>").append(escape(words)).append("</b>: ").append(escape(gloss)).append("</li>");
						}
					}
					process.waitFor();
					html.append(found ? "</ol>" : "<p>WordNet has no entry for " + escape(word) + ".</p>");
				} catch (IOException e) {
					html.append("<p>wn could not be run (Debian package wordnet): ").append(escape(e.getMessage())).append("</p>");
				} catch (InterruptedException e) {
					interrupt();
				}
				html.append("</body></html>");
				final boolean stopped = isInterrupted();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (!stopped) j.setText(html.toString());
						b.setEnabled(true);
					}
				});
			}
		};
		thread.start();
	}

	/** Ends the running lookup; the pane is left as it is. */
	public void stop() {
		if (thread != null) thread.interrupt();
		if (process != null) process.destroy();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
