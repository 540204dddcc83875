/*
 * Result record filled by CandidateSelector, which always sets evictable true.
 */
package app.cache.view;

import app.model.MemberRef;

public class Candidate {
	public MemberRef key;
	public float percent;
	public long size;
	public boolean evictable;
}
