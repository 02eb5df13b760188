package util;

import core.Card;
import core.Lesson;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Scheduled by Lesson for the moment a card it moved expires. It moves the card to the expired
 * set of each type whose expiry the card reports when the task runs; a card moved again in the
 * meantime reports none and nothing happens. The lesson's listeners touch Swing, so the move runs
 * on the event thread.
 */
public class ExpiredCardsTimerTask extends TimerTask {

	private Card card;
	private Lesson lesson;

	public ExpiredCardsTimerTask(Card card, Lesson lesson) {
		this.card = card;
		this.lesson = lesson;
	}

	public void run() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (card.isExpired())
					lesson.ExpiredEvent(card, 1);
				if (card.isRevExpired())
					lesson.ExpiredEvent(card, 2);
				if (card.isDictExpired())
					lesson.ExpiredEvent(card, 3);
			}
		});
	}
}
