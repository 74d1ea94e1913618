package com.privabex.help3;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * A node of a TreeView, linked to its first child, its next sibling and its parent. Only a node
 * with children can be expanded.
 */
public class TreeNode {
    /** The blank 16x16 icon of every node. */
    private static final Image ICON = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

    TreeNode child;
    TreeNode sibling;
    TreeNode parent;
    int depth;
    String text;
    int numberOfChildren;
    boolean isExpanded;

    /**
     * @param tree the tree that the node is made for
     */
    public TreeNode(String text, TreeView tree) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isExpandable() {
        return child != null;
    }

    /** Whether a child is shown in the tree. */
    public boolean isAChildVisible() {
        return isVisibleFrom(child);
    }

    /** Whether a later sibling is shown in the tree. */
    public boolean isASiblingVisible() {
        return isVisibleFrom(sibling);
    }

    private static boolean isVisibleFrom(TreeNode node) {
        for (TreeNode t = node; t != null; t = t.sibling) {
            if (!t.isHidden()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the node and its children are left out of the tree's rows; never, unless a subclass says so. */
    public boolean isHidden() {
        return false;
    }

    /** Expands a collapsed node that has children, or collapses an expanded one. */
    public void toggle() {
        isExpanded = !isExpanded && isExpandable();
    }

    public void collapse() {
        isExpanded = false;
    }

    public Image getImage() {
        return ICON;
    }
}
