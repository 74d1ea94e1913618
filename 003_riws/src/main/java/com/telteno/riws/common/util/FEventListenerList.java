package com.telteno.riws.common.util;

import java.util.EventListener;

/**
 * A simpler version of the javax.swing.event.EventListenerList.
 *
 * Only the methods add() and remove() are synchronized; they replace the
 * array instead of modifying it, so the array returned by getListenerList()
 * can be read without synchronization.
 *
 * @see javax.swing.event.EventListenerList
 */
public final class FEventListenerList {
  /**
   * Shared empty array; add and remove use identity with it to mark the no-listener state.
   */
  private static final Object[] NULL_ARRAY = new Object[0];
  private volatile Object[] listenerList = NULL_ARRAY;

  /**
   * To get the array and not use the synchronized methods to access the data.
   * The returned array must not be modified - treat it as read only.
   */
  public final Object[] getListenerList() {
    // add and remove always install a new array and never write to a published one, so a reader
    // keeps a consistent snapshot.
    return listenerList;
  }

  /**
   * Counts array entries, which here are listeners, not pairs.
   */
  public final int getListenerCount() {
    return listenerList.length;
  }

  public final synchronized void add(final EventListener l) {
    if (listenerList == NULL_ARRAY) {
      // if we have no listeners then we create a new array
      listenerList = new Object[]{l};
    // otherwise copy the array and add the single listener
    } else {
      int i = listenerList.length;
      Object[] tmp = new Object[i + 1];
      System.arraycopy(listenerList, 0, tmp, 0, i);
      tmp[i] = l;
      // The new array is only published after it is completely filled.
      listenerList = tmp;
    }
  }

  public final synchronized boolean remove(final EventListener l) {
    // Is l on the list?
    int i = listenerList.length;
    for (;;) {
      // Removes the last matching entry, searching by identity rather than equals.
      if (--i < 0) {
        return false;
      }
      if (listenerList[i] == l) {
        break;
      }
    }
    // If so, remove it
    final int newLen = (listenerList.length-1);
    if (newLen == 0) {
      listenerList = NULL_ARRAY;
    } else {
      final Object[] tmp;
      tmp = new Object[newLen];
      System.arraycopy(listenerList, 0, tmp, 0, i);
      if (i < tmp.length) {
        // The part after the removed slot shifts left by one; when the removed listener was last,
        // the first copy has already done everything.
        System.arraycopy(listenerList, i + 1, tmp, i, (newLen - i));
      }
      listenerList = tmp;
    }
    return true;
  }
}
