/*
 * A toggle button that opens a popup of menu items supplied by a single
 * WizardNavigationMenuListener. A click selects the button and calls the listener's show, so it
 * can add items through addMenuItem. The items are then put in the popup, which is shown beside
 * the button. When the popup hides or is cancelled, the button is deselected and the listener's
 * dispose runs; dispose can empty the items and the popup through clearPopupMenu.
 */
package com.telteno.riws.common.awt;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;
import com.telteno.riws.common.util.FArrayList;
import com.telteno.riws.common.util.Resources;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public final class WizardNavigationButton extends JToggleButton implements Debug
{
   static final JTrace T = JTrace.CREATE_TRACE();

   private JPopupMenu popup;
   private WizardNavigationMenuListener wizardNavigationMenuListener;
   /**
    * Items gathered for the next popup; showPopupMenu is the only place that moves them into the
    * popup.
    */
   private FArrayList menuList = new FArrayList();

   public WizardNavigationButton()
   {
      super("");
      setIcon(Resources.createIcon(wizardNavigationButtonClass == null ? (wizardNavigationButtonClass = classForName("com.telteno.riws.common.awt.WizardNavigationButton")) : wizardNavigationButtonClass, "images/arrow.gif"));
      popup = new JPopupMenu();
      setFocusPainted(false);
      Insets in = getMargin();
      // Zeroes the left and right margins and keeps the top and bottom ones.
      setMargin(new Insets(in.top, 0, in.bottom, 0));

      addActionListener(
         new ActionListener()
         {
            public final void actionPerformed(ActionEvent e)
            {
               showPopupMenu();
            }
         });

      popup.addPopupMenuListener(
          new PopupMenuListener()
          {
              public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

              public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
              {
                disposeMenu();
              }

              public void popupMenuCanceled(PopupMenuEvent e)
              {
                disposeMenu();
              }
          });

      enableInputMethods(false);

   }

   public void disposeMenu()
   {
      setSelected(false);

      if ( wizardNavigationMenuListener != null )
      {
           wizardNavigationMenuListener.dispose();
      }
   }

   public void addWizardNavigationMenuListener(WizardNavigationMenuListener listener)
   {
      // Holds one listener only; a new call replaces the previous one.
      wizardNavigationMenuListener = listener;
   }

   public void removePopupMenuListener(WizardNavigationMenuListener listener)
   {
      wizardNavigationMenuListener = null;
   }

   public void clearPopupMenu()
   {
      menuList.clear();
      popup.removeAll();
   }

   public void addMenuItem(JMenuItem item)
   {
      menuList.add(item);
   }

   private void showPopupMenu()
   {
      setSelected(true);

      if ( wizardNavigationMenuListener != null )
      {
           wizardNavigationMenuListener.show();
      }

      int h = 0;

      for ( int i = 0; i < menuList.size(); i++ )
      {
         JMenuItem item = (JMenuItem) menuList.get(i);
         popup.add(item);
      }

      FontMetrics fm   = this.getFontMetrics(popup.getFont());
      // Height estimate: for example, 3 items at font height 12 give 3 * 16 + 4 = 52. It is
      // replaced by the packed popup height whenever that height is nonzero.
      h = menuList.size() * (fm.getHeight() + 4) + 4;

      Point point = getLocation();
      Dimension size = getSize();

      popup.pack();

      Dimension popupSize = popup.getSize();
      if ( popupSize.height != 0 )
      {
         h = popupSize.height;
      }

      // Places the popup to the right of the button, in the parent's coordinates, with its bottom
      // level with the button's bottom: y = button y + button height - h.
      popup.show(this.getParent(), point.x + size.width, point.y - h + size.height);

   }

   static Class wizardNavigationButtonClass;

   static Class classForName(String className)

    {
        try {
            return Class.forName(className);
        }

        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
