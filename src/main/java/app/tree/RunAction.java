/*
 * Stores the selected EntryListDialog entry's owner name, formatted owner and member name as the
 * OptionDialog keys, then hides the dialog.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;
import app.model.MemberRef;

public class RunAction
extends AbstractAction
{
	private final EntryListDialog presenter;

	public RunAction(EntryListDialog presenter)
	{
		super(decode(""));
		this.presenter = presenter;
	}
	/**
	 * Fails unless the selected index lies inside the entries array. Unlike PresenterAction it
	 * needs no find flag and marks nothing; it only records the choice and closes the dialog.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Checks.check(
			EntryListDialog.getSelectedIndex(presenter)
				>= 0
			&& EntryListDialog.getSelectedIndex(
				presenter)
				< EntryListDialog.getEntries(
					presenter).length,
			decode(""));

		MemberRef member =
			EntryListDialog.getEntries(presenter)[
				EntryListDialog.getSelectedIndex(
					presenter)].key;

		OptionDialog.setPackageName(member.getOwnerName());
		OptionDialog.setSecondaryKey(
			member.formatOwner(false));
		OptionDialog.setTertiaryKey(member.getName());
		presenter.hideDialog();
	}
	private static String decode(String encodedString) {
		char[] encodedChars = encodedString.toCharArray();
		int length = encodedChars.length;

		for (int i = 0; i < length; i++) {
			char currentChar = encodedChars[i];

			int keyValue;

			switch (i % 5) {
				case 0:
					keyValue = 0x27;
					break;
				case 1:
					keyValue = 0x6F;
					break;
				case 2:
					keyValue = 0x72;
					break;
				case 3:
					keyValue = 0x2C;
					break;
				default:
					keyValue = 0x29;
					break;
			}

			encodedChars[i] = (char) (currentChar ^ keyValue);
		}

		return new String(encodedChars);
	}
}
