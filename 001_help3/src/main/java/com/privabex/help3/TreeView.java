/*
 * Shows an indented list of strings as a collapsible tree in an AWT panel, with nodes linked by
 * parent, child and sibling references. Structure edits relink those references and then call
 * recount(), which rebuilds e (every node not reported hidden, in preorder) and recomputes depths
 * from the root. resetVector() builds v, the display rows: preorder nodes that descend only
 * through isExpanded() nodes. Painting, mouse hit tests and keyboard navigation all index into v,
 * offset by sbVPosition. Painting has two stages: redraw(Graphics) sizes the scrollbars and
 * drawTree() renders rows into an off-screen image, then paint() copies that image shifted by the
 * horizontal scroll offset. Selection changes repaint only the affected rows and notify
 * ItemListeners, while toggles and Enter notify ActionListeners.
 */
package com.privabex.help3;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * The panel registers itself as its own mouse, motion, key and focus listener, and as the
 * adjustment listener of both scrollbars, in addNotify.
 */
public class TreeView extends Panel implements ItemSelectable, MouseListener, MouseMotionListener, KeyListener, FocusListener, AdjustmentListener
{
    /**
     * Position codes for insert(): CHILD adds under the anchor, NEXT splices directly after the
     * anchor, and LAST appends at the end of the anchor's sibling chain.
     */
    public static final int CHILD = 0;
    public static final int NEXT = 1;
    public static final int LAST = 2;
    /**
     * Used as the ItemEvent id for toggles; the event's state-change value is NODE_EXPANDED or
     * NODE_COLLAPSED, read after the toggle.
     */
    public static final int NODE_TOGGLED = 2001;
    public static final int NODE_EXPANDED = 2002;
    public static final int NODE_COLLAPSED = 2003;
    public static final int SEL_CHANGED = 1006;

    /**
     * When null or false, mouseMoved tracks rows for the overflow popup; when true, hover handling
     * is skipped entirely.
     */
    private Boolean bNoHoverText = null;

    /**
     * Fill colour for the off-screen image, applied at the start of every drawTree.
     */
    public Color bkColor;

    /**
     * Font for row text, width measurement in compWidth and the popup; set in the constructor.
     */
    public Font f = null;

    /**
     * sbVPosition is the index in v of the top displayed row, and sbHPosition is a pixel offset.
     * sbVWidth and sbHHeight are the space reserved for each scrollbar, and redraw sets each to 0
     * when its bar is hidden.
     */
    int sbVPosition = 0, sbVWidth, sbHPosition = 0, sbHHeight = 0;
    long sbVTimer = -1;

    /**
     * cellSize is both the row height and the indentation per depth level. clickSize is the side
     * of the toggle box, and doubleClickResolution is the double-click window in milliseconds.
     */
    int cellSize = 16,        // ...in pixels
        clickSize = 8,
        imageInset = 3,
        textInset = 6,
        textBaseLine = 3,
        doubleClickResolution = 333;

    protected TreeNode rootNode;
    protected TreeNode selectedNode;
    protected TreeNode topVisibleNode;
    /**
     * Shown only when viewCount exceeds the rows that fit; positioned by hand in redraw because
     * the layout is null.
     */
    protected Scrollbar verticalScrollBar;
    protected boolean sbVShow = false;

    // The entire tree's node count
    protected int count = 0;

    // The currently visible node count
    protected int viewCount = 0;

    protected Scrollbar horizontalScrollBar;
    protected int sbHSize, newWidth = 0, sbHLineIncrement = 4;
    protected boolean sbHShow = false;

    /**
     * When true, the next drawTree or redraw rebuilds v from the linked structure before drawing.
     */
    protected boolean needResetVector;
    /**
     * Size the off-screen image was last built for; paint compares it with the current size to
     * force a redraw after a resize.
     */
    protected int viewHeight = 300, viewWidth = 300, viewWidest = 0;

    // Listeners
    protected ActionListener actionListener = null;
    protected ItemListener itemListener = null;

    // This holds only the visible (expanded) nodes, in display order
    protected Vector v;

    // This holds all non-hidden nodes of the tree
    protected Vector e;

    /**
     * Set by every structural change and triggerRedraw; paint redraws the image only while it is
     * true or the size changed.
     */
    protected transient boolean redrawTriggered = false;

    /**
     * Chooses highlight colours in drawNodeText for the selected row; toggled by the focus
     * handlers.
     */
    transient boolean hasFocus = false;
    /**
     * Font metrics used by drawNodeText for the outline and clear widths; refreshed in drawTree
     * and compWidth.
     */
    protected transient FontMetrics fm;

    // These are for double click detection
    transient long timeMouseDown;

    // Used for off screen image rendering
    protected transient Image im1;

    /**
     * Graphics of im1; recreated and the old one disposed whenever drawTree rebuilds the image.
     */
    protected transient Graphics g1 = null;

    // True on 1.1 runtimes of the vendors listed in the static initializer
    protected static boolean isSun1_1;

    /**
     * Undecorated window that shows a row's full text when the row is cut off at the right edge.
     */
    PopupText popupText = null;

    static {
        // Matches java.vendor against a fixed list of prefixes and requires java.version to start
        // with "11" or "1.1". On a match, redraw passes the full total as the scrollbar maximum
        // instead of subtracting the visible amount.
        String vendor = System.getProperty("java.vendor");
        String version = System.getProperty("java.version");

        isSun1_1 = ((vendor.startsWith("Sun Microsystems Inc.") ||
                vendor.startsWith("Apple") ||
                vendor.startsWith("Symantec Corporation") ||
                vendor.startsWith("Microsoft Corp.") ||
                vendor.startsWith("Netscape"))
                && (version.startsWith("11") || version.startsWith("1.1")));
    }

    /**
     * The layout is null so the two scrollbars keep the bounds redraw gives them. The popup is
     * built under an asserted PermissionID.SYSTEM when WWHelp.getSecurityType() is "ms_ie". The
     * font comes from WWHelp.getFontX in that case, and a failure there is swallowed and leaves f
     * null.
     */
    public TreeView()
    {
        super();
        super.setLayout(null);

        if (com.privabex.help3.WWHelp.getSecurityType().equals("ms_ie")) {
            PermissionID perm = PermissionID.SYSTEM;
            PolicyEngine.assertPermission(perm);
            popupText = new PopupText(this, this, "text string");
        } else
            popupText = new PopupText(this, this, "text string");

        // These are used if the tree exceeds the viewable area
        verticalScrollBar = new Scrollbar(Scrollbar.VERTICAL);
        // Both bars start hidden; redraw shows them only when the content overflows.
        verticalScrollBar.hide();
        add(verticalScrollBar);

        horizontalScrollBar = new Scrollbar(Scrollbar.HORIZONTAL);
        horizontalScrollBar.hide();
        add(horizontalScrollBar);

        // Forces the first drawTree to build v.
        needResetVector = true;

        if (com.privabex.help3.WWHelp.getSecurityType().equals("ms_ie")) {
            try {
                f = com.privabex.help3.WWHelp.getFontX("SansSerif", Font.PLAIN, 13);
            } catch (Exception e) {
            }
        } else
            f = new Font("SansSerif", Font.PLAIN, 13);
    }

