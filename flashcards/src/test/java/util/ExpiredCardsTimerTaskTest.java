/*
 * Checks that a card moved to learned is in the expired set and out of its learned deck once the
 * deck's expiry time passes, and that one change event on the Swing event thread reports this,
 * while a card moved back to unlearned stays in deck 0.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.Card;
import core.Lesson;
import gui.SwingTest;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ExpiredCardsTimerTaskTest {

    @Test
    public void aPromotedCardExpiresOnTheEventThreadUnlessMovedAgain() throws Exception {
        Lesson lesson = new Lesson("timer");
        // Gives the deck a short expiry time that the 1.5 second wait below must outlast.
        lesson.getDeck(0, 1).setNextExpDate((byte) 0, (byte) 0, (byte) 0, (byte) 1);
        final ArrayList threads = new ArrayList();
        lesson.addEvent(new LessonChanged() {
            public void ListChanged() {
                threads.add(SwingUtilities.isEventDispatchThread());
            }
        });
        Card kept = new Card("c"), failed = new Card("c");
        kept.setWord("kept");
        failed.setWord("failed");
        lesson.AddCard(kept);
        lesson.AddCard(failed);
        lesson.MoveLearnedCard(kept);
        lesson.MoveLearnedCard(failed);
        lesson.MoveUnLearnedCard(failed);
        assertTrue(lesson.getAllExpCardsSet(1).isEmpty());
        // Drops the events fired by the moves above, so only the change made when the card expires
        // is counted.
        threads.clear();

        Thread.sleep(1500);
        SwingTest.flush();
        assertEquals(1, lesson.getAllExpCardsSet(1).size());
        assertTrue(lesson.getAllExpCardsSet(1).contains(kept));
        assertFalse(lesson.getDeck(1, 1).getAllLearnedCardsSet().contains(kept));
        assertEquals(0, failed.getDeckID());
        assertEquals(1, threads.size());
        assertEquals(Boolean.TRUE, threads.get(0));
    }
}
