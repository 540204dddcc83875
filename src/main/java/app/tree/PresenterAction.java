/*
 * Takes the entry selected in an EntryListDialog and stores its owner name, formatted owner and
 * member name as the OptionDialog keys. It then marks matches of a filter built from the same
 * three values through the dialog's handler and shows the returned message as the status text.
 */
package app.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.Checks;
import app.cache.view.ResourceFilter;
import app.model.MemberRef;

public class PresenterAction
extends AbstractAction
{
	private final EntryListDialog presenter;

	public PresenterAction(EntryListDialog presenter)
	{
		super(decode(""));
		this.presenter = presenter;
	}

	/**
	 * Runs only when the handler's entry has the three-field find bit and the selected index lies
	 * inside the entries array. It passes true as the all argument of markMatches.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Checks.check(presenter.handler.anyFlag(Flags.FIND_THREE_FIELDS),
			decode(""));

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

		ResourceFilter filter = new ResourceFilter(
			member.getOwnerName(),
			member.formatOwner(false),
			member.getName());

		String message = presenter.handler.markMatches(filter, true);
		presenter.handler.setStatusText(message);
	}
	private static String decode(String encodedString) {
		char[] encodedChars = encodedString.toCharArray();
		int length = encodedChars.length;

		for (int i = 0; i < length; i++) {
			char currentChar = encodedChars[i];

			int keyValue;

			switch (i % 5) {
				case 0:
					keyValue = 0x41;
					break;
				case 1:
					keyValue = 0x4C;
					break;
				case 2:
					keyValue = 0x5A;
					break;
				case 3:
					keyValue = 0x7C;
					break;
				default:
					keyValue = 0x01;
					break;
			}

			encodedChars[i] = (char) (currentChar ^ keyValue);
		}

		return new String(encodedChars);
	}
}
