/*
 * Draws each row of a JTree as one line of text, built from the TreeNode data of a RangeTreeNode:
 * its formatted offset, a percentage, depth information and the member's owner, name and optional
 * parameters. getTreeCellRendererComponent writes the text and the fill and text color codes into
 * fields, and paint reads them back to draw the background, icon and string itself. The one
 * instance is returned for every row, so each call replaces the previous row's state. TreePanel
 * options decide whether names are qualified and whether parameters appear.
 */
package app.tree;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import app.model.MemberRef;
import app.table.TreeNode;
import app.text.NumberText;

public class StatusTreeRenderer extends JLabel implements TreeCellRenderer {
    /**
     * Source of the qualified-name and show-parameters options.
     */
    private final TreePanel settings;

    /**
     * Label text drawn by paint, used in place of getText.
     */
    String text;
    /**
     * Color codes that ColorPalette.colorFor converts to Colors when the row is painted.
     */
    Integer fillColor;
    Integer textColor;
    public StatusTreeRenderer(TreePanel settings) {
        this.settings = settings;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        StringBuffer labelText = new StringBuffer(120);
        // The value must be a RangeTreeNode; other node types throw ClassCastException.
        RangeTreeNode treeNode = (RangeTreeNode)value;
        TreeNode itemInfo = RangeTreeNode.getData(treeNode);
        // With no data, the method returns without updating any field, so the previous row's text
        // and colors remain.
        if(itemInfo == null) return this;

        // When the modified count is 0, the value is 100 split by depth (depth 4 gives 25, depth 0
        // or less gives 100); otherwise it is the offset as a share of the modified count, for
        // example 100*25/200 = 12 after integer division.
        long percentage = (itemInfo.getModified() == 0)? (new Long((itemInfo.getDepth() > 0)? 100 / itemInfo.getDepth(): 100)) :
                (new Long((100 * RangeTreeNode.getOffset(treeNode))/ itemInfo.getModified()));
        MemberRef method = itemInfo.getSource();
        labelText.append(NumberText.formatLong(RangeTreeNode.getOffset(treeNode)));
        labelText.append( decode(""));
        labelText.append(Long.toString(percentage));
        labelText.append( "");
        // A depth above 2 adds depth-1 between two literals (depth 4 adds 3), exactly 2 adds one
        // fixed literal, and 1 or less adds nothing.
        if(itemInfo.getDepth() > 2) {
            labelText.append( decode(""));
            labelText.append(Long.toString(
                (itemInfo.getDepth()-1)));
            labelText.append( decode(""));
        } else if(itemInfo.getDepth() == 2) {
            labelText.append(decode(""));
        }
        labelText.append(decode(""));
        String ownerText = method.formatOwner(TreePanel.isQualified(settings));
        // The owner and a '.' are added only when the owner text is not empty, so unowned members
        // show just their name.
        if(!ownerText.equals("")) {
            labelText.append(ownerText);
            labelText.append('.');
        }
        labelText.append(method.getName());
        boolean showParams = TreePanel.isShowParams(settings);
                if(showParams) {
                labelText.append( method.formatParams(
                        TreePanel.isQualified(settings)));
                }
        text = labelText.toString();
        // The fill is reset on each call because the renderer is shared; checked items then switch
        // to the light color.
        fillColor = BasePanel2.WHITE;
        setText(text);
        if(itemInfo.checked) {
            fillColor = TreePanel.colorLight;
        }

        // Text color precedence: a leaf is black, then a node expanded in the tree is gray, then
        // an item flagged expanded is dark, and anything else is primary.
        if(leaf)
            textColor = TreePanel.colorBlack;
        else if(expanded)
            textColor = TreePanel.colorGray;
        else if(itemInfo.expanded)
            textColor = TreePanel.colorDark;
        else
            textColor = TreePanel.colorPrimary;
        // The icon follows only the tree's expanded argument, so leaves show the collapsed icon.
        if(expanded)
            setIcon(TreePanel.expandedIcon);
        else
            setIcon(TreePanel.collapsedIcon);

        setFont(TreePanel.labelFont);
        return this;
    }

    public void paint(Graphics g) {

        Icon currentI = getIcon();
        int height = getHeight();
        // For height 18 the baseline is 18 - 8/4 - 3 = 13, and a 14-pixel icon is placed at
        // (18-14)/2 = 2.
        int strOffset = height - (height - 10) / 4 - 3;
        int imageOffset = (height - 14) / 2;

        g.setColor(ColorPalette.colorFor(fillColor));
        // The fill begins after the icon and its gap, leaving the icon area unfilled.
        int textOffset = (currentI != null && getText() != null) ? currentI.getIconWidth() +getIconTextGap() : 0;
        g.fillRect(textOffset,0,getWidth()-1-textOffset,height-1);
        if(currentI != null) {
            currentI.paintIcon(this, g, 0, imageOffset);
        }

        g.setFont(TreePanel.labelFont);
        g.setColor(ColorPalette.colorFor(textColor));
        g.drawString(text, textOffset, strOffset);
    }
	
	// Undoes the five-key XOR mask applied to string literals
	private static String decode(String mask) {
    		char[] chars = mask.toCharArray();
    		int i = 0, j = chars.length;
    		// Each character is XORed with a key chosen by its index mod 5.
    		for(i = 0; i < j; i++) {
    			chars[i] ^= ((i % 5  == 0) ? 111 : 
					    	(i % 5  == 1) ? 114 : 
					    	(i % 5  == 2) ? 108 :
					    	(i % 5  == 3) ? 9 :
    						46);
    		}
    		return new String(chars);
    	}
}