    /**
     * Starts a one-node tree with the root already selected, after the no-argument constructor has
     * set up scrollbars and font.
     */
    public TreeView(TreeNode root)
    {
        this();

        // The permission is asserted here regardless of security type before a second popup window
        // replaces the one made by this().
        PermissionID perm = PermissionID.SYSTEM;
        PolicyEngine.assertPermission(perm);

        rootNode = root;
        selectedNode = root;
        count = 1;
        popupText = new PopupText(this, this, "text string");

    }

    /**
     * Null and false both leave hover text enabled; see mouseMoved.
     */
    public void setNoHoverText(Boolean o)
    {
        bNoHoverText = o;
    }

    /**
     * Each string becomes one node whose depth is its count of leading spaces or tabs. For
     * example, {"A", " B", "  C", " D"} gives root A with children B and D, and C under B. A parse
     * error is printed, and the nodes parsed before it remain in the tree.
     */
    public void setTreeStructure(String[] data)
    {

        // Null or empty input empties the tree instead of parsing.
        if (data == null || data.length == 0) {
            clear();
            return;
        }

        // Drop the old tree before parsing the new one
        selectedNode = null;
        rootNode = null;
        count = 0;

        try {
            parseTreeStructure(data);
        } catch (InvalidTreeNodeException te) {
            System.err.println(te);
        }

        triggerRedraw();
        invalidate();
    }

    /**
     * Inverse of setTreeStructure. With check and skipHidden both false, vectorize includes every
     * node reachable through child links whether expanded or hidden. Each line is the node text
     * prefixed by one space per depth, so C at depth 2 becomes "  C".
     */
    public String[] getTreeStructure()
    {
        if (rootNode == null)
            return null;

        Vector v = new Vector(count);

        // vectorize derives every other depth from the root, so the root must start at 0.
        rootNode.depth = 0;
        vectorize(rootNode, false, false, v);

        int size = v.size();
        String[] data = new String[size];

        TreeNode tn;

        for (int i = 0; i < size; i++) {
            tn = (TreeNode) v.elementAt(i);

            String pre = "";

            for (int j = 0; j < tn.depth; j++)
                pre += ' ';

            data[i] = pre + tn.text;
        }

        return data;
    }

    public java.awt.Color getFgHilite()
    {
        return SystemColor.textHighlightText;
    }

    public java.awt.Color getBgHilite()
    {
        return SystemColor.textHighlight;
    }

    /**
     * Returns a one-element array holding the selection, or null when nothing is selected, as
     * ItemSelectable expects.
     */
    public Object[] getSelectedObjects()
    {
        if (selectedNode == null)
            return null;

        TreeNode tn[] = new TreeNode[1];
        tn[0] = selectedNode;

        return tn;
    }

    /**
     * The root's children move to root level, followed by the old root's siblings. For example, R
     * with children A and B and sibling S becomes the root-level chain A, B, S. With no children,
     * the first sibling becomes the root. rootNode must be non-null.
     */
    public void deleteRootAndPromoteChildren()
    {
        // The children move to root level, followed by the old root's siblings.
        TreeNode siblings = rootNode.sibling;

        if (rootNode.child == null) {
            rootNode = siblings;
        } else {
            rootNode = rootNode.child;

            for (TreeNode t = rootNode; ; t = t.sibling) {
                // Clearing parent makes remove() and addSibling treat the promoted nodes as
                // root-level.
                t.parent = null;

                if (t.sibling == null) {
                    t.sibling = siblings;
                    break;
                }
            }
        }

        recount();
        redrawTriggered = true;
    }

    /**
     * Does nothing on a null node or anchor, an anchor not found by exists(), or an unknown
     * position code. The exists() check recounts the whole tree on every call.
     */
    public void insert(TreeNode t, TreeNode anchor, int position)
    {
        if (t == null || anchor == null)
            return;

        if (!exists(anchor))
            return;

        switch (position) {
            default:
                return;
            case CHILD:
                addChild(t, anchor);
                break;
            case NEXT:
                addSibling(t, anchor, false);
                break;
            case LAST:
                addSibling(t, anchor, true);
                break;
        }
    }

    /**
     * Replaces both vectors with empty ones so painting, hit tests and lookups see zero rows.
     */
    public void clear()
    {
        selectedNode = null;
        rootNode = null;
        count = 0;
        v = new Vector();
        e = new Vector();
        triggerRedraw();
        invalidate();
    }

    public TreeNode getRootNode()
    {
        return rootNode;
    }

    public int getCount()
    {
        return count;
    }

    public int getViewCount()
    {
        return viewCount;
    }

