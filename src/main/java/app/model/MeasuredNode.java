/*
 * Base for measured nodes that carry a start and end, a parsed tree and up to three links, and
 * derive a table of fractions from the primary FlowGraph. getStats computes the table lazily on
 * first use and caches it. Subclasses supply measureLength, which sets the denominator when it
 * exceeds the graph's outflow. When the inputs are absent or inconsistent, the table falls back to
 * STAT_6 at 1.0.
 */
package app.model;

import app.cache.view.Candidate;
import app.cache.view.CandidateSelector;
import app.tree.FloatTable;
import app.tree.IndexedStore;

import java.util.Enumeration;

public abstract class MeasuredNode
{
	public static final int STAT_0				= 0;
	public static final int STAT_1				= 1;
	public static final int STAT_2				= 2;
	public static final int STAT_3				= 3;
	public static final int STAT_4				= 4;
	public static final int STAT_5				= 5;
	public static final int STAT_6				= 6;
	public static final int STAT_7				= 7;
	public static final int STAT_8				= 8;
	public static final int STAT_9				= 9;

	/**
	 * Shared by every stats table. The static block registers eight of the STAT indices, each with
	 * an int value and a label; STAT_0 and STAT_9 are left out.
	 */
	private static IndexedStore palette = new IndexedStore(8, 9);

	static
	{
		palette.add(STAT_8, 0xFF3333, decode(""));
		palette.add(STAT_1, 0xFFAA33, decode(""));
		palette.add(STAT_2, 0xFFFF33, decode(""));
		palette.add(STAT_3, 0x8888FF, decode(""));
		palette.add(STAT_4, 0x88FF88, decode(""));
		palette.add(STAT_5, 0x33FFFF, decode(""));
		palette.add(STAT_6, 0xCCCCCC, decode(""));
		palette.add(STAT_7, 0xFFFFFF, decode(""));
	}

	private String name;
	private FloatTable stats;
	protected int start;
	protected int end;
	protected ResultParser tree;
	protected FlowGraph primary;
	protected ChannelSet secondary;
	protected ChannelSet tertiary;

	public int depth;
	public long size;
	public int index;

	protected MeasuredNode(String label, ResultParser tree)
	{
		this.name = label;
		this.tree = tree;
	}

	public boolean hasLinks()
	{
		return primary != null || secondary != null || tertiary != null;
	}

	public final void setPrimary(FlowGraph primary)
	{
		this.primary = primary;
	}

	public final void setStart(int start)
	{
		this.start = start;
	}

	public final void setEnd(int end)
	{
		this.end = end;
	}

	public final void setSecondary(ChannelSet secondary)
	{
		this.secondary = secondary;
	}

	public final void setTertiary(ChannelSet tertiary)
	{
		this.tertiary = tertiary;
	}

	public final FlowGraph getPrimary()
	{
		return primary;
	}

	public final ChannelSet getSecondary()
	{
		return secondary;
	}

	public final ChannelSet getTertiary()
	{
		return tertiary;
	}

	public final int getStart()
	{
		return start;
	}

	public final int getEnd()
	{
		return end;
	}

	public final String getName()
	{
		return name;
	}

	public final ResultParser getTree()
	{
		return tree;
	}

	/**
	 * The first call computes and caches the table. Later calls return that same table even if the
	 * links have changed.
	 */
	public FloatTable getStats()
	{
		if (stats == null)
			computeStats();

		return stats;
	}

	protected abstract long measureLength();

	private void computeStats()
	{
		// Stats are derived only when debugFlag is clear, the tree is complete, and the primary
		// graph is present and passes hasAllFlags(288). Otherwise the fallback at the end applies.
		if (!ResultParser.debugFlag && (tree.isComplete() && !ResultParser.debugFlag) && (primary != null && !ResultParser.debugFlag) && primary.hasAllFlags(288))
		{
			Vertex[] vertices	= primary.getNodeArray();
			boolean ok			= true;

			long surplus		= 0;
			long outflow		= 0;
			long red			= 0;
			long green			= 0;
			long alpha			= 0;
			long blue			= 0;

			for (int i = vertices.length; i-- > 0 && ok ;)
			{
				outflow		+= vertices[i].getPrevOutflow();
				surplus		+= vertices[i].getPrevSurplus();

				// Each vertex's outflow beyond its surplus is split by its owner descriptor's four
				// weights. Adding 0.5 before truncating rounds each non-negative product to the
				// nearest whole number.
				long delta	= vertices[i].getPrevOutflow() - vertices[i].getPrevSurplus();
				Descriptor d= vertices[i].getOwner().getDescriptor();

				red			+= (long) (d.getRed	 () * delta + 0.5F);
				green		+= (long) (d.getGreen() * delta + 0.5F);
				blue		+= (long) (d.getBlue () * delta + 0.5F);
				alpha		+= (long) (d.getAlpha() * delta + 0.5F);
			}


			long excess		= 0;

			// Only candidates marked evictable add their size to excess.
			Enumeration e =CandidateSelector.selectCandidates(primary, (int) outflow).elements();

			while (e.hasMoreElements() && ok && !ResultParser.debugFlag)
			{
				Candidate candidate	= (Candidate) e.nextElement();

				if (candidate.evictable)
					excess	+= candidate.size;
			}

			ok	= outflow > 0 && surplus >= 0 && blue >= 0 && red >= 0 && green >= 0 && alpha >= 0 && excess >= 0;

			// a small overshoot is taken from the excess, or else added to the outflow
			if (ok && surplus + blue + red + green + alpha + excess > outflow)
			{
				// Example: outflow 1000 and parts summing to 1005 give a diff of 5. An excess of
				// 20 drops to 15. With an excess of 2, the 0.5% overshoot is under 1%, so outflow
				// becomes 1005. A diff of 1% or more rejects the data.
				long diff	= surplus + blue + red + green + alpha + excess - outflow;

				if (diff <= excess)
					excess	-= diff;
				else if ((float) diff / outflow < .01F)
					outflow	+= diff;
				else
					ok	= false;
			}


			if (ok)
			{
				stats		= new FloatTable(palette);

				long total	= measureLength();
				long overhang	= 0;

				// The denominator is the larger of measureLength and outflow. Any amount by which
				// measureLength exceeds outflow is reported as overhang; for example, 1200 against
				// 1000 gives 200/1200.
				if (total > outflow)
					overhang	= total - outflow;
				else
					total	= outflow;

				stats.setValue(STAT_8, (float)  excess  / total);
				stats.setValue(STAT_1, (float) surplus   / total);
				stats.setValue(STAT_2, (float) blue	/ total);
				stats.setValue(STAT_3, (float) green   / total);
				stats.setValue(STAT_4, (float) red	 / total);
				stats.setValue(STAT_5, (float) alpha   / total);
				stats.setValue(STAT_6, (float) overhang / total);
				// STAT_7 takes the remainder, so the eight fractions sum to 1.
				stats.setValue(STAT_7, 1.0F - stats.getValue(STAT_8) - stats.getValue(STAT_1) - stats.getValue(STAT_2) - stats.getValue(STAT_3) - stats.getValue(STAT_4) - stats.getValue(STAT_5) - stats.getValue(STAT_6));
			}
		}

		if (stats == null)
		{
			stats  = new FloatTable(palette);
			stats.setValue(STAT_6, 1.0F);
		}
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
				case 1:		key = 0x09; break;
				case 2:		key = 0x10; break;
				case 3:		key = 0x0D; break;
				case 0:		key = 0x68; break;
				default:	key = 0x7B; break;
			}

			array[j] = (char) (array[j] ^ key);
		}

		return new String(array);
	}
}
