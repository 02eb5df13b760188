/*
 * Builds a fixed-size about window whose rows hold a version label, two text labels, a clickable
 * link label, an HTML license pane and an OK button. The constructor lays out the widgets first
 * and only then fills the license pane from an HTML resource on the classpath, because the pane
 * has to exist before it can be loaded. The link label changes the cursor on hover and passes
 * clicks to the browser launcher. OK only hides the window, so the same instance can be shown
 * again.
 */
package gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import util.BareBonesBrowserLaunch;

public class AboutFrame extends JFrame {

    // Variables declaration
    private JButton jButton1;
    private JScrollPane jScrollPane2;
    private JEditorPane license;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Public, and set here only to a fixed text; any real version string has to be written into it
     * from outside the class.
     */
    public JLabel version;

    /** Creates new form AboutFrame */
    public AboutFrame() {
        initComponents();
        getLicense();
    }

    /**
     * Places components in a single GridBagLayout column by gridy: 0 version, 1 and 2 text labels,
     * 3 link, 4 license, 5 OK button. The add order below differs, so the gridy values, not the
     * add order, decide the rows.
     */
    private void initComponents() {

        version = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jButton1 = new JButton();
        jScrollPane2 = new JScrollPane();
        license = new JEditorPane();
        jLabel1 = new JLabel();
        getContentPane().setLayout(new GridBagLayout());

        setTitle(ResourceBundle.getBundle("i18n/lang").getString("About"));
        setName("aboutframe");
        setResizable(false);
        version.setText("jLabel1");
        GridBagConstraints gridBagConstraints1;

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        getContentPane().add(version, gridBagConstraints1);

        jLabel2.setText(ResourceBundle.getBundle("i18n/lang").getString("By_Jane_Doe"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        getContentPane().add(jLabel2, gridBagConstraints1);

        jLabel3.setText("(2006)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        getContentPane().add(jLabel3, gridBagConstraints1);

        jButton1.setText(ResourceBundle.getBundle("i18n/lang").getString("Ok"));
        jButton1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });


        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        getContentPane().add(jButton1, gridBagConstraints1);

        license.setEditable(false);
        license.setContentType("text/html");
        jScrollPane2.setViewportView(license);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        // Only the license cell has fill and weights, so it takes any spare room in the column
        // while the other rows keep their preferred size.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane2, gridBagConstraints1);

        jLabel1.setText("<html><a href=\"http://project-home.example/\">project-home.example</a></html>");
        jLabel1.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent evt) {
                jLabel1MouseEntered(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                jLabel1MouseExited(evt);
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        getContentPane().add(jLabel1, gridBagConstraints1);

        Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 414 by 283 window on the screen; on a 1920 by 1080 screen the top-left
        // corner lands at (753, 398).
        setBounds((screenSize.width - 414) / 2,
                (screenSize.height - 283) / 2, 414, 283);

    }

    private void jLabel1MouseExited(MouseEvent evt) {
        jLabel1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void jLabel1MouseEntered(MouseEvent evt) {
        jLabel1.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private void jLabel1MouseClicked(MouseEvent evt) {
        BareBonesBrowserLaunch.openURL("http://project-home.example/");
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Hides without dispose, so the frame and its loaded license stay ready for another
        // showing.
        this.setVisible(false);
    }

    private void getLicense() {

        // Resolved from the classpath root; if the resource is absent the URL is null and
        // openStream throws, which the catch below reports.
        URL licensepage = getClass().getResource("/resource/License.html");
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(licensepage.openStream()));
            String tmp = "";
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with no separator; words
                // split across lines in the file run together unless the markup itself separates
                // them.
                tmp += inputLine;
            }
            in.close();
            license.setContentType("text/html");
            license.setText(tmp);
            // Puts the caret at the start so the scroll pane shows the top of the license rather
            // than its end.
            license.setCaretPosition(0);
        } catch (Exception ex) {

            // Only the message is printed, and the pane keeps the text it had, which is empty on
            // first load.
            System.out.println(ex.getMessage());
        }
    }
}
