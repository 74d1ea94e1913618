package com.privabex.help3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The help viewer: a search field above a tree of help topics. Enter in the field searches the
 * topics and selects the first one whose title contains the text.
 */
public class WWHelp extends Panel {
    /** FALSE while a search runs, TRUE when it is done. */
    public Boolean bSDone = Boolean.TRUE;

    final ComboBox search;
    final TreeView topics = new TreeView();

    /**
     * @param structure the topics, one per line, each leading blank or tab one level deeper
     */
    public WWHelp(String[] structure) throws PropertyVetoException {
        super(new BorderLayout());
        search = new ComboBox(true, true, this);
        topics.setTreeStructure(structure);
        topics.bkColor = Color.white;
        topics.setBackground(Color.white);
        topics.setForeground(Color.black);
        for (String topic : structure) {
            if (topic.trim().length() > 0) {
                search.addItem(topic.trim(), false);
            }
        }
        // The search field is added first so that its list is drawn over the tree.
        add(search, BorderLayout.NORTH);
        add(topics, BorderLayout.CENTER);
    }

    /** "ms_ie" on the Microsoft VM, "ms_ns" on Netscape's, "java" elsewhere. */
    public static String getSecurityType() {
        String vendor = System.getProperty("java.vendor", "");
        return vendor.startsWith("Microsoft") ? "ms_ie" : vendor.startsWith("Netscape") ? "ms_ns" : "java";
    }

    public static Font getFontX(String name, int style, int size) {
        return new Font(name, style, size);
    }

    /**
     * Searches the topics for the text of the search field, then gives the field back to the user
     * once the caller has locked it for the search.
     */
    public void SGoButton_ActionPerformed(ActionEvent e) {
        bSDone = Boolean.FALSE;
        String text = search.editBox.getText().trim().toLowerCase();
        TreeNode found = find(topics.getRootNode(), text);
        if (found != null) {
            show(found);
        }
        EventQueue.invokeLater(() -> {
            search.editBox.setEditable(true);
            search.editBox.setCursor(Cursor.getDefaultCursor());
            bSDone = Boolean.TRUE;
        });
    }

    /** The first node, depth first from t on, whose text contains the lower-case text. */
    private static TreeNode find(TreeNode t, String text) {
        for (; t != null; t = t.sibling) {
            if (t.getText().toLowerCase().contains(text)) {
                return t;
            }
            TreeNode inChildren = find(t.child, text);
            if (inChildren != null) {
                return inChildren;
            }
        }
        return null;
    }

    /** Expands the node's ancestors, selects it and scrolls it into view. */
    private void show(TreeNode node) {
        for (TreeNode p = node.parent; p != null; p = p.parent) {
            if (!p.isExpanded()) {
                p.toggle();
            }
        }
        topics.resetVector();
        topics.setSelectedNode(node);
        int pageSize = topics.getSize().height / topics.cellSize;
        topics.sbVPosition = Math.max(0, Math.min(topics.v.indexOf(node), topics.viewCount - pageSize));
        topics.triggerRedraw();
    }

    /** Shows the topics of the file named by the first argument in a window. */
    public static void main(String[] args) throws IOException, PropertyVetoException {
        List<String> lines = Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8);
        Frame frame = new Frame("Help");
        frame.add(new WWHelp(lines.toArray(new String[0])));
        frame.setSize(400, 500);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
    }
}
