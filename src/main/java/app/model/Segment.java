/*
 * A MeasuredNode owned by a Group, whose length is end minus start. It keeps a done mark that the
 * owning Group counts when judging its budget.
 */
package app.model;

public class Segment extends MeasuredNode
{
	private Group	owner;
	private Vertex	link;
	private boolean	done;

	public Segment(String label, Group owner, int start, int end)
	{
		super(label, owner.getTree());

		this.owner	= owner;
		this.start	= start;
		this.end	= end;

		done		= false;
		link		= null;
	}

	public Segment(int depth, String label, Group owner, int start)
	{
		super(label, owner.getTree());

		this.depth	= depth;
		this.owner	= owner;
		this.start	= start;
		// end stays -1 until setEnd is called.
		this.end	= -1;

		done		= false;
		link		= null;
	}

	public void markDone()
	{
		done = true;
	}

	public Group getOwner()
	{
		return owner;
	}

	public boolean isDone()
	{
		return done;
	}

	protected long measureLength()
	{
		return getEnd() - getStart();
	}

	public boolean detach()
	{
		boolean ok				= false;

		// links that finish successfully are kept, the others are dropped
		if (primary != null && primary.compile())
			ok		= true;
		else
			primary		= null;

		// Each of the three links is finished even when an earlier one has already succeeded. The
		// result is true if at least one link survives.
		if (secondary != null && secondary.finish())
			ok		= true;
		else
			secondary	= null;

		if (tertiary != null && tertiary.finish())
			ok		= true;
		else
			tertiary	= null;

		return ok;
	}
}
