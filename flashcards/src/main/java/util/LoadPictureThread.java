package util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Query pictures of the examples windows: in the background it reads the image search page at
 * query and loads the pictures it names. Each picture goes to pictures with an "xx" placeholder in
 * list's model, as the list's PictureRenderer expects.
 */
public class LoadPictureThread {

	ArrayList pictures;
	JList list;
	JButton button;
	JFrame frame;
	String query;
	JProgressBar bar;
	ArrayList components;
	private Thread thread;
	private volatile boolean stopped;
	private volatile HttpURLConnection connection;

	public LoadPictureThread(ArrayList pictures, JList list, JButton button, JFrame frame, String query, JProgressBar bar, ArrayList components) {
		this.pictures = pictures;
		this.list = list;
		this.button = button;
		this.frame = frame;
		this.query = query;
		this.bar = bar;
		this.components = components;
	}

	public void start() {
		stopped = false;
		thread = new Thread(new Runnable() {
			public void run() {
				load();
			}
		});
		thread.start();
	}

	/**
	 * Ends the loading early: the open connection is closed and nothing more is added.
	 */
	public void stop() {
		stopped = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	private void load() {
		later(new Runnable() {
			public void run() {
				pictures.clear();
				components.clear();
				((DefaultListModel) list.getModel()).removeAllElements();
				bar.setValue(0);
			}
		});
		try {
			// the query's word comes URL-encoded; the '|' that a URI refuses is quoted
			URL url = new URL(query.replace("|", "%7C"));
			String page = new String(read(url), "UTF-8");
			// the absolute addresses of the page that end in a picture's extension, in order, once each
			final ArrayList addresses = new ArrayList();
			Matcher m = Pattern.compile("https?://[^\\s\"'<>&()]+").matcher(page);
			while (m.find()) {
				String a = m.group();
				if (a.toLowerCase().matches(".*\\.(png|gif|jpg|jpeg)") && !addresses.contains(a)) {
					addresses.add(a);
				}
			}
			later(new Runnable() {
				public void run() {
					bar.setMaximum(addresses.size());
				}
			});
			for (int i = 0; i < addresses.size() && !stopped; i++) {
				ImageIcon icon = null;
				try {
					BufferedImage img = ImageIO.read(new ByteArrayInputStream(read(new URL((String) addresses.get(i)))));
					if (img != null) {
						// limit the picture width, keeping the aspect ratio
						int width = img.getWidth();
						if (width > 290) {
							width = 290;
						}
						icon = new ImageIcon(img.getScaledInstance(width, -1, Image.SCALE_FAST));
					}
				} catch (Exception e) {
					// a picture that cannot be loaded is left out
				}
				final ImageIcon picture = icon;
				final int done = i + 1;
				later(new Runnable() {
					public void run() {
						if (picture != null) {
							pictures.add(picture);
							((DefaultListModel) list.getModel()).addElement("xx");
						}
						bar.setValue(done);
					}
				});
			}
			later(new Runnable() {
				public void run() {
					button.setEnabled(true);
				}
			});
		} catch (final Exception e) {
			later(new Runnable() {
				public void run() {
					button.setEnabled(true);
					JOptionPane.showMessageDialog(frame, ResourceBundle.getBundle("i18n/lang").getString("Query_failed") + "\n" + e.getLocalizedMessage(), ResourceBundle.getBundle("i18n/lang").getString("Error"), JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}

	/**
	 * Runs the change on the event thread unless the loading was stopped; the button is enabled
	 * again in any case.
	 */
	private void later(final Runnable r) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!stopped) {
					r.run();
				} else {
					button.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Reads all bytes at url through a connection that stop() can close.
	 */
	private byte[] read(URL url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		connection = c;
		return read(c);
	}

	/**
	 * Reads all bytes of the connection's answer; an HTTP error status throws an IOException.
	 */
	static byte[] read(HttpURLConnection c) throws IOException {
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(c.getResponseCode() + " " + c.getResponseMessage());
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
