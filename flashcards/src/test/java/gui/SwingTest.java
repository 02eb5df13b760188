package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives the windows on the event thread, reads their private fields and answers
 * the option dialogs they open.
 */
public class SwingTest {

    public interface Task {
        void run() throws Exception;
    }

    /** Runs the task on the event thread and waits for it; its failure is thrown here. */
    public static void onEdt(final Task task) throws Exception {
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** Queues the task on the event thread without waiting: for actions that open a modal dialog. */
    public static void later(final Task task) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Lets the events queued so far run. */
    public static void flush() throws Exception {
        onEdt(new Task() {
            public void run() {
            }
        });
    }

    /**
     * Waits for a showing option dialog, presses the button with the given text and returns the
     * dialog's message.
     */
    public static String answer(String button) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find((JDialog) w, JOptionPane.class);
                    if (pane != null) {
                        String message = String.valueOf(pane.getMessage());
                        click(pane, button);
                        return message;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog was shown");
    }

    /** Waits for a showing input dialog, types the text into it and presses the button. */
    public static String answer(String button, final String input) throws Exception {
        final JDialog d = window(JDialog.class);
        onEdt(new Task() {
            public void run() {
                find(d, javax.swing.JTextField.class).setText(input);
            }
        });
        return answer(button);
    }

    /** Waits for a showing file chooser, selects the file in it and approves. */
    public static void choose(final java.io.File file) throws Exception {
        final JDialog d = window(JDialog.class);
        onEdt(new Task() {
            public void run() {
                javax.swing.JFileChooser fc = find(d, javax.swing.JFileChooser.class);
                fc.setSelectedFile(file);
                fc.approveSelection();
            }
        });
    }

    /** Presses the first button below the container whose text is the given one. */
    public static void click(final Container c, final String text) throws Exception {
        onEdt(new Task() {
            public void run() {
                AbstractButton b = findButton(c, text);
                if (b == null) {
                    throw new AssertionError("no button " + text);
                }
                b.doClick();
            }
        });
    }

    static AbstractButton findButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The first component of the type below the container, or null. */
    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first showing window of the type, waiting for it to appear. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " was shown");
    }

    /** Closes every window, so that tests start from none. */
    public static void closeAll() throws Exception {
        onEdt(new Task() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }

    /** Reads a field, private ones too, of the object or of its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
