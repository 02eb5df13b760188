/*
 * Checks the card arrays of a small Lesson: an empty lesson yields no unlearned cards, and a
 * learned card in deck 1 whose expiry date is already past is returned only when its own category
 * is asked for.
 */
package core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class LessonTest {

    @Test
    public void cardArraysHoldOnlyTheCardsAndSkipDecksWithoutTheCategory() {
        Lesson l = new Lesson("test");
        assertEquals(0, l.getAllUnLearnedCards(1).length);
        l.AddDeck(1);
        l.AddDeck(1);
        Card apple = new Card("fruit");
        apple.setWord("apple");
        apple.Learned = true;
        apple.setExpDate(new Date(System.currentTimeMillis() - 1000));
        l.AddCard(apple, 1, 1);
        assertArrayEquals(new Card[] {apple}, l.getExpCards("fruit", 1));
        assertEquals(0, l.getExpCards("nuts", 1).length);
    }
}
