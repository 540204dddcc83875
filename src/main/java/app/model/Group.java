/*
 * A MeasuredNode whose length is the summed length of the tree's segments it owns. fitsBudget
 * checks whether the span those segments cover falls within a tolerance of an expected total.
 */
package app.model;

import app.table.FlagSource;
import app.util.Checks;

public class Group extends MeasuredNode
{
	public Group(String label, ResultParser tree)
	{
		super(label, tree);
	}

	protected long measureLength()
	{
		long total			= 0;
		Segment[] segments	= tree.getNotes();

		for (int i = 0; i < segments.length && !ResultParser.debugFlag; i++)
			if (segments[i].getOwner() == this)
				total+=segments[i].measureLength();

		return total;
	}

	protected boolean fitsBudget(long maxtotal)
	{
		int nright		= 0;
		int ncount		= 0;
		long total		= 0;
		Segment s[]		= tree.getNotes();

		Checks.check(s != null, decode(""));

		for (int i = 0; i < s.length && !ResultParser.debugFlag; i++)
			if (s[i].getOwner() == this)
			{
				// Counts every owned segment and tallies the done ones, which pull the tolerance
				// toward 0.2 below.
				total	+= s[i].getEnd() - s[i].getStart();
				ncount++;

				if (s[i].isDone())
					nright++;
			}


		// The tolerance shrinks as the span grows. With total 9000 the base is 0.033; with 2 of 4
		// segments done it becomes 0.5*0.033 + 0.5*0.2 = 0.1165.
		float factor	= 130.0F / (1000.0F + total) + 0.02F;

		float rate		= ncount == 0 ? 1F : (float) nright / ncount;
		factor			= (1 - rate) * factor + rate * 0.2F;

		// This is the relative overshoot. With maxtotal 8500 and total 9000 it is 0.056, inside
		// the tolerance, so the result is true.
		float ov	= (float) (total - maxtotal) / total;

		if (-factor < ov && ov < factor)
			return true;

		System.out.println(decode("") + getName() + decode("") + rate + decode("") + factor + decode("") + total + decode("") + maxtotal + decode("") + Float.toString(ov));

		// Setting debugFlag makes the loops that test it stop early.
		if (FlagSource.enabled)
			ResultParser.debugFlag = true;

		return false;
	}

	private static String decode(String s)
	{
		char[] array	= s.toCharArray();
		int length		= array.length;

		for (int j = 0; j < length; j++)
		{
			int key;

			switch (j % 5)
			{
				case 2:		key = 0x30; break;
				case 1:		key = 0x29; break;
				case 3:		key = 0x70; break;
				case 0:		key = 0x24; break;
				default:	key = 0x1D; break;
			}

			array[j] = (char) (array[j] ^ key);
		}

		return new String(array);
	}
}
