/*
 * Exercises the help viewer end to end in a real window. Each test builds a WWHelp on the sample
 * topics inside a 300x400 frame, records every action and item event of the search box and the
 * topic tree in one list, and drives the components by dispatching synthetic mouse and key events.
 * All component access goes through onEdt, which runs a callable on the event dispatch thread with
 * invokeAndWait and returns its result, so assertions read state only after the queued work has
 * run. The tests cover the drop-down list, prefix matching, Enter searching, reading and rejecting
 * tree structures, toggling, selection, hover pop-ups and hidden nodes.
 */
package com.privabex.help3;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WWHelpTest {
    /**
     * Leading blanks set the depth. There are three roots; each has one child, and the second
     * root's child has a Keycodes child. The last topic is long enough that the hover test expects
     * it to be cut off.
     */
    private static final String[] TOPICS = {
        "Getting started", " Installing the product", "Remote installation", " Installing on hosts",
        "  Keycodes", "Troubleshooting", " Contacting support for help with a very long question"};

    private Frame frame;
    private WWHelp help;
    /**
     * All listeners add to this list in arrival order, so tests can assert the exact sequence of
     * events.
     */
    private final List<Object> events = new ArrayList<Object>();

    private static <T> T onEdt(Callable<T> action) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(action.call());
            } catch (Exception e) {
                // Checked exceptions from the callable are wrapped because the Runnable given to
                // invokeAndWait cannot throw them; invokeAndWait then reports the failure as an
                // InvocationTargetException.
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    private static void mouse(Component c, int id, int x, int y) throws Exception {
        onEdt(() -> {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false));
            return null;
        });
        // A second empty round trip lets any events posted while handling the first one run before
        // the caller asserts.
        onEdt(() -> null);
    }

    private static void key(Component c, int id, int code) throws Exception {
        onEdt(() -> {
            c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        onEdt(() -> null);
    }

    @BeforeEach
    void show() throws Exception {
        onEdt(() -> {
            help = new WWHelp(TOPICS);
            frame = new Frame();
            frame.add(help);
            frame.setSize(300, 400);
            frame.setVisible(true);
            help.search.addActionListener(events::add);
            help.topics.addItemListener(events::add);
            help.topics.addActionListener(events::add);
            return null;
        });
        // The rows exist once the tree has been painted.
        while (onEdt(() -> help.topics.v == null)) {
            // The polling happens on the test thread, not on the event dispatch thread, so the
            // paint that builds the rows can run between checks.
            Thread.sleep(20);
        }
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> { help.topics.requestFocus(); return null; });
        onEdt(() -> { frame.dispose(); return null; });
    }

    @Test
    void pickFromTheDropDownList() throws Exception {
        ComboBox combo = help.search;
        List<ItemEvent> picks = new ArrayList<ItemEvent>();
        combo.list.addItemListener(picks::add);
        onEdt(() -> { combo.setActionCommand("picked"); return null; });
        // Releasing the mouse over the arrow opens the list; 2,2 only needs to fall inside the
        // arrow button.
        mouse(combo.arrow, MouseEvent.MOUSE_RELEASED, 2, 2);
        assertTrue(combo.isListDown() && combo.list.isShowing());

        // y at two cell heights plus 3 lands in the third row, index 2. That row is Remote
        // installation because the combo holds the non-blank trimmed topics in order.
        mouse(combo.list, MouseEvent.MOUSE_RELEASED, 5, 2 * combo.list.getCellHeight() + 3);
        assertEquals("Remote installation", picks.get(0).getItem());
        assertEquals("Remote installation", combo.editBox.getText());
        assertEquals("picked", ((ActionEvent) events.get(0)).getActionCommand());
        assertFalse(combo.isListDown());

        // Selecting one past the last index leaves the field text unchanged.
        onEdt(() -> { combo.select(combo.countItems()); return null; });
        assertEquals("Remote installation", combo.editBox.getText());
    }

    @Test
    void typedPrefixSelectsTheFirstMatchingItem() throws Exception {
        ComboBox combo = help.search;
        onEdt(() -> { combo.editBox.setText("ins"); combo.editBox.setCaretPosition(3); return null; });
        // While matching is case sensitive, the lower-case prefix finds no item, since each topic
        // starts with a capital letter.
        key(combo.editBox, KeyEvent.KEY_RELEASED, KeyEvent.VK_S);
        assertEquals(-1, combo.getSelectedIndex());

        onEdt(() -> { combo.setCaseSensitive(false); return null; });
        key(combo.editBox, KeyEvent.KEY_RELEASED, KeyEvent.VK_S);
        // Without case sensitivity the first item starting with ins is chosen, and the field keeps
        // the text as typed.
        assertEquals("Installing the product", combo.getSelectedItem());
        assertEquals("ins", combo.editBox.getText());
    }

    @Test
    void enterSearchesTheTopicsAndReleasesTheField() throws Exception {
        ComboBox combo = help.search;
        onEdt(() -> { combo.editBox.setText("   "); return null; });
        // A blank search trims to the empty string, which every title contains, so find returns
        // the first root.
        key(combo.editBox, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER);
        assertEquals("Getting started", help.topics.getSelectedText());
        assertTrue(combo.editBox.isEditable());

        onEdt(() -> { combo.editBox.setText("KEYCODE"); return null; });
        key(combo.editBox, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER);
        // This extra round trip lets the invokeLater in SGoButton_ActionPerformed run, which makes
        // the field editable again and sets bSDone back to TRUE.
        onEdt(() -> null);
        assertEquals("Keycodes", help.topics.getSelectedText());
        // Keycodes is two levels deep, so show must have expanded its parent.
        assertTrue(help.topics.getSelectedNode().parent.isExpanded());
        assertTrue(combo.editBox.isEditable());
        assertSame(Boolean.TRUE, help.bSDone);
    }

    @Test
    void treeStructureIsReadBackAndInvalidStructuresAreReported() throws Exception {
        TreeView tree = help.topics;
        assertArrayEquals(TOPICS, tree.getTreeStructure());
        onEdt(() -> { tree.setTreeStructure(new String[] {"A", "\tB", "\t\tC", "D"}); return null; });
        // Each tab counts as one level and is written back as a single blank.
        assertArrayEquals(new String[] {"A", " B", "  C", "D"}, tree.getTreeStructure());

        PrintStream err = System.err;
        ByteArrayOutputStream reported = new ByteArrayOutputStream();
        // System.err is swapped so the printed exception names can be checked; the finally
        // restores it even when an assertion fails.
        System.setErr(new PrintStream(reported, true));
        try {
            // Three blanks after a root skip a level, and the expected result drops that line. A
            // leading blank on the only line leaves no structure at all.
            onEdt(() -> { tree.setTreeStructure(new String[] {"A", "   B"}); return null; });
            assertArrayEquals(new String[] {"A"}, tree.getTreeStructure());
            onEdt(() -> { tree.setTreeStructure(new String[] {" A"}); return null; });
            assertNull(tree.getTreeStructure());
        } finally {
            System.setErr(err);
        }
        assertTrue(reported.toString().contains("InvalidTreeNodeException: NoParent"));
        assertTrue(reported.toString().contains("InvalidTreeNodeException: NoRootLevelNode"));
    }

    @Test
    void treeNotYetPaintedSelectsANodeAndPromotesTheChildrenOfItsDeletedRoot() throws Exception {
        // This tree is never added to a window, so these calls run before any paint has built its
        // rows.
        TreeView tree = new TreeView();
        onEdt(() -> {
            tree.setTreeStructure(new String[] {"A", " B", " C", "D"});
            tree.setSelectedNode(tree.getNode("C"));
            // Deleting root A promotes its children B and C to root level, and the selection of C
            // survives.
            tree.deleteRootAndPromoteChildren();
            return null;
        });
        assertEquals("C", tree.getSelectedText());
        assertArrayEquals(new String[] {"B", "C", "D"}, tree.getTreeStructure());
        onEdt(() -> { tree.remove(tree.getRootNode()); return null; });
        assertArrayEquals(new String[] {"C", "D"}, tree.getTreeStructure());
        onEdt(() -> { tree.setSelectedNode(null); return null; });
        assertNull(tree.getSelectedNode());
    }

    @Test
    void nodesExpandAndCollapseByMouseAndKeys() throws Exception {
        TreeView tree = help.topics;
        // The press at 5,5 is expected to expand Getting started; Left then collapses it and Right
        // expands it again, each firing a NODE_TOGGLED item event.
        mouse(tree, MouseEvent.MOUSE_PRESSED, 5, 5);
        key(tree, KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
        key(tree, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
        List<Integer> states = new ArrayList<Integer>();
        for (Object e : events) {
            if (e instanceof ItemEvent && ((ItemEvent) e).getID() == TreeView.NODE_TOGGLED) {
                states.add(((ItemEvent) e).getStateChange());
            }
        }
        assertEquals(List.of(TreeView.NODE_EXPANDED, TreeView.NODE_COLLAPSED, TreeView.NODE_EXPANDED), states);
        // The rows follow the keys once the tree is painted; a pending paint may not have run yet.
        onEdt(() -> { tree.update(tree.getGraphics()); return null; });
        // Four rows: the three roots plus the child of the expanded first root.
        assertEquals(4, tree.getViewCount());

        // Without an item listener the rows still follow the keys.
        onEdt(() -> { tree.removeItemListener(events::add); return null; });
        key(tree, KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
        onEdt(() -> { tree.update(tree.getGraphics()); return null; });
        // After the next collapse only the three roots remain.
        assertEquals(3, tree.getViewCount());

        // With the rows scrolled 8 pixels to the left, a press 2 pixels from the left edge hits
        // the toggle of the third row.
        TreeNode third = tree.getRootNode().sibling.sibling;
        onEdt(() -> { third.toggle(); tree.triggerRedraw(); tree.update(tree.getGraphics()); tree.sbHPosition = 8; return null; });
        // With 16-pixel rows, y = 2 * 16 + 5 lies in the third row, and the press must collapse
        // the node that was just expanded.
        mouse(tree, MouseEvent.MOUSE_PRESSED, 2, 2 * 16 + 5);
        assertFalse(third.isExpanded());
    }

    @Test
    void rowsAreSelectedByMouseAndArrowKeysAndEnterActsOnTheSelection() throws Exception {
        TreeView tree = help.topics;
        // The second row at y = 24 is Remote installation, because the first root is collapsed; x
        // = 60 is past the toggle.
        mouse(tree, MouseEvent.MOUSE_PRESSED, 60, 16 + 8);
        key(tree, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
        key(tree, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
        key(tree, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER);
        List<String> seen = new ArrayList<String>();
        for (Object e : events) {
            seen.add(e instanceof ItemEvent
                ? (((ItemEvent) e).getStateChange() == ItemEvent.SELECTED ? "+" : "-") + ((TreeNode) ((ItemEvent) e).getItem()).getText()
                : "!" + ((ActionEvent) e).getActionCommand());
        }
        // Each change of selection fires a deselect of the old node before the select of the new
        // one, and Enter fires an action whose command is the selected node's text.
        assertEquals(List.of("-Getting started", "+Remote installation", "-Remote installation", "+Troubleshooting",
            "-Troubleshooting", "+Remote installation", "!Remote installation"), seen);
    }

    @Test
    void hoverOverACutOffRowShowsItsFullText() throws Exception {
        TreeView tree = help.topics;
        onEdt(() -> {
            tree.getRootNode().sibling.sibling.toggle();
            tree.triggerRedraw();
            return null;
        });
        onEdt(() -> null);
        // With the third root expanded, row index 2 is Troubleshooting, which fits, and row index
        // 3 is its long child. Only the second move should show the pop-up with the full trimmed
        // text.
        mouse(tree, MouseEvent.MOUSE_MOVED, 16 + 40, 2 * 16 + 5);
        assertFalse(tree.popupText.isShowing());
        mouse(tree, MouseEvent.MOUSE_MOVED, 16 + 40, 3 * 16 + 5);
        assertTrue(tree.popupText.isShowing());
        assertEquals(TOPICS[6].trim(), tree.popupText.text);

        int width = onEdt(() -> tree.compWidth(null));
        assertEquals(16 * 3 + 6 + tree.getFontMetrics(tree.f).stringWidth(TOPICS[6].trim()) + 6, width);
        onEdt(() -> { tree.f = new Font("SansSerif", Font.PLAIN, 26); return null; });
        // A larger font must widen the result, so compWidth has to measure with the font field f
        // as it is at the time of the call.
        assertTrue(onEdt(() -> tree.compWidth(null)) > width);
    }

    @Test
    void hiddenNodesAreLeftOutOfTheSearchesOfTheTree() throws Exception {
        // The subclass overrides the node factory so that every node named Hidden reports itself
        // hidden.
        TreeView tree = new TreeView() {
            @Override
            protected TreeNode newTreeNode(String s, TreeView view) {
                return new TreeNode(s, view) {
                    @Override
                    public boolean isHidden() {
                        return getText().equals("Hidden");
                    }
                };
            }
        };
        onEdt(() -> { tree.setTreeStructure(new String[] {"A", " Hidden", "  Under", "B"}); return null; });
        assertTrue(tree.exists("B"));
        // Under is a child of the hidden node, so it is left out as well.
        assertFalse(tree.exists("Under"));
        assertEquals("B", tree.getNode("B").getText());
        // remove finds B by its text and returns the removed node, after which the tree counts two
        // nodes.
        assertEquals("B", tree.remove("B").getText());
        assertEquals(2, tree.getCount());
    }
}
