/*
 * Clears the tree panel's flags, reloads its tree model and resets the host's status, in that
 * order.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction
extends AbstractAction
{
	private final TreePanel host;

	ReloadAction(TreePanel host)
	{
		super(decode(""));
		this.host = host;
	}

	/**
	 * The event is not read, so a null event is fine.
	 */
	public void actionPerformed(ActionEvent event)
	{
		TreePanel.clearFlagsOf(host);
		TreePanel.getTreeModel(host).reload();
		TreePanel.getHost(host).resetStatus();
	}
	private static String decode(String encodedString) {
		char[] encodedChars = encodedString.toCharArray();
		int length = encodedChars.length;

		for (int i = 0; i < length; i++) {
			char currentChar = encodedChars[i];

			int keyValue;

			switch (i % 5) {
				case 0:
					keyValue = 0x73;
					break;
				case 1:
					keyValue = 0x5E;
					break;
				case 2:
					keyValue = 0x6A;
					break;
				case 3:
					keyValue = 0x2A;
					break;
				default:
					keyValue = 0x4B;
					break;
			}

			encodedChars[i] = (char) (currentChar ^ keyValue);
		}

		return new String(encodedChars);
	}
}
