/*
 * Renders a lesson's card counts as an HTML bar chart above a table of numbers, shown in a
 * read-only editor pane. The chart covers either the whole lesson or one category. getComponent
 * copies the current learn type, lesson and category name from the frame, and sizes the bars from
 * the height of the frame's left split component. It then joins the output of a bar-row builder
 * and a values-table builder into one table. Each builder has a whole-lesson overload and a
 * category overload, and the category versions turn a null set or a thrown exception into a count
 * of zero. init must run before getComponent, because getComponent reads all its inputs through
 * the stored frame.
 */
package panels;

import core.Lesson;

import gui.mainframe;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

import util.PanelsInterface;

/**
 * Panel whose working state (learn type and lesson) is copied from the frame again on every
 * getComponent call, so the private builders always read the values of the latest call.
 */
@SuppressWarnings("ConstantConditions")
public class mainchart implements PanelsInterface {
    /**
     * Set by init and read on every getComponent call; getComponent fails if init has not run.
     */
    mainframe mf;
    /**
     * Copied from the frame at the start of getComponent and passed as the learn type to every
     * lesson and deck lookup in the builders.
     */
    int LearnType;
    /**
     * Copied from the frame together with LearnType; the builders read this field rather than the
     * frame.
     */
    Lesson lesson;
    /**
     * Created on the first getComponent call and reused afterwards; each later call replaces its
     * whole text.
     */
    JEditorPane editor;
    /**
     * Label for the header cell of the values table; the following decks are labelled with DeckStr
     * plus their index.
     */
    String DeckName = "Deck Name:";
    String DeckStr = "Deck";
    String TotalStr = "Total";
    /**
     * The three row labels below are coloured to match the bars: green for learned, black for not
     * learned (drawn gray in the chart), red for expired.
     */
    String LearnedStr = "Learned :";
    String NotLearnedStr = "Not Learned :";
    String ExpiredStr = "Expired :";

    public void init(mainframe mf) {
        this.mf = mf;
    }