    /**
     * Identity search over the first viewCount rows of v, so the answer is only as current as the
     * last resetVector.
     */
    boolean viewable(TreeNode t)
    {
        TreeNode tn;

        for (int i = 0; i < viewCount; i++) {
            tn = (TreeNode) v.elementAt(i);

            if (t == tn) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same as the node version but matches by text, skipping rows whose text is null.
     */
    boolean viewable(String text)
    {
        if (text == null)
            return false;

        TreeNode tn;

        for (int i = 0; i < viewCount; i++) {
            tn = (TreeNode) v.elementAt(i);

            if (tn.text != null && text.equals(tn.text)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Recounts first so e reflects the current links, then compares by identity. Nodes under a
     * hidden node are not in e and are reported as absent.
     */
    public boolean exists(TreeNode t)
    {
        recount();

        for (int i = 0; i < e.size(); i++) {
            if (t == e.elementAt(i))
                return true;
        }

        return false;
    }

    /**
     * True if any node in e has exactly this text; recount runs even when text is null.
     */
    public boolean exists(String text)
    {
        recount();

        if (text == null)
            return false;

        TreeNode tn;

        for (int i = 0; i < e.size(); i++) {
            tn = (TreeNode) e.elementAt(i);

            if (tn.text != null && text.equals(tn.text))
                return true;
        }

        return false;
    }

    /**
     * Returns the first match in preorder. Children of a node for which isHidden() is true are
     * never searched, because traverse does not descend into them.
     */
    public TreeNode getNode(String text)
    {
        recount();

        if (text == null)
            return null;

        TreeNode tn;

        for (int i = 0; i < e.size(); i++) {
            tn = (TreeNode) e.elementAt(i);

            if (tn.text != null && text.equals(tn.text))
                return tn;
        }

        return null;
    }

    /**
     * An empty tree takes the node as root and selects it. Otherwise the node is appended after
     * the last root-level sibling, unless e already holds it, in which case an error is printed
     * and nothing changes.
     */
    public void append(TreeNode t)
    {
        if (rootNode == null) {
            rootNode = t;
            selectedNode = rootNode;
            count = 1;
            redrawTriggered = true;
        } else {
            recount();

            if (e.contains(t)) {
                System.err.println(new InvalidTreeNodeException("append: NodeAlreadyExists"));
                return;
            } else
                addSibling(t, rootNode, true);
        }
    }

    /**
     * numberOfChildren is incremented on both paths, and parseTreeStructure relies on it to find
     * the last child. On the second path count is incremented inside addSibling.
     */
    public void addChild(TreeNode t, TreeNode parent)
    {
        if (parent.child == null) {
            parent.child = t;
            t.parent = parent;
            count++;
            redrawTriggered = true;
        } else
            addSibling(t, parent.child, true);

        parent.numberOfChildren++;
    }

    public void addSibling(TreeNode t, TreeNode anchor)
    {
        addSibling(t, anchor, true);
    }

    /**
     * With last true the node goes to the end of the anchor's chain; with false it is spliced
     * right after the anchor. For example, A→B with X inserted after A gives A→X→B. The parent is
     * copied from the anchor and count grows by one, but e is not rebuilt.
     */
    public void addSibling(TreeNode toAdd, TreeNode anchor, boolean last)
    {
        if (last) {
            TreeNode t = anchor;

            while (t.sibling != null)
                t = t.sibling;

            t.sibling = toAdd;
        } else {
            toAdd.sibling = anchor.sibling;
            anchor.sibling = toAdd;
        }

        toAdd.parent = anchor.parent;
        count++;
        redrawTriggered = true;
    }

    /**
     * Finds the first node with this text in preorder, unlinks it and returns it, or returns null.
     * s must not be null.
     */
    public TreeNode remove(String s)
    {
        recount();

        TreeNode t;

        for (int i = 0; i < e.size(); i++) {
            t = (TreeNode) e.elementAt(i);

            if (t.text != null && s.equals(t.text)) {
                remove(t);
                redrawTriggered = true;
                return t;
            }
        }

        return null;
    }

    /**
     * Does nothing when no node is selected.
     */
    public void removeSelected()
    {
        if (selectedNode != null)
            remove(selectedNode);
    }

    /**
     * Removes t and its whole subtree. Does nothing if exists() does not find t.
     */
    public void remove(TreeNode t)
    {
        if (!exists(t)) {
            return;
        }

        //remove the selection from the selected node, set it above it
        if (t == selectedNode) {
            // Falls back to the node's index in e when it is not a displayed row, then clamps it
            // to the last row.
            int se = v.indexOf(selectedNode);
            if (se == -1) {
                se = e.indexOf(selectedNode);
            }

            if (se > viewCount - 1) {
                se = viewCount - 1;
            }
            if (se > 0)
                setSelectedNode((TreeNode) v.elementAt(se - 1));
            else if (viewCount > 1) {
                setSelectedNode((TreeNode) v.elementAt(1));
            }
        }

        // Remove from linked-list structure
        if (t.parent != null) {
            if (t.parent.child != t) {
                TreeNode c = t.parent.child;

                while (c.sibling != t)
                    c = c.sibling;

                if (t.sibling != null)
                    c.sibling = t.sibling;
                else
                    c.sibling = null;
            } else if (t.sibling != null) {
                t.parent.child = t.sibling;
            } else {
                // The parent has no children left, so it is collapsed.
                t.parent.child = null;
                t.parent.collapse();
            }
        } else if (t != rootNode) {
            TreeNode c = rootNode;

            while (c.sibling != t)
                c = c.sibling;

            if (t.sibling != null)
                c.sibling = t.sibling;
            else
                c.sibling = null;
        } else {
            if (t.sibling == null)
                rootNode = null;
            else
                rootNode = t.sibling;
        }


        // Recount so count, depths and e match the new structure.
        recount();
        redrawTriggered = true;
    }

    //debug method
    public void printTree(TreeNode r)
    {
        printTree(r, false);
    }

    /**
     * Prints in preorder, child before sibling; indentation uses depths from the last recount or
     * vectorize.
     */
    public void printTree(TreeNode r, boolean showIndent)
    {
        if (r == null)
            return;

        String indent = new String();

        if (showIndent) {
            for (int i = 0; i < r.depth; i++) {
                indent = "  " + indent;
            }
        }

        System.out.println(indent + r.text);

        printTree(r.child, showIndent);
        printTree(r.sibling, showIndent);
    }

    public TreeNode getSelectedNode()
    {
        return selectedNode;
    }

    public String getSelectedText()
    {
        if (selectedNode == null)
            return null;

        return selectedNode.getText();
    }

    /**
     * Calls paint directly, skipping AWT's default clearing of the whole component; paint clears
     * the client area itself.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    /**
     * The off-screen image is re-rendered only when flagged or resized; otherwise the last image
     * is copied as is.
     */
    public void paint(Graphics g)
    {
        Dimension d = size();

        if (redrawTriggered || d.width != viewWidth || d.height != viewHeight) {
            redraw(g);
        }

        // Shift the origin by the horizontal scroll offset
        g.translate(-sbHPosition, 0);

        // Clear the client area
        g.clearRect(sbHPosition, 0, d.width - sbVWidth, d.height - sbHHeight);

        // Draw the filler box between the scrollbars
        if (sbVShow && sbHShow) {
            g.setColor(Color.lightGray);
            g.fillRect(sbHPosition + d.width - sbVWidth, d.height - sbHHeight, sbVWidth, sbHHeight);
        }

        // Restrict all further painting to the client area
        g.clipRect(sbHPosition, 0, d.width - sbVWidth, d.height - sbHHeight);

        // Draw the offscreen image
        g.drawImage(im1, 0, 0, this);

        // Draw a border around the client area

        g.setColor(Color.black);
        g.drawRect(sbHPosition, 0, d.width - sbVWidth - 1, d.height - sbHHeight - 1);
    }

    public void redraw()
    {
        triggerRedraw();
    }

    /**
     * Passing true makes the next draw rebuild v; false leaves the current flag as it is.
     */
    public void repaint(boolean needResetVector)
    {
        if (needResetVector) {
            this.needResetVector = true;
        }

        triggerRedraw();
    }

    /**
     * Decides scrollbar visibility and then renders. The vertical decision uses the sbHHeight left
     * from the previous pass, and the horizontal test then accounts for the new sbVWidth. Example:
     * height 300 with no horizontal bar gives pageSize 300/16 = 18, so 25 rows show the vertical
     * bar.
     */
    public void redraw(Graphics g)
    {
        Dimension d = size();
        redrawTriggered = false;

        // When v is not rebuilt here, the flag is set so drawTree rebuilds it.
        if (needResetVector)
            resetVector();
        else
            needResetVector = true; // Always reset after the first time

        // See if we need to show the scrolling controls
        newWidth = compWidth(g);
        int pageSize = (d.height - sbHHeight) / cellSize;

        if (viewCount > pageSize) {
            sbVShow = true;
            sbVWidth = verticalScrollBar.preferredSize().width;
        } else {
            sbVShow = false;
            sbVWidth = 0;
            sbVPosition = 0;
        }

        if (newWidth > d.width - sbVWidth) {
            sbHShow = true;
            sbHHeight = horizontalScrollBar.preferredSize().height;
        } else {
            sbHShow = false;
            sbHHeight = 0;
            sbHPosition = 0;
        }

        // Draw the tree
        drawTree();

        // Synchronize the scrollbars with the new scroll states
        if (sbVShow) {
            verticalScrollBar.reshape(d.width - sbVWidth,
                    0,
                    sbVWidth,
                    d.height - sbHHeight);
            // On runtimes matched by the static initializer the maximum is viewCount; otherwise it
            // is viewCount minus pageSize, e.g. 25 − 18 = 7.
            verticalScrollBar.setValues(sbVPosition,
                    pageSize,
                    0,
                    viewCount - (isSun1_1 ? 0 : pageSize));
            verticalScrollBar.setPageIncrement(pageSize - 1);
            verticalScrollBar.show();
        } else {
            verticalScrollBar.hide();
        }

        if (sbHShow) {
            horizontalScrollBar.reshape(0,
                    d.height - sbHHeight,
                    d.width - sbVWidth,
                    sbHHeight);
            // Same scheme in pixels: the visible amount is the client width, and the maximum is
            // sbHSize with or without that width subtracted.
            horizontalScrollBar.setValues(sbHPosition,
                    d.width - sbVWidth,
                    0,
                    sbHSize - (isSun1_1 ? 0 : d.width - sbVWidth));
            horizontalScrollBar.setPageIncrement(d.width - sbVWidth);
            horizontalScrollBar.setLineIncrement(sbHLineIncrement);
            horizontalScrollBar.show();
        } else {
            horizontalScrollBar.hide();
        }
    }

    /**
     * Renders the displayed rows into im1. The image is rebuilt when the size changed, no graphics
     * exist yet, or the content width changed; its width is the larger of newWidth and the panel
     * width.
     */
    public void drawTree()
    {
        Dimension d = size();

        if (needResetVector) {
            resetVector();
        }

        // Reinitialize the Image if we need to
        if (d.width != viewWidth || d.height != viewHeight || g1 == null || sbHSize != newWidth) {
            im1 = createImage(Math.max(sbHSize = newWidth, d.width), d.height);

            if (g1 != null)
                g1.dispose();

            g1 = im1.getGraphics();

            // Gives the new graphics an explicit clip to the whole image when it reports none.
            if (g1.getClip() == null)
                g1.clipRect(0, 0, Math.max(sbHSize = newWidth, d.width), d.height);

            viewWidth = d.width;
            viewHeight = d.height;
        }

        g1.setFont(f);

        fm = g1.getFontMetrics();

        // Clear the image
        g1.setColor(bkColor);
        // Clears the full image width, which may exceed the panel when horizontal scrolling is
        // active.
        g1.fillRect(0, 0, im1.getWidth(this), d.height);

        // One past the last vector index to draw
        int maxCnt = sbVPosition + viewHeight / cellSize + 1;

        if (maxCnt > viewCount)
            maxCnt = viewCount;

        // Initialize with the first visible element
        TreeNode deepest = null;

        if (!v.isEmpty())
            deepest = (TreeNode) v.elementAt(sbVPosition);

        TreeNode t;

        // Draw cells
        for (int i = sbVPosition; i < maxCnt; i++) {
            t = (TreeNode) v.elementAt(i);

            int xStart = cellSize * (t.depth + 1);
            int yStart = (i - sbVPosition) * cellSize;

            g1.setColor(getForeground());

            // Draw the vertical child spines
            if (t.sibling != null && t.isASiblingVisible()) {
                // sibPos is the row distance to the next sibling, and the line runs that many rows
                // down, capped at maxCnt.
                int sibPos = v.indexOf(t.sibling) - i;

                // Do not draw a child line farther than the visible scope
                if (sibPos > maxCnt)
                    sibPos = maxCnt;

                drawDotLine(xStart - cellSize / 2, yStart + cellSize / 2,
                        xStart - cellSize / 2, yStart + cellSize / 2
                                + sibPos * cellSize);
            }

            // Continue the spine from a previous sibling scrolled out of view
            for (int j = 0; j < i; j++) {
                TreeNode viewNode = (TreeNode) v.elementAt(j);

                if (viewNode.sibling == t && j < sbVPosition)
                    drawDotLine(xStart - cellSize / 2, 0,
                            xStart - cellSize / 2, yStart + cellSize / 2);
            }

            // Draw the vertical parent spines
            if (t.isExpanded() && t.isAChildVisible()) {
                drawDotLine(xStart + cellSize / 2,
                        yStart + cellSize - 2,
                        xStart + cellSize / 2,
                        yStart + cellSize + cellSize / 2);
            }

            g1.setColor(getForeground());

            // Draw the horizontal parent-child spine
            drawDotLine(xStart - cellSize / 2, yStart + cellSize / 2, xStart + cellSize / 2, yStart + cellSize / 2);

            // Draw the toggle square
            drawNodeToggle(t, xStart, yStart);

            // Draw the imagery if specified
            Image img = t.getImage();

            if (img != null) {
                g1.drawImage(img, xStart + imageInset, yStart, this);
            }

            // Rows with null text get lines and a toggle but no label.
            if (t.text != null)
                drawNodeText(t, yStart, t == selectedNode, false);

            // Remember the shallowest visible node for the vertical spines
            if (deepest.depth > t.depth)
                deepest = t;
        }

        // Draw vertical spines
        if (deepest != null) {
            // For each ancestor whose next sibling is shown, a line runs the full height at that
            // ancestor's spine x.
            while ((deepest = deepest.parent) != null) {
                if (deepest.sibling != null && deepest.isASiblingVisible()) {
                    drawDotLine(cellSize * (deepest.depth + 1) - cellSize / 2,
                            0,
                            cellSize * (deepest.depth + 1) - cellSize / 2,
                            d.height);
                }
            }
        }

        // The next draw rebuilds v again, so structural changes made between paints are picked up.
        needResetVector = true;
    }

    /**
     * The box sits at x = cellSize*depth + cellSize/4 and y = yStart + clickSize/2; at depth 1
     * that is x 20 and y yStart+4, 8×8. A horizontal bar is always drawn, and a vertical bar is
     * added while collapsed. handleMousePressed tests the same rectangle.
     */
    protected void drawNodeToggle(TreeNode t, int xStart, int yStart)
    {
        if (t.isExpandable() && t.isAChildVisible()) {
            g1.setColor(this.getBackground());

            g1.fillRect(cellSize * t.depth + cellSize / 4, yStart + clickSize / 2,
                    clickSize, clickSize);

            g1.setColor(getForeground());

            g1.drawRect(cellSize * t.depth + cellSize / 4, yStart + clickSize / 2,
                    clickSize, clickSize);

            // Draw the horizontal toggle spine
            g1.drawLine(cellSize * t.depth + cellSize / 4 + 2, yStart + cellSize / 2,
                    cellSize * t.depth + cellSize / 4 + clickSize - 2, yStart + cellSize / 2);

            // Draw the vertical toggle spine when there are hidden children
            if (!t.isExpanded())
                g1.drawLine(cellSize * t.depth + cellSize / 2, yStart + clickSize / 2 + 2,
                        cellSize * t.depth + cellSize / 2, yStart + clickSize / 2 + clickSize - 2);
        }
    }

    /**
     * The current size, but never smaller than the 20×40 minimum.
     */
    public synchronized Dimension getPreferredSize()
    {
        Dimension theSize = size();
        Dimension minSize = getMinimumSize();

        return new Dimension(Math.max(theSize.width, minSize.width),
                Math.max(theSize.height, minSize.height));
    }

    public synchronized Dimension preferredSize()
    {
        return getPreferredSize();
    }

    public synchronized Dimension getMinimumSize()
    {
        return new Dimension(20, 40);
    }

    public synchronized Dimension minimumSize()
    {
        return getMinimumSize();
    }

    /**
     * Ignored, so the null layout from the constructor stays and redraw keeps control of scrollbar
     * bounds.
     */
    public void setLayout(LayoutManager l)
    {
        return;
    }

    public boolean isFocusTraversable()
    {
        return true;
    }

    /**
     * Listeners are attached when the peer is created, so events are handled only while the panel
     * is displayable.
     */
    public synchronized void addNotify()
    {
        super.addNotify();
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        verticalScrollBar.addAdjustmentListener(this);
        horizontalScrollBar.addAdjustmentListener(this);
        addFocusListener(this);
    }

    public synchronized void removeNotify()
    {
        removeMouseListener(this);
        removeKeyListener(this);
        verticalScrollBar.removeAdjustmentListener(this);
        horizontalScrollBar.removeAdjustmentListener(this);
        removeFocusListener(this);
        super.removeNotify();
    }

    // Marks the tree for a full redraw and schedules a repaint
    public void triggerRedraw()
    {
        redrawTriggered = true;
        repaint();
    }

    /**
     * AWTEventMulticaster chains several listeners into the single field and returns the lone
     * listener when only one is registered.
     */
    public synchronized void addActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    public synchronized void addItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public synchronized void removeItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        handleAdjustmentEvent(e);
    }

    public void mousePressed(MouseEvent e)
    {
        handleMousePressed(e);
    }

    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Row index is my/cellSize + sbVPosition; e.g. my 40 with sbVPosition 3 gives row 5. The text
     * rectangle starts at cellSize*depth + cellSize/4 + 32, minus the horizontal offset. The popup
     * appears only when the pointer is inside that rectangle and the rectangle extends past the
     * panel's right edge.
     */
    public void mouseMoved(MouseEvent e)
    {
        if (bNoHoverText == null || !bNoHoverText) {
            int mx = e.getX();
            int my = e.getY();
            int x;
            int y;

            x = mx;
            y = my / cellSize + sbVPosition;

            // Below the last row, the popup is hidden.
            if (y > viewCount - 1) {
                popupText.hide();
                return;
            }
            TreeNode t = selectedNode;
            t = (TreeNode) v.elementAt(y);

            int depth = t.getDepth();

            FontMetrics fp = getGraphics().getFontMetrics(f);
            int width = fp.stringWidth(t.getText());
            int height = fp.getHeight();

            Rectangle r = new Rectangle(
                    cellSize * depth + cellSize / 4 + 8 + 18 + 6 - sbHPosition,
                    (y - sbVPosition) * cellSize + 1,
                    width + 5,
                    height + 2
            );
            if (r.inside(mx, my)) {
                // Show the full text only when it is cut off at the right edge
                if (r.width + r.x > getSize().width) {
                    Point p = getLocationOnScreen();
                    popupText.setText(t.getText());
                    popupText.move(p.x + r.x, p.y + r.y);
                    // When the popup window carries a warning string it is made twice the row
                    // height, and it is shown only if bNoHoverText is explicitly false.
                    if (!com.privabex.help3.WWHelp.getSecurityType().equals("ms_ns")
                            && popupText.getWarningString() != null) {
                        // The window carries a warning banner, so leave room for it
                        if (bNoHoverText != null && !bNoHoverText.booleanValue()) {
                            popupText.resize(r.width, r.height * 2);
                            popupText.show();
                            popupText.repaint();
                        }
                    } else {
                        popupText.resize(r.width, r.height);
                        // Otherwise it is shown only when its bottom inset is zero.
                        if (popupText.getInsets().bottom == 0) {
                            popupText.show();
                            popupText.repaint();
                        }
                    }
                }
            } else if (popupText != null) {
                popupText.hide();
            }
        }
    }

    public void keyPressed(KeyEvent e)
    {
        handleKeyPressed(e);
    }

    public void focusGained(FocusEvent e)
    {
        handleFocusGained(e);
    }

    public void focusLost(FocusEvent e)
    {
        handleFocusLost(e);
    }

    /**
     * Maps the click to a row the same way as mouseMoved. A click inside the toggle box toggles
     * the node; any other click selects it. A second click on the same node within
     * doubleClickResolution, e.g. at 1000 then 1200 ms, toggles it as well. Both toggle paths send
     * an action event and a NODE_TOGGLED item event.
     */
    protected void handleMousePressed(MouseEvent e)
    {
        requestFocus();

        int mx = e.getX();
        int my = e.getY();
        int x;
        int y;

        x = mx;
        y = my / cellSize + sbVPosition;

        if (y > viewCount - 1)
            return;

        TreeNode lastSelectedNode = selectedNode;
        TreeNode clickedNode = (TreeNode) v.elementAt(y);

        int depth = clickedNode.getDepth();

        // See whether a toggle event was requested
        Rectangle toggle = new Rectangle(cellSize * depth + cellSize / 4 - sbHPosition, (y - sbVPosition) * cellSize + clickSize / 2,
                clickSize, clickSize);

        if (toggle.inside(mx, my)) {
            clickedNode.toggle();
            // v is rebuilt at once so the contains check sees the collapsed state. A selection
            // hidden inside the collapsed node moves to the clicked node.
            resetVector();

            if (!clickedNode.isExpanded() && !v.contains(selectedNode)) {
                setSelectedNode(clickedNode);
            }

            triggerRedraw();
            invalidate();

            sendActionEvent();

            if (itemListener != null)
                itemListener.itemStateChanged(new ItemEvent(this, NODE_TOGGLED, clickedNode,
                        clickedNode.isExpanded ? NODE_EXPANDED : NODE_COLLAPSED));
        } else {
            setSelectedNode(clickedNode);

            long now = e.getWhen();

            if (clickedNode == lastSelectedNode && e.getWhen() - timeMouseDown < doubleClickResolution) {
                clickedNode.toggle();
                resetVector();
                triggerRedraw();
                invalidate();

                sendActionEvent();

                if (itemListener != null)
                    itemListener.itemStateChanged(new ItemEvent(this, NODE_TOGGLED, clickedNode,
                            clickedNode.isExpanded ? NODE_EXPANDED : NODE_COLLAPSED));

                return;
            }

            // Remembers the time of the last single click for the double-click test.
            timeMouseDown = e.getWhen();
        }
    }

    protected void handleMouseMoved(MouseEvent e)
    {
    }

    /**
     * Only a changed value updates the offset and redraws, so repeated events at the same value
     * cost nothing.
     */
    protected void handleAdjustmentEvent(AdjustmentEvent e)
    {
        Adjustable a = e.getAdjustable();

        if (a == verticalScrollBar) {
            if (sbVPosition != verticalScrollBar.getValue()) {
                sbVPosition = verticalScrollBar.getValue();
                triggerRedraw();
            }
        } else if (a == horizontalScrollBar) {
            if (sbHPosition != horizontalScrollBar.getValue()) {
                sbHPosition = horizontalScrollBar.getValue();
                triggerRedraw();
            }
        }

    }

    /**
     * curSelectedNodeIndex is -1 when the selection is not a displayed row. Ctrl+Left and
     * Ctrl+Right scroll horizontally by sbHLineIncrement. Left collapses an expanded node or moves
     * up; Right expands a collapsed expandable node or moves down. Enter, or key code 13, sends an
     * action event.
     */
    protected void handleKeyPressed(KeyEvent e)
    {
        int curSelectedNodeIndex = v.indexOf(selectedNode);

        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                if (e.isControlDown()) {
                    if (sbHPosition > 0) {
                        // The scrollbar value is clamped at 0.
                        horizontalScrollBar.setValue(Math.max(sbHPosition -= sbHLineIncrement, 0));
                        repaint();
                    }
                } else {
                    if (selectedNode.isExpanded()) {
                        selectedNode.toggle();
                        triggerRedraw();

                        if (itemListener != null) {
                            itemListener.itemStateChanged(new ItemEvent(this, NODE_TOGGLED, selectedNode,
                                    selectedNode.isExpanded ? NODE_EXPANDED : NODE_COLLAPSED));
                            break;
                        }
                    } else
                    // Fall through to up processing
                    {
                        if (curSelectedNodeIndex > 0) {
                            curSelectedNodeIndex--;
                            setSelectedNode((TreeNode) v.elementAt(curSelectedNodeIndex));

                            requestFocus();
                        }
                    }
                }

                break;

            case KeyEvent.VK_RIGHT:
                if (e.isControlDown()) {
                    // On runtimes matched by the static initializer the maximum covers the full
                    // width, so the visible width is subtracted to get the last usable offset.
                    int max = horizontalScrollBar.getMaximum()
                            - (isSun1_1 ? size().width - sbVWidth : 0);

                    if (sbHShow && sbHPosition < max) {
                        horizontalScrollBar.setValue(Math.min(sbHPosition += sbHLineIncrement,
                                max));
                        repaint();
                    }
                } else {
                    // A node that is not expandable leaves the selection where it is.
                    if (selectedNode.isExpandable() && !selectedNode.isExpanded()) {
                        selectedNode.toggle();
                        sendActionEvent();
                        triggerRedraw();

                        if (itemListener != null) {
                            itemListener.itemStateChanged(new ItemEvent(this, NODE_TOGGLED, selectedNode,
                                    selectedNode.isExpanded ? NODE_EXPANDED : NODE_COLLAPSED));
                            break;
                        }
                    } else if (!selectedNode.isExpandable())
                        break;
                    else
                        // Fall through to the down processing
                    {
                        if (curSelectedNodeIndex < viewCount - 1) {
                            curSelectedNodeIndex++;
                            setSelectedNode((TreeNode) v.elementAt(curSelectedNodeIndex));

                            requestFocus();
                        }
                    }
                }

                break;

            // Next visible element
            case KeyEvent.VK_DOWN:
                if (curSelectedNodeIndex < viewCount - 1) {
                    curSelectedNodeIndex++;
                    setSelectedNode((TreeNode) v.elementAt(curSelectedNodeIndex));

                    requestFocus();
                }

                break;

            // Previous visible element
            case KeyEvent.VK_UP:
                if (curSelectedNodeIndex > 0) {
                    curSelectedNodeIndex--;
                    setSelectedNode((TreeNode) v.elementAt(curSelectedNodeIndex));

                    requestFocus();
                }

                break;

            case KeyEvent.VK_ENTER:
            case 13:
                sendActionEvent();
                requestFocus();
                break;

            default:
                break;

        }
    }

    /**
     * Redraws the selected row so it switches to highlight colours; its y comes from its index in
     * v minus sbVPosition.
     */
    protected void handleFocusGained(FocusEvent e)
    {
        hasFocus = true;

        if (selectedNode != null && v != null) {
            drawNodeText(selectedNode, (v.indexOf(selectedNode) - sbVPosition) * cellSize,
                    true, false);
        }
    }

    protected void handleFocusLost(FocusEvent e)
    {
        hasFocus = false;

        if (selectedNode != null && v != null) {
            drawNodeText(selectedNode, (v.indexOf(selectedNode) - sbVPosition) * cellSize,
                    true, false);
        }
    }

    /**
     * Draws one label into im1. xStart is (depth+1)*cellSize + cellSize + textInset, less 12
     * without an image: 26 at depth 0, or 38 with an image. clear fills behind the text, the
     * selected row gets an outline, and eraseOutline redraws the outline in the background colour.
     * The repaint regions subtract sbHPosition because the image is shown shifted.
     */
    protected void drawNodeText(TreeNode elem, int yStart, boolean clear, boolean eraseOutline)
    {
        if (elem == null)
            return;

        int elemDepth = elem.depth;

        Image img = elem.getImage();

        int xStart = (elemDepth + 1) * cellSize + cellSize + textInset - (img == null ? 12 : 0);
        Color txColor, bkColor;

        // Only the focused selection uses highlight colours, with fixed white on navy when
        // OS.isMacintosh() is true.
        if (elem == selectedNode && hasFocus) {
            txColor = OS.isMacintosh() ? Color.white : SystemColor.textHighlightText;
            bkColor = OS.isMacintosh() ? new Color(0, 0, 128) : SystemColor.textHighlight;
        } else {
            txColor = getForeground();
            bkColor = getBackground();
        }

        if (clear) {
            g1.setColor(bkColor);
            g1.fillRect(xStart - 1,
                    yStart + 1,
                    fm.stringWidth(elem.text) + 4,
                    cellSize - 1);
        }

        if (elem == selectedNode) {
            g1.setColor(getForeground());

            g1.drawRect(xStart - 1,
                    yStart + 1,
                    fm.stringWidth(elem.text) + 3,
                    cellSize - 2);

            repaint(Math.max(0, xStart - 1 - sbHPosition),
                    yStart + 1,
                    fm.stringWidth(elem.text) + 4, cellSize - 1);
        }

        if (eraseOutline) {
            g1.setColor(this.getBackground());

            g1.drawRect(xStart - 1, yStart + 1, fm.stringWidth(elem.text) + 3, cellSize - 2);

            repaint(Math.max(0, xStart - 1 - sbHPosition), yStart + 1, fm.stringWidth(elem.text) + 4, cellSize - 1);
        }


        g1.setFont(f);

        g1.setColor(txColor);
        g1.drawString(elem.text, xStart, yStart + cellSize - textBaseLine);
    }

    /**
     * The action command is a copy of the selected node's text, so a selection must exist whenever
     * a listener is registered.
     */
    protected void sendActionEvent()
    {
        if (actionListener != null) {
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    new String(selectedNode.getText())));
        }
    }

    /**
     * Returns the right edge of the widest row plus 6, or 100 without metrics or rows. Example:
     * depth 1, no image, text 50 px wide gives 32 + 16 + 6 − 12 = 42, and 42 + 50 + 6 = 98. Only
     * the rows in v count, so collapsed children do not widen the image.
     */
    protected int compWidth(Graphics g)
    {
        int xStart, widest = 0;

        // Measure with the font the rows are drawn in: prefer the metrics of the given graphics,
        // else those of the component
        if (g == null) fm = null;
        else
            fm = g.getFontMetrics(f);

        if (fm == null)
            fm = getFontMetrics(f);

        if (fm == null || v == null)
            return 100;

        // Process each element in the vector
        for (int k = 0; k < v.size(); k++) {
            TreeNode elem = (TreeNode) v.elementAt(k);

            xStart = (elem.depth + 1) * cellSize + cellSize + textInset -
                    (elem.getImage() == null ? 12 : 0);

            if (widest < xStart + fm.stringWidth(elem.text) + 6)
                widest = xStart + fm.stringWidth(elem.text) + 6;
        }

        return widest;
    }

    /**
     * Plots every other pixel: horizontal when y1 == y2, otherwise vertical. Coordinates must
     * increase from the first point to the second, or nothing is drawn; e.g. x 0 to 8 plots 0, 2,
     * 4 and 6.
     */
    protected void drawDotLine(int x1, int y1, int x2, int y2)
    {
        if (y1 == y2)
            for (int p = x1; p < x2; p += 2)
                g1.drawLine(p, y1, p, y2);
        else
            for (int p = y1; p < y2; p += 2)
                g1.drawLine(x1, p, x2, p);
    }

    protected void changeSelection(TreeNode t)
    {
        setSelectedNode(t);
    }

    /**
     * Null deselects. The same node is a no-op. Otherwise the field is updated, both rows are
     * redrawn, listeners get DESELECTED then SELECTED, and the view scrolls by one row when the
     * new row lies just outside it.
     */
    public void setSelectedNode(TreeNode t, boolean notifyListeners)
    {
        // A null node deselects. Once the tree has rows, the old row is repainted with its outline
        // erased; the old node is reported as deselected.
        if (t == null) {
            if (selectedNode != null) {
                if (v != null)
                    drawNodeText(selectedNode, (v.indexOf(selectedNode) - sbVPosition) * cellSize,
                            true, true);

                // Perform notification
                if (itemListener != null && notifyListeners == true)
                    itemListener.itemStateChanged(
                            new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedNode, ItemEvent.DESELECTED)
                    );

                selectedNode = null;
            }

            return;
        }

        if (t == selectedNode)
            return;

        TreeNode prevNode = selectedNode;

        selectedNode = t;

        // If the tree has no rows yet, or the selection is not among them, return
        if (v == null || v.indexOf(t) == -1)
            return;

        if (prevNode != null)
            drawNodeText(prevNode, (v.indexOf(prevNode) - sbVPosition) * cellSize, true, false);

        drawNodeText(t, (v.indexOf(t) - sbVPosition) * cellSize, true, false);

        int curSelectedNodeIndex;

        curSelectedNodeIndex = v.indexOf(selectedNode);

        // Perform notification
        if (itemListener != null && notifyListeners == true) {
            if (prevNode != null)
                itemListener.itemStateChanged(
                        new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, prevNode, ItemEvent.DESELECTED)
                );

            itemListener.itemStateChanged(
                    new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedNode, ItemEvent.SELECTED)
            );
        }

        // Make sure the newly selected node is visible; if it isn't,
        // then move it into view by scrolling up by one node
        if (curSelectedNodeIndex < sbVPosition) {
            sbVPosition--;
            verticalScrollBar.setValue(sbVPosition);
            triggerRedraw();
            return;
        }
        // If the new selection is off the bottom of the view, scroll down by 1 visible node
        else if (curSelectedNodeIndex >= sbVPosition + (viewHeight - cellSize / 2) / cellSize) {
            sbVPosition++;
            verticalScrollBar.setValue(sbVPosition);
            triggerRedraw();
            return;
        }

        repaint();
    }

    public void setSelectedNode(TreeNode t)
    {
        setSelectedNode(t, true);
    }

    /**
     * Every node that parseTreeStructure creates goes through this method, so overriding it lets
     * the tree use TreeNode subclasses.
     */
    protected TreeNode newTreeNode(String s, TreeView tree)
    {
        return new TreeNode(s, tree);
    }

    /**
     * Depth is the count of leading blanks, and the first line must have depth 0. The search
     * starts at the last root-level node and descends to the last child depth−1 times, stopping at
     * a node without children. A depth difference of 1 adds a child, 0 splices a sibling after the
     * found node, and more than 1 throws. Example: "A", " B", "   C": C has depth 3, the walk
     * reaches B, 3 − 1 = 2, so it throws.
     */
    protected void parseTreeStructure(String[] stringTree) throws InvalidTreeNodeException
    {
        for (int i = 0; i < stringTree.length; i++) {
            String node = stringTree[i];

            // Find the last preceding space
            int depth = findLastPreSpace(node);

            // Reject empty or blank strings
            if (depth == -1) {
                throw new InvalidTreeNodeException("EmptyStrings");
            }

            // Text is stored trimmed, so leading and trailing blanks are not part of the node
            // text.
            TreeNode actualNode = newTreeNode(node.trim(), this);

            actualNode.setDepth(depth);

            // If there is a root (I.e., we are not parsing the first element)...
            if (rootNode != null) {
                // start with the last sibling at root level
                TreeNode curParentNode = rootNode;

                while (curParentNode.sibling != null)
                    curParentNode = curParentNode.sibling;

                // Start at level one and work outward to find the parent for the current node
                for (int j = 1; j < depth; j++) {
                    if (curParentNode.numberOfChildren > 0) {
                        curParentNode = curParentNode.child;

                        while (curParentNode.sibling != null)
                            curParentNode = curParentNode.sibling;
                    } else {
                        break;
                    }
                }

                // Add the child or sibling relative to the last's depth value
                int numTabs = depth - curParentNode.getDepth();

                if (numTabs > 1) {
                    throw new InvalidTreeNodeException("NoParent" + node.trim());
                } else {
                    if (numTabs == 1)
                        insert(actualNode, curParentNode, TreeView.CHILD);
                    else
                        insert(actualNode, curParentNode, TreeView.NEXT);
                }
            } else {
                if (depth != 0) {
                    throw new InvalidTreeNodeException("NoRootLevelNode");
                } else {
                    append(actualNode);
                }
            }
        }
    }

    /**
     * count includes hidden nodes and their siblings but not their children, while e holds only
     * nodes not reported hidden. Depths are rewritten from the root on every call.
     */
    protected void recount()
    {
        count = 0;
        e = new Vector();

        if (rootNode != null) {
            rootNode.depth = 0;
            traverse(rootNode);
        }
    }

    protected void traverse(TreeNode t)
    {
        count++;

        if (!t.isHidden()) {
            e.addElement(t);

            // Depth value is always 1 less than the child's depth value
            if (t.child != null) {
                t.child.depth = t.depth + 1;
                traverse(t.child);
            }
        }

        // Depth value is always equal to it's sibling's depth value
        if (t.sibling != null) {
            t.sibling.depth = t.depth;
            traverse(t.sibling);
        }
    }

    /**
     * Rebuilds the displayed rows, with initial capacity count, and clears the rebuild flag. With
     * no nodes it leaves v empty and viewCount 0 while the flag stays set.
     */
    protected void resetVector()
    {

        // Create a Vector with an initial capacity
        v = new Vector(count);

        viewWidest = 30;

        if (count < 1) {
            viewCount = 0;
            return;
        }

        // Always reset the depth of the root-level node
        rootNode.depth = 0;
        vectorize(rootNode, true, true, v);

        viewCount = v.size();
        needResetVector = false;
    }

    // This method uses recursion to create the Vector
    protected void vectorize(TreeNode t, boolean check, boolean skipHidden, Vector v)
    {
        if (t == null)
            return;

        if (!skipHidden || !t.isHidden()) {
            v.addElement(t);

            if (!check && t.child != null || t.isExpanded()) {
                t.child.depth = t.depth + 1;
                vectorize(t.child, check, skipHidden, v);
            }
        }

        if (t.sibling != null) {
            t.sibling.depth = t.depth;
            vectorize(t.sibling, check, skipHidden, v);
        }
    }

    // Debug: Dump the vector
    protected void debugVector()
    {
        TreeNode tn;
        int size = v.size();

        for (int i = 0; i < size; i++) {
            tn = (TreeNode) v.elementAt(i);
            System.out.println(tn.text);
        }
    }

    // This method finds the last preceding space-character in a String
    protected int findLastPreSpace(String str)
    {
        if (str == null || str.length() <= 0)
            return -1;

        int lastPos = str.length();
        char ch;

        // A String without a preceding tab-character has a depth of zero
        if (str.charAt(0) != ' ' && str.charAt(0) != '\t')
            return 0;

        int i = 1;

        for (; i < lastPos; i++) {
            ch = str.charAt(i);

            if (ch != ' ' && ch != '\t')
                break;
        }

        return i == lastPos ? -1 : i;
    }


    /**
     * Owned by a new Frame, with a pale yellow background and black text.
     */
    static class PopupText extends Window
            implements MouseListener, MouseMotionListener, FocusListener
    {
        /**
         * treeView supplies the font for painting; tv receives forwarded mouse presses and focus,
         * and stays null with the one-argument constructor.
         */
        private final TreeView treeView;
        String text;
        TreeView tv;

        PopupText(TreeView tv)
        {
            super(new Frame());
            treeView = tv;
            text = null;
            this.tv = null;
            this.setBackground(new Color(255, 255, 200));
            this.setForeground(Color.black);
        }

        PopupText(TreeView p0, TreeView tv, String t)
        {
            super(new Frame());
            treeView = p0;
            text = null;
            this.tv = null;
            this.tv = tv;
            text = t;
            this.setBackground(new Color(255, 255, 200));
            this.setForeground(Color.black);
        }

        /**
         * Draws a one-pixel border and the text at baseline fontHeight − 2.
         */
        public void paint(Graphics g)
        {
            super.paint(g);
            g.setFont(treeView.f);
            FontMetrics fp = g.getFontMetrics();
            int fontHeight = fp.getHeight();
            g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
            g.drawString(text, 2, fontHeight - 2);
        }

        public synchronized void addNotify()
        {
            super.addNotify();
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        void setText(String s)
        {
            text = s;
        }

        /**
         * The event point is shifted by the popup origin minus the tree origin, making it
         * tree-relative; the popup hides and the tree handles the press as if it had been clicked
         * directly. Example: tree at (100,200) and popup at (130,216) turn a click at (5,3) into
         * (35,19).
         */
        public void mousePressed(MouseEvent e)
        {
            Point p = tv.getLocationOnScreen();
            Point q = getLocationOnScreen();
            e.translatePoint(q.x - p.x, q.y - p.y);
            hide();
            tv.dispatchEvent(e);
        }

        public void mouseClicked(MouseEvent e)
        {
        }

        public void mouseEntered(MouseEvent e)
        {
        }

        /**
         * The popup disappears as soon as the pointer leaves it.
         */
        public void mouseExited(MouseEvent e)
        {
            hide();
        }

        public void mouseReleased(MouseEvent e)
        {
        }

        public void mouseDragged(MouseEvent e)
        {
        }

        public void mouseMoved(MouseEvent e)
        {
        }

        public void focusLost(FocusEvent e)
        {
        }

        /**
         * Focus is handed straight back to the tree, so keyboard navigation keeps working while
         * the popup is shown.
         */
        public void focusGained(FocusEvent e)
        {
            tv.requestFocus();
        }

    }
}
