/*
 * Low-priority thread that runs actions taken from the owning window, one at a time, until the
 * window reports it is cancelled. Around each action it marks the window modified and rebuilds its
 * menus, then resets both and clears the action.
 */
package app.tree;

import javax.swing.AbstractAction;

class QueueWorker
extends Thread
{
	private final MainWindow owner;

	public QueueWorker(MainWindow owner)
	{
		super(decode(""));
		this.owner = owner;
	}
	/**
	 * When no action is waiting, the outer loop starts again at once and checks for cancellation
	 * each time. The event handed to actionPerformed is null.
	 */
	public void run()
	{
		setPriority(Thread.MIN_PRIORITY);
		for (;;) {
			if (MainWindow.isCancelled(owner)) break;

			// one action per pass, so cancellation is checked between actions
			for (;;) {
				AbstractAction action = MainWindow.takeAction(owner);
				if (action == null) break;
				MainWindow.setModified(owner, true);
				MainWindow.rebuildMenusOf(owner);

				action.actionPerformed(null);

				MainWindow.setModified(owner, false);
				MainWindow.rebuildMenusOf(owner);
				MainWindow.clearActionOf(owner);
				break;
			}
		}
	}
	private static String decode(String encodedString) {
		char[] encodedChars = encodedString.toCharArray();
		int length = encodedChars.length;

		for (int i = 0; i < length; i++) {
			char currentChar = encodedChars[i];

			int keyValue;

			switch (i % 5) {
				case 0:
					keyValue = 0x26;
					break;
				case 1:
					keyValue = 0x72;
					break;
				case 2:
					keyValue = 0x39;
					break;
				case 3:
					keyValue = 0x7F;
					break;
				default:
					keyValue = 0x21;
					break;
			}

			encodedChars[i] = (char) (currentChar ^ keyValue);
		}

		return new String(encodedChars);
	}
}
