package util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Query Internet of the examples windows: in the background it asks a web search for the word and
 * adds to the examples list the sentences of the answer that contain the word.
 */
public class InternetExamples {

	String word;
	DefaultListModel examples;
	JButton button;
	private Thread thread;
	private volatile boolean stopped;
	private volatile HttpURLConnection connection;

	/**
	 * The sentences go to examples; button is enabled again when the query ends.
	 */
	public void init(String word, DefaultListModel examples, JButton button) {
		this.word = word;
		this.examples = examples;
		this.button = button;
	}

	public void start() {
		stopped = false;
		thread = new Thread(new Runnable() {
			public void run() {
				query();
			}
		});
		thread.start();
	}

	/**
	 * Ends the query early: the connection is closed and nothing more is added to the list.
	 */
	public void stop() {
		stopped = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	private void query() {
		String error = null;
		final ArrayList sentences = new ArrayList();
		try {
			String page = read(new URL("http://www.google.com/search?q=" + URLEncoder.encode(word, "UTF-8")));
			// the text of the page: no scripts, styles or head, tags become spaces, entities are
			// replaced by their characters
			String text = page.replaceAll("(?is)<(script|style|head)\\b[^>]*>.*?</\\1\\s*>", " ");
			text = text.replaceAll("(?s)<[^>]*>", " ");
			text = decode(text).replaceAll("\\s+", " ");
			// a sentence runs up to a . ! or ?; those holding the word in any case are kept
			String lowword = word.toLowerCase();
			Matcher m = Pattern.compile("[^.!?]+[.!?]+").matcher(text);
			while (m.find()) {
				String s = m.group().trim();
				if (s.toLowerCase().indexOf(lowword) > -1) {
					sentences.add(s);
				}
			}
		} catch (Exception e) {
			error = e.getLocalizedMessage();
		}
		final String message = stopped ? null : error;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!stopped) {
					for (int i = 0; i < sentences.size(); i++) {
						if (!examples.contains(sentences.get(i))) {
							examples.addElement(sentences.get(i));
						}
					}
				}
				button.setEnabled(true);
				if (message != null) {
					JOptionPane.showMessageDialog(button, ResourceBundle.getBundle("i18n/lang").getString("Query_failed") + "\n" + message, ResourceBundle.getBundle("i18n/lang").getString("Error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}

	/**
	 * Reads the page at url as UTF-8 text through a connection that stop() can close.
	 */
	private String read(URL url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		connection = c;
		return new String(LoadPictureThread.read(c), "UTF-8");
	}

	/**
	 * Replaces the character entities of the text: numeric ones and the common named ones become
	 * their characters, other named ones are removed.
	 */
	private String decode(String text) {
		StringBuffer sb = new StringBuffer();
		Matcher m = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);").matcher(text);
		while (m.find()) {
			String name = m.group(1);
			String c = "";
			if (name.startsWith("#x") || name.startsWith("#X")) {
				c = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			} else if (name.startsWith("#")) {
				c = new String(Character.toChars(Integer.parseInt(name.substring(1))));
			} else if (name.equals("amp")) {
				c = "&";
			} else if (name.equals("lt")) {
				c = "<";
			} else if (name.equals("gt")) {
				c = ">";
			} else if (name.equals("quot")) {
				c = "\"";
			} else if (name.equals("apos")) {
				c = "'";
			} else if (name.equals("nbsp")) {
				c = " ";
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(c));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
