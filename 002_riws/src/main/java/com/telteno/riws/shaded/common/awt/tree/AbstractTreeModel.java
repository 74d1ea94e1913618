/*
 * Abstract base for Swing TreeModel implementations that names the kinds of tree events and holds
 * listeners in a copy-on-write list, leaving all TreeModel methods to subclasses.
 */
package com.telteno.riws.shaded.common.awt.tree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

public abstract class AbstractTreeModel implements TreeModel {
    //~ Inner Enums ------------------------------------------------------------

    public enum EventType {
        /**
         * The first three kinds concern single nodes; the three STRUCTURE_ kinds concern the
         * structure of the tree as a whole.
         */
        NODE_CHANGED, NODE_INSERTED, NODE_REMOVED,
        STRUCTURE_WILL_BE_CHANGED, STRUCTURE_CHANGED, STRUCTURE_WAS_CHANGED
    }

    //~ Construction -----------------------------------------------------------

    protected AbstractTreeModel() {
    }

    //~ Instance Fields --------------------------------------------------------

    private final List<TreeModelListener> treeModelListeners
            = new CopyOnWriteArrayList<TreeModelListener>();
}
