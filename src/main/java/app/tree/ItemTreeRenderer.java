/*
 * Draws each row of a JTree as one line of text, taking the text and colors from the NodeInfo
 * entry attached to a CacheTreeNode. getTreeCellRendererComponent builds the text and stores it in
 * fields, together with a fill color code and a text color code. paint reads those fields back to
 * draw the background, the icon and the string itself, without calling JLabel's own painting. The
 * same instance is returned for every row, so each call overwrites the state left by the previous
 * row.
 */
package app.tree;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import app.model.Element;
import app.table.NodeInfo;

public class ItemTreeRenderer extends JLabel implements TreeCellRenderer {
    /**
     * Source of the display option passed to describe, read through NodeTreeView.isShowNodes.
     */
    private final NodeTreeView settings;

    /**
     * Label text drawn by paint; paint uses this field rather than getText.
     */
    String text;
	/**
	 * Color codes that ColorPalette.colorFor turns into Colors only when the row is painted.
	 */
	Integer fillColor; 
    Integer textColor;
    public ItemTreeRenderer(NodeTreeView settings) {
        this.settings = settings;
     }

	public Component getTreeCellRendererComponent(JTree tree, Object value,
	    boolean isSelected, boolean expanded, boolean leaf, int row, 
        boolean hasFocus) {
	    StringBuffer labelText = new StringBuffer(120);
        // The value must be a CacheTreeNode; any other node type throws ClassCastException here.
        CacheTreeNode nodeInfo = (CacheTreeNode)value;
        NodeInfo nodeEntry = CacheTreeNode.getEntry(nodeInfo);
        // With no entry, the method returns before updating text, colors or icon, so the row shows
        // whatever the previous row left behind.
        if(nodeEntry == null) return this;

        long percentage = (nodeEntry.getModified() == 0)? (new Long((nodeEntry.getRefCount() > 0)? 100 / nodeEntry.getRefCount(): 100)) :
	            (new Long((100 * CacheTreeNode.getTime(nodeInfo))/ nodeEntry.getModified()));
        Element nodeData = nodeEntry.getSource();
	    // The text is the node label, a separator, the source element's description and its
	    // weight, joined with decoded literals.
	    labelText.append(CacheTreeNode.getLabel(nodeInfo));
        labelText.append( decode(""));
        labelText.append(nodeData.describe(NodeTreeView.isShowNodes(settings)));
        labelText.append( decode(""));
        labelText.append(Integer.toString(nodeData.getWeight()));
        labelText.append(decode(""));
	    text = labelText.toString();
		// The fill is reset on every call because the instance is shared; checked entries then
		// switch to the light color.
		fillColor = BasePanel2.WHITE;
        setText(text);
        if(nodeEntry.checked) {
            fillColor = NodeTreeView.lightColor;
         }

	    // Text color precedence: a leaf is black, then a node expanded in the tree is gray, then
	    // an entry flagged expanded is purple, and anything else is blue.
	    if(leaf)
            textColor = NodeTreeView.blackColor;
        else if(expanded)
            textColor = NodeTreeView.grayColor;
        else if(nodeEntry.expanded)
            textColor = NodeTreeView.purpleColor;
        else
            textColor = NodeTreeView.blueColor;
        // The icon follows only the tree's expanded argument, so leaves get the collapsed icon.
        if(expanded)
            setIcon(NodeTreeView.expandedIcon);
        else
            setIcon(NodeTreeView.collapsedIcon);

	    setFont(NodeTreeView.labelFont);
	    return this;
	}

     public void paint(Graphics g) {

         Icon currentI = getIcon();
         int height = getHeight();
         // The baseline sits near the bottom of the row: height 18 gives 18 - 8/4 - 3 = 13, and
         // the icon offset (18-14)/2 = 2 centres a 14-pixel icon.
         int strOffset = height - (height - 10) / 4 - 3;
         int imageOffset = (height - 14) / 2;

         g.setColor(ColorPalette.colorFor(fillColor));
         // The fill starts after the icon and its gap, leaving the icon area unfilled; with no
         // icon the fill starts at 0.
         int textOffset = (currentI != null && getText() != null) ? currentI.getIconWidth() +getIconTextGap() : 0;
         g.fillRect(textOffset,0,getWidth()-1-textOffset,height-1);
         if(currentI != null) {
             currentI.paintIcon(this, g, 0, imageOffset);
         }

         g.setFont(NodeTreeView.labelFont);
         g.setColor(ColorPalette.colorFor(textColor));
         g.drawString(text, textOffset, strOffset);
     }

     // Undoes the five-key XOR mask applied to string literals
     private static String decode(String mask) {
         // Each character is XORed with a key picked by its index mod 5, and because XOR undoes
         // itself, running the routine twice returns the input.
         char[] chars = mask.toCharArray();
         int j = chars.length,
                 i = 0;
         while(i < j) {
             char c = chars[i], mask1 = (char) ((i % 5 == 0) ? 7 :
                     (i % 5 == 1) ? 84 :
                             (i % 5 == 2) ? 8 :
                                     (i % 5 == 3) ? 85 :
                                             48);
             c ^= mask1;
             chars[i] = c;
             i++;
         }
         return new String(chars);
     }
}
