/*
 * Builds a sorted table of the members of a source, where each member is weighted by the backward
 * totals of the edges that reach it. The constructor walks every vertex of the source type's node
 * array. At vertices whose owner name matches a decoded name, it first lets selectEdge pick one
 * edge and leaves that edge out. buildNode repeats the same walk for a single resolved member and
 * lists each contributing reference with its total. Both walks skip the selected edge in the same
 * way, so a node's entries add up to that member's weight.
 */
package app.codegen.strategy;

import app.table.ChartItem;
import app.table.EntryTable;
import app.table.SizedComparator;
import app.table.SizedEntry;
import app.model.ClassMember;
import app.model.Edge;
import app.model.Member;
import app.model.MemberRef;
import app.model.Vertex;
import app.cache.view.Source;
import java.util.Enumeration;

/**
 * Table of the members of a source, each weighted by the totals of the
 * edges that lead to it.
 */
public class HuffmanEncoder extends EntryTable {

  /**
   * Rule passed in by the creator; it is kept here but no shown method reads it.
   */
  private final MethodOrFieldRule owner;

  /**
   * Source whose store rows and type node array feed both the constructor and buildNode.
   */
  private Source source;

  public HuffmanEncoder(MethodOrFieldRule owner, Source source) {
    // The table flag is 1 when the source type has flag 1 and 3 otherwise, since (0|1)=1 and
    // (2|1)=3.
    super((source.getType().hasFlag(1) ? 0 : 2) | 1);
    this.owner = owner;

    this.source = source;
    Member[] list = source.getStore().getRows();
    Vertex[] verts = source.getType().getNodeArray();

    // One slot per store row, so slots[mem.index] below relies on each member's index lying within
    // the row count.
    slots = new SizedEntry[list.length];

    for(int i = 0; i < slots.length; i++) {
      slots[i] = new SizedEntry(list[i], 0L);
    }

    for(int i = 0; i < verts.length; i++) {
      MemberRef ref = verts[i].getOwner();

      Edge best = null;

      // Only vertices whose owner name matches get an excluded edge; for the others best stays
      // null and no edge is skipped.
      if(ref.getName().equals(decode(""))) {
        best = selectEdge(verts[i]);
      }

      Enumeration linkList = verts[i].getEdges().elements();

      while(linkList.hasMoreElements()) {
        Edge test = (Edge)linkList.nextElement();

        // the selected edge is left out of the totals
        if(test == best) {
          continue;
        }

        MemberRef dest = test.getTo().getOwner();
        String memName = dest.getName();

        // Only edges whose target owner name matches add weight; other edges are ignored.
        if(!memName.equals(decode(""))) {
          continue;
        }

        Member mem = dest.getOwner();
        SizedEntry entry = slots[mem.index];

        // Weights add up, so a member reached by several edges gets their combined backward total.
        entry.size += test.getBackwardTotal();
      }
    }

    // Sorting reorders the slots, so after construction index in buildNode is a position in the
    // sorted order, not a store row.
    new SizedComparator().sort(slots, slots.length);

    // All rows stay in the table, including those with zero weight.
    count = slots.length;
  }

  public boolean isFlagged() {
    return true;
  }

  public String getTitle() {
    return decode("");
  }

