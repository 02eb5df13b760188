package util;

/**
 * Listener of a lesson: Lesson.changed() calls it when the cards change, and catchanged() when
 * the categories change.
 */
public interface LessonChanged {
	public void ListChanged();
}