    public Component getComponent() {
        // Lazy creation means repeated calls hand back the same pane instance and only refresh its
        // content.
        if (editor == null) {
            editor = new JEditorPane();
        }
        LearnType = mf.LearnType;
        lesson = mf.lesson;
        editor.setContentType("text/html");
        editor.setEditable(false);
        // The cast relies on the text/html content type set just above, which gives the pane an
        // HTML document.
        HTMLDocument doc = (HTMLDocument) editor.getDocument();
        // Base URL so the relative image sources resolve against the icons folder
        String pic = this.getClass().getResource("/resource/icons/green.png").toString();
        URL url = null;
        try {
            // Keeps everything up to and including the last slash, so a location ending in
            // /resource/icons/green.png becomes the /resource/icons/ folder. The bare names
            // gray.png, green.png and red.png in the img tags then load from there; on failure the
            // stack trace is printed and url stays null.
            url = new URL(pic.substring(0, pic.lastIndexOf("/") + 1));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        doc.setBase(url);
        // Pixel height given to the tallest bar. For example, H=90 takes the first branch and
        // gives 30, while H=400 gives 270.
        int H = mf.MainSplit.getLeftComponent().getHeight();
        int BarHeight;
        if (H < 140) {
            BarHeight = (H) / 3;
        } else {
            BarHeight = (H) - 130;
        }
        // With no category selected, the pane is cleared instead of drawn.
        if (mf.CatName != null) {
            String str;
            // The category name is compared with the localized "All" string from the i18n/lang
            // bundle; a match selects the whole-lesson totals and overloads.
            if (mf.CatName.equals(ResourceBundle.getBundle("i18n/lang").getString("All"))) {
                int LearnedNumber = lesson.getAllLearnedCardsSet(LearnType).size();
                int UnLearnedNumber = lesson.getAllUnLearnedCardsSet(LearnType).size();
                int ExpNumber = lesson.getAllExpCardsSet(LearnType).size();

                // The largest of the three lesson totals gets the full BarHeight, and every other
                // bar scales by the same ratio. For example, BarHeight 270 with totals 90, 30 and
                // 45 gives ratio 3.0, so a deck holding 5 learned cards gets a 15-pixel bar.
                int Max = Math.max(LearnedNumber, ExpNumber);
                Max = Math.max(Max, UnLearnedNumber);
                float ratio = (float) BarHeight / Max;

                // The bar row and the value rows share one table, so each bar column sits above
                // its numbers. Both builders emit one label column, one column per deck and one
                // total column.
                str = "<center> <table border='0' cellpadding='3' cellspacing='0' style='border-collapse: collapse' bordercolor='#111111' >"
                        + getChartBars(ratio) +  // Return Bars String
                        getValuesTable() +   // Return Values String
                        "</table>" +
                        "</center>";
            } else {
                // Each count has its own try block, so a failing lookup zeroes only that number
                // and the other two still feed Max.
                String category = mf.CatName;
                int LearnedNumber;
                try {
                    LearnedNumber = lesson.getAllLearnedCardsSet(category, LearnType).size();
                } catch (Exception e) {
                    LearnedNumber = 0;
                }

                int UnLearnedNumber;
                try {
                    UnLearnedNumber = lesson.getUnLearnedCardsSet(category, LearnType).size();
                } catch (Exception e) {
                    UnLearnedNumber = 0;
                }

                int ExpNumber;
                try {
                    ExpNumber = lesson.getExpCardsSet(category, LearnType).size();
                } catch (Exception e) {
                    ExpNumber = 0;
                }

                int Max = Math.max(LearnedNumber, ExpNumber);
                Max = Math.max(Max, UnLearnedNumber);
                float ratio = (float) BarHeight / Max;


                str = "<center> <table border='0' cellpadding='3' cellspacing='0' style='border-collapse: collapse' bordercolor='#111111' >"
                        + getChartBars(ratio, category) +  // Return Bars String
                        getValuesTable(category) +   // Return Values String
                        "</table>" +
                        "</center>";
            }
            // setText replaces the document content but keeps the base URL set earlier, so the
            // relative image names still resolve.
            editor.setText(str);
        } else {
            editor.setText("");
        }
        return editor;
    }

    /**
     * Builds the single table row of bars for the whole lesson. It has an empty cell under the
     * label column, a gray bar for deck 0, green and red bars for each further deck, and green,
     * red and gray bars in the total column.
     */
    private String getChartBars(float ratio) {
        String str = "<tr><td  valign='bottom'></td>";
        int DeckCount = lesson.getDeckCount(LearnType);
        // Deck 0 is drawn in gray using the size of its learned set. This is the same number the
        // values table puts under deck 0 in the Not Learned row.
        int DeckZeroLearnedCardsSetSize = lesson.getDeck(0, LearnType).getAllLearnedCardsSet().size();
        str = str + "<td  valign='bottom'>  <p align='center'>";
        if (DeckZeroLearnedCardsSetSize > 0) {
            // Rounds to whole pixels but never drops below 1. With ratio 0.05 and a count of 4,
            // round(0.2) is 0 and is raised to 1, so any nonzero count stays visible, while a zero
            // count draws no image at all.
            int H = Math.round((DeckZeroLearnedCardsSetSize * ratio));
            if (H == 0) {
                H = 1;
            }
            str = str + "<img border='0' src='gray.png' width='13' height='" + H + "' ALT='" +
                    DeckZeroLearnedCardsSetSize + "'>";
        }
        str = str + "</td>";
        // The loop starts at 1 because deck 0 was drawn above; with a single deck, only the deck 0
        // and total columns appear.
        if (DeckCount > 1) {
            for (int i = 1; i < DeckCount; i++) {
                int DeckExpiredCardsSetSize;
                // A null expired set counts as zero, so the red bar is skipped for that deck.
                if (lesson.getDeck(i, LearnType).getAllExpCardsSet() != null) {
                    DeckExpiredCardsSetSize = lesson.getDeck(i, LearnType).getAllExpCardsSet().size();
                } else {
                    DeckExpiredCardsSetSize = 0;
                }
                int DeckLearnedCardsSetSize = lesson.getDeck(i, LearnType).getAllLearnedCardsSet().size();
                str = str + "<td  valign='bottom'>  <p align='center'>";
                if (DeckLearnedCardsSetSize > 0) {
                    int H = Math.round((DeckLearnedCardsSetSize * ratio));
                    if (H == 0) {
                        H = 1;
                    }
                    str = str + "<img border='0' src='green.png' width='13' height='" + H + "' ALT='" + DeckLearnedCardsSetSize +
                            "'>";
                }
                if (DeckExpiredCardsSetSize > 0) {
                    int H = Math.round((DeckExpiredCardsSetSize * ratio));
                    if (H == 0) {
                        H = 1;
                    }
                    str = str + "<img border='0' src='red.png' width='13' height='" + H + "' ALT='" + DeckExpiredCardsSetSize + "'>";
                }
                str = str + "</td>";
            }
        }
        // The total column places the three lesson-wide bars side by side in one cell; each
        // image's ALT text carries the raw count.
        str = str + "<td  valign='bottom'>  <p align='center'>";
        if (lesson.getAllLearnedCardsSet(LearnType).size() > 0) {
            int H = Math.round((lesson.getAllLearnedCardsSet(LearnType).size() * ratio));
            if (H == 0) {
                H = 1;
            }
            str = str + "<img border='0' src='green.png' width='13' height='" + H + "' ALT='" + lesson.getAllLearnedCardsSet(LearnType).size() +
                    "'>";
        }
        if (lesson.getAllExpCardsSet(LearnType).size() > 0) {
            int H = Math.round((lesson.getAllExpCardsSet(LearnType).size() * ratio));
            if (H == 0) {
                H = 1;
            }
            str = str + "<img border='0' src='red.png' width='13' height='" + H + "' ALT='" + lesson.getAllExpCardsSet(LearnType).size() +
                    "'>";
        }
        if (lesson.getAllUnLearnedCardsSet(LearnType).size() > 0) {
            int H = Math.round((lesson.getAllUnLearnedCardsSet(LearnType).size() * ratio));
            if (H == 0) {
                H = 1;
            }
            str = str + "<img border='0' src='gray.png' width='13' height='" + H + "' ALT='" + lesson.getAllUnLearnedCardsSet(LearnType).size() +
                    "'>";
        }
        str = str + "</td>";
        str = str + "</tr>";
        return str;
    }

    /**
     * Builds four rows: header, Learned, Not Learned and Expired. Each row has a label cell, one
     * cell per deck and a Total cell, giving the same column count as the bar row.
     */
    private String getValuesTable() {
        String str;
        str = " <tr>" +
                "  <td  align='right' bgcolor='#000000'> <font face='Tahoma' size='2' color='#FFFFFF'>" + DeckName + "</font></td>";
        // Decks are numbered from 0 in the header, so the deck 0 column lines up with the gray
        // deck 0 bar.
        for (int i = 0; i < lesson.getDeckCount(LearnType); i++) {
            str = str + "<td align='center' bgcolor='#000000'><font size='2' color='#FFFFFF'>" + DeckStr + " " + i + "</font></td>";
        }
        str = str +
                " <td  align='center' bgcolor='#000000'>  <font face='Tahoma' size='2' color='#FFFFFF'>" + TotalStr + "</font></td>" +
                " </tr>" +
                " <tr>" +
                "    <td  align='right' bgcolor='#F4F4F4'>" +
                "<font face='Tahoma' color='green' size='2'>" + LearnedStr + "</font></td>" +
                "<td  align='center' bgcolor='#F4F4F4'>" +
                "<font face='Tahoma' size='2' color='green'>-</font></td>";
        // In the Learned and Expired rows, deck 0 shows "-"; only the Not Learned row gives deck 0
        // a number.
        if (lesson.getDeckCount(LearnType) > 1) {
            for (int i = 1; i < lesson.getDeckCount(LearnType); i++) {
                str = str +
                        "<td  align='center' bgcolor='#F4F4F4'> <font face='Tahoma' size='2' color='green'>" +
                        lesson.getDeck(i, LearnType).getAllLearnedCardsSet().size() + "</font></td>";

            }
        }
        // The Learned total is the lesson-wide learned count, the same value used for the green
        // total bar.
        str = str +
                "<td  align='center' bgcolor='#F4F4F4'> <font face='Tahoma' size='2' color='green'>" +
                lesson.getAllLearnedCardsSet(LearnType).size() + "</font></td>" +
                "</tr>" +
                "<tr>" +
                "<td align='right' bgcolor='#E6E6E6'> <font face='Tahoma' size='2' color='black'>" + NotLearnedStr + "</font></td>" +
                "  <td align='center' bgcolor='#E6E6E6'>   <font face='Tahoma' size='2' color='black'>" +
                lesson.getDeck(0, LearnType).getAllLearnedCardsSet().size() + "</font></td>";
        // Decks from 1 on show "-" in the Not Learned row, matching the bar row where only deck 0
        // has a gray bar.
        if (lesson.getDeckCount(LearnType) > 1) {
            for (int i = 1; i < lesson.getDeckCount(LearnType); i++) {
                str = str + "  <td align='center' bgcolor='#E6E6E6'>   <font face='Tahoma' size='2' color='black'>-</font></td>";

            }
        }
        // The Total cell of the Not Learned row repeats the deck 0 figure from the first data cell
        // of that row.
        str = str + "<td  align='center' bgcolor='#E6E6E6'> <font face='Tahoma' size='2' color='black'>" +
                lesson.getDeck(0, LearnType).getAllLearnedCardsSet().size() + "</font></td>";
        str = str + "</tr>" +
                "<tr> <td  align='right' bgcolor='#F4F4F4'> <font face='Tahoma' size='2' color='red'>" + ExpiredStr + "</font></td>" +
                "<td  align='center' bgcolor='#F4F4F4'>" +
                " <font face='Tahoma' size='2' color='red'>-</font></td>";
        // The Expired row lists each deck's expired count from deck 1 on, followed by the
        // lesson-wide expired total in the last cell.
        if (lesson.getDeckCount(LearnType) > 1) {
            for (int i = 1; i < lesson.getDeckCount(LearnType); i++) {
                str = str + "<td  align='center' bgcolor='#F4F4F4'> <font face='Tahoma' size='2' color='red'>" +
                        lesson.getDeck(i, LearnType).getAllExpCardsSet().size() + "</font></td>";

            }
        }
        str = str + "<td  align='center' bgcolor='#F4F4F4'> <font face='Tahoma' size='2' color='red'>" + lesson.getAllExpCardsSet(LearnType).size() +
                "</font></td>";
        str = str + " </tr>";
        return str;
    }

    /**
     * Category version of the bar row, with the same columns as the whole-lesson one. Counts come
     * from category lookups, and a failed or null lookup becomes zero, which draws no bar.
     */
    private String getChartBars(float ratio, String category) {
        String str = "<tr><td  valign='bottom'></td>";
        int DeckCount = lesson.getDeckCount(LearnType);
        int DeckZeroLearnedCardsSetSize;
        try {
            // The deck 0 lookup runs without a deck count check, so this method, like the others,
            // expects the lesson to hold at least deck 0 for this learn type.
            DeckZeroLearnedCardsSetSize = lesson.getDeck(0, LearnType).getLearnedCardsSet(category).size();
        } catch (Exception e) {
            DeckZeroLearnedCardsSetSize = 0;
        }
        str = str + "<td  valign='bottom'>  <p align='center'>";
        if (DeckZeroLearnedCardsSetSize > 0) {
            int H = Math.round((DeckZeroLearnedCardsSetSize * ratio));
            if (H == 0) {
                H = 1;
            }
            str = str + "<img border='0' src='gray.png' width='13' height='" + H + "' ALT='" +
                    DeckZeroLearnedCardsSetSize + "'>";
        }
        str = str + "</td>";
        if (DeckCount > 1) {
            for (int i = 1; i < DeckCount; i++) {
                int DeckExpiredCardsSetSize;
                // Expired sets are guarded by a null check and learned sets by a try block; either
                // way a missing set gives a count of zero.
                if (lesson.getDeck(i, LearnType).getExpCardsSet(category) != null) {
                    DeckExpiredCardsSetSize = lesson.getDeck(i, LearnType).getExpCardsSet(category).size();
                } else {
                    DeckExpiredCardsSetSize = 0;
                }
                int DeckLearnedCardsSetSize;
                try {
                    DeckLearnedCardsSetSize = lesson.getDeck(i, LearnType).getLearnedCardsSet(category).size();
                } catch (Exception e) {
                    DeckLearnedCardsSetSize = 0;
                }
                str = str + "<td  valign='bottom'>  <p align='center'>";
                if (DeckLearnedCardsSetSize > 0) {
                    int H = Math.round((DeckLearnedCardsSetSize * ratio));
                    if (H == 0) {
                        H = 1;
                    }
                    str = str + "<img border='0' src='green.png' width='13' height='" + H + "' ALT='" + DeckLearnedCardsSetSize +
                            "'>";
                }
                if (DeckExpiredCardsSetSize > 0) {
                    int H = Math.round((DeckExpiredCardsSetSize * ratio));
                    if (H == 0) {
                        H = 1;
                    }
                    str = str + "<img border='0' src='red.png' width='13' height='" + H + "' ALT='" + DeckExpiredCardsSetSize + "'>";
                }
                str = str + "</td>";
            }
        }
        str = str + "<td  valign='bottom'>  <p align='center'>";
        // Each total set is looked up again for the null check, the size test, the height and the
        // ALT text; a null set draws no image for that colour.
        if (lesson.getAllLearnedCardsSet(category, LearnType) != null) {
            if (lesson.getAllLearnedCardsSet(category, LearnType).size() > 0) {
                int H = Math.round((lesson.getAllLearnedCardsSet(category, LearnType).size() * ratio));
                if (H == 0) {
                    H = 1;
                }
                str = str + "<img border='0' src='green.png' width='13' height='" + H + "' ALT='" + lesson.getAllLearnedCardsSet(category,
                        LearnType).size() +
                        "'>";
            }
        }
        if (lesson.getExpCardsSet(category, LearnType) != null) {
            if (lesson.getExpCardsSet(category, LearnType).size() > 0) {
                int H = Math.round((lesson.getExpCardsSet(category, LearnType).size() * ratio));
                if (H == 0) {
                    H = 1;
                }
                str = str + "<img border='0' src='red.png' width='13' height='" + H + "' ALT='" + lesson.getExpCardsSet(category, LearnType).size() +
                        "'>";
            }
        }
        if (lesson.getUnLearnedCardsSet(category, LearnType) != null) {
            if (lesson.getUnLearnedCardsSet(category, LearnType).size() > 0) {
                int H = Math.round((lesson.getUnLearnedCardsSet(category, LearnType).size() * ratio));
                if (H == 0) {
                    H = 1;
                }
                str = str + "<img border='0' src='gray.png' width='13' height='" + H + "' ALT='" + lesson.getUnLearnedCardsSet(category,
                        LearnType).size() +
                        "'>";
            }
        }
        str = str + "</td>";
        str = str + "</tr>";
        return str;
    }

    /**
     * Category version of the values table, with the same four rows and columns. Every cell whose
     * category set comes back null prints 0 instead of a size.
     */
    private String getValuesTable(String category) {
        String str;
        str = " <tr>" +
                "  <td  align='right' bgcolor='#000000'> <font face='Tahoma' size='2' color='#FFFFFF'>" + DeckName + "</font></td>";
        for (int i = 0; i < lesson.getDeckCount(LearnType); i++) {
            str = str + "<td align='center' bgcolor='#000000'><font size='2' color='#FFFFFF'>" + DeckStr + " " + i + "</font></td>";
        }
        str = str +
                " <td  align='center' bgcolor='#000000'>  <font face='Tahoma' size='2' color='#FFFFFF'>" + TotalStr + "</font></td>" +
                " </tr>" +
                " <tr>" +
                "    <td  align='right' bgcolor='#F4F4F4'>" +
                "<font face='Tahoma' color='green' size='2'>" + LearnedStr + "</font></td>" +
                "<td  align='center' bgcolor='#F4F4F4'>" +
                "<font face='Tahoma' size='2' color='green'>-</font></td>";
        if (lesson.getDeckCount(LearnType) > 1) {
            for (int i = 1; i < lesson.getDeckCount(LearnType); i++) {
                str = str + "<td  align='center' bgcolor='#F4F4F4'>";
                // Per-deck learned counts are taken from the deck's set for this category, so a
                // deck with no set for the category shows 0 rather than failing.
                if (lesson.getDeck(i, LearnType).getLearnedCardsSet(category) != null) {
                    str = str + " <font face='Tahoma' size='2' color='green'>" + lesson.getDeck(i, LearnType).getLearnedCardsSet(category).size() +
                            "</font></td>";
                } else {
                    str = str + " <font face='Tahoma' size='2' color='green'>" + 0 + "</font></td>";
                }

            }
        }
        str = str + "<td  align='center' bgcolor='#F4F4F4'>";
        if (lesson.getAllLearnedCardsSet(category, LearnType) != null) {
            str = str + " <font face='Tahoma' size='2' color='green'>" + lesson.getAllLearnedCardsSet(category, LearnType).size() + "</font></td>";
        } else {
            str = str + " <font face='Tahoma' size='2' color='green'>" + 0 + "</font></td>";
        }
        str = str + "</tr>" +
                "<tr>" +
                "<td align='right' bgcolor='#E6E6E6'> <font face='Tahoma' size='2' color='black'>" + NotLearnedStr + "</font></td>" +
                "  <td align='center' bgcolor='#E6E6E6'>";
        // The deck 0 Not Learned cell uses the category-filtered learned set of deck 0, matching
        // the gray bar height in the category bar row.
        if (lesson.getDeck(0, LearnType).getLearnedCardsSet(category) != null) {
            str = str + "   <font face='Tahoma' size='2' color='black'>" + lesson.getDeck(0, LearnType).getLearnedCardsSet(category).size() +
                    "</font></td>";
        } else {
            str = str + "   <font face='Tahoma' size='2' color='black'>" + 0 + "</font></td>";
        }
        if (lesson.getDeckCount(LearnType) > 1) {
            for (int i = 1; i < lesson.getDeckCount(LearnType); i++) {
                str = str + "  <td align='center' bgcolor='#E6E6E6'>   <font face='Tahoma' size='2' color='black'>-</font></td>";
            }
        }
        str = str + "<td  align='center' bgcolor='#E6E6E6'>";
        // As in the whole-lesson table, the Total cell of this row repeats the deck 0 figure.
        if (lesson.getDeck(0, LearnType).getLearnedCardsSet(category) != null) {
            str = str + " <font face='Tahoma' size='2' color='black'>" + lesson.getDeck(0, LearnType).getLearnedCardsSet(category).size() +
                    "</font></td>";
        } else {
            str = str + " <font face='Tahoma' size='2' color='black'>" + 0 + "</font></td>";
        }
        str = str + "</tr>" +
                "<tr> <td  align='right' bgcolor='#F4F4F4'> <font face='Tahoma' size='2' color='red'>" + ExpiredStr + "</font></td>" +
                "<td  align='center' bgcolor='#F4F4F4'>" +
                " <font face='Tahoma' size='2' color='red'>-</font></td>";
        if (lesson.getDeckCount(LearnType) > 1) {
            for (int i = 1; i < lesson.getDeckCount(LearnType); i++) {
                str = str + "<td  align='center' bgcolor='#F4F4F4'>";
                if (lesson.getDeck(i, LearnType).getExpCardsSet(category) != null) {
                    str = str + " <font face='Tahoma' size='2' color='red'>" + lesson.getDeck(i, LearnType).getExpCardsSet(category).size() +
                            "</font></td>";
                } else {
                    str = str + " <font face='Tahoma' size='2' color='red'>" + 0 + "</font></td>";
                }
            }
        }
        str = str + "<td  align='center' bgcolor='#F4F4F4'>";
        // The Expired total uses the lesson-level category lookup, the same source as the red
        // total bar.
        if (lesson.getExpCardsSet(category, LearnType) != null) {
            str = str + " <font face='Tahoma' size='2' color='red'>" + lesson.getExpCardsSet(category, LearnType).size() + "</font></td>";
        } else {
            str = str + " <font face='Tahoma' size='2' color='red'>" + 0 + "</font></td>";
        }
        str = str + " </tr>";
        return str;
    }

    /**
     * Returns a fixed name that does not depend on the frame, lesson or category state.
     */
    public String getName() {
        return "Chart Panel";
    }
}