  /**
   * Builds the chart item for the slot at the given sorted position. Its breakdown mirrors the
   * constructor's filtering for that one member.
   */
  public ChartItem buildNode(int index) {
    Vertex[] verts = source.getType().getNodeArray();

    ChartItem node = new ChartItem(decode("") + slots[index].member.qualify(true), decode(""), false, //$NON-NLS-1$
    source.getStore().hasLabelsFlag());

    // Only resolved members are expanded; an unresolved member gets a node with no entries.
    if(slots[index].member.isResolved()) {
      ClassMember target = (ClassMember)slots[index].member;

      for(int i = 0; i < verts.length; i++) {
        MemberRef ref = verts[i].getOwner();

        Edge best = null;

        if(ref.getName().equals(decode(""))) {
          best = selectEdge(verts[i]);
        }

        Enumeration list = verts[i].getEdges().elements();

        while(list.hasMoreElements()) {
          Edge test = (Edge)list.nextElement();

          if(test == best) {
            continue;
          }

          MemberRef dest = test.getTo().getOwner();
          Member mem = dest.getOwner();

          // Compares by identity, so only edges that reach this exact member object are counted.
          if(mem != target) {
            continue;
          }

          String memName = dest.getName();

          if(!(memName.equals(decode("")))) {
            continue;
          }

          long total = test.getBackwardTotal();

          // Each contributing edge adds its own entry keyed by the source vertex's owner, even
          // when that owner appears more than once.
          node.add(ref, total);
        }
      }
    }

    // finish is called on every path, including when nothing was added.
    node.finish();

    return node;
  }

  /**
   * Picks the edge at a vertex whose backward total best matches the vertex's inflow, or returns
   * null. The first pass filters on the target's full name and the second on its plain name.
   */
  private Edge selectEdge(Vertex vert) {
    long inflow = vert.getInflow();

    Enumeration e = vert.getEdges().elements();

    // an edge whose total equals the inflow, or is 1, is taken at once
    while(e.hasMoreElements()) {
      Edge test = (Edge)e.nextElement();

      MemberRef dest = test.getTo().getOwner();
      if(!(dest.getFullName().equals(decode("")))) {
        continue;
      }

      if(test.getBackwardTotal() != inflow &&
        test.getBackwardTotal() != 1) {
        continue;
      }

      return test;
    }

    // otherwise the edge with the smallest relative difference below the
    // threshold; two exact matches make the choice ambiguous
    double closest = 1.0;
    Edge link = null;
    boolean ambiguous = false;
    // The threshold is stricter (0.0875 instead of 0.125) when the source type has flag 1.
    double thresh = source.getType().hasFlag(0x01) ? 0.0875
        : 0.125;

    e = vert.getEdges().elements();

    while(e.hasMoreElements()) {
      Edge test = (Edge)e.nextElement();

      MemberRef dest = test.getTo().getOwner();
      if(!(dest.getName().equals(decode("")))) {
        continue;
      }
      long total = test.getBackwardTotal();
      // The relative difference is |total−inflow|/(inflow+total+1). For example, inflow 100 and
      // total 90 give 10/191 ≈ 0.052, which passes both thresholds, while total 70 gives 30/171 ≈
      // 0.175, which passes neither. The +1 keeps the denominator nonzero when both values are 0.
      long num = total < inflow ? inflow - total : total - inflow;
      long denom = inflow + total + 1;

      double adjustFactor = (double)num / denom;

      if(!(adjustFactor < thresh)) {
        continue;
      }

      // A second zero difference after closest has already reached zero marks the choice as
      // ambiguous.
      if(adjustFactor == 0 && closest == 0) {
        ambiguous = true;
      }

      // A strict less-than keeps the first edge found among equal differences.
      if(adjustFactor < closest) {
        closest = adjustFactor;
        link = test;
      }
    }

    // When the choice is ambiguous, no edge is excluded, so every edge counts toward the totals.
    if(ambiguous) {
      link = null;
    }

    return link;
  }


  /**
   * XORs each character with one of five constants chosen by its position modulo 5. Applying it
   * twice returns the input, and an empty input gives an empty result.
   */
  private static String decode(String src) {
    char[] ar = src.toCharArray();
    for(int x = 0, level = ar.length; x < level; x++) {
      ar[x] ^= ((x % 5 == 0) ? 0x5E
        : ((x % 5 == 1) ? 0x44
          : ((x % 5 == 2) ? 0x16
            : ((x % 5 == 3) ? 0x65
              : 0x73))));
    }
    return new String(ar);
  }
}
