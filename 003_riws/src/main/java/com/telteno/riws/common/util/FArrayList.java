package com.telteno.riws.common.util;

import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

/**
 * FArrayList is an array backed list that offers
 *
 * <ul>
 * <li>direct access to list elements</li>
 * <li>search for list elements using indexOf(Object) or lastIndexOf(Object) method</li>
 * <li>sort and binary search list elements</li>
 * <li>size of list using size() method</li>
 * </ul>
 *
 * Removing or adding elements elsewhere than at the list end
 * (using other methods than add(Object) or addAll(Collection)) moves the following elements.
 *
 * @see java.util.AbstractList
 * @see java.util.ArrayList
 * @see java.util.Vector
 */
public class FArrayList extends AbstractList implements RandomAccess, Cloneable {
  /**
   * Capacity used by the no-argument constructor.
   */
  private static final int DEFAULT_CAPACITY = 10;

  /**
   * The array buffer into which the elements of the ArrayList are stored.
   * The capacity of the ArrayList is the length of this array buffer.
   */
  private Object[] data;

  /**
   * The size of the ArrayList (the number of elements it contains).
   */
  private int size;

  /**
   * Constructs an empty list with an initial capacity of ten.
   */
  public FArrayList() {
    this(DEFAULT_CAPACITY);
  }

  /**
   * Constructs an empty list with the specified initial capacity.
   *
   * @param   initialCapacity   the initial capacity of the list.
   * @exception NegativeArraySizeException if the specified initial capacity
   *		  is negative
   */
  public FArrayList(final int initialCapacity) {
    // Capacity zero is allowed; the first add then grows the array to 1 with the default rule (0 *
    // 3 / 2 + 1).
    data = new Object[initialCapacity];
    size = 0;
  }

  /**
   * Constructs an empty list with the specified initial capacity
   * and growing delta.
   *
   * @param   initialCapacity   the initial capacity of the list.
   * @param   delta             the number of items to increase list capacity.
   *                            If delta <= 0, list capacity is grown by half
   *                            when more capacity is needed.
   * @exception NegativeArraySizeException if the specified initial capacity
   *		  is negative
   */
  public FArrayList(final int initialCapacity, final int delta) {
    this(initialCapacity);
    this.delta = delta;
  }

  /**
   * Constructs a list containing the elements of the specified
   * collection, in the order they are returned by the collection's
   * iterator. The <tt>FArrayList</tt> instance has a capacity of
   * 110% the size of the specified collection.
   *
   * @param c the collection whose elements are to be placed into this list.
   * @throws NullPointerException if the specified collection is null.
   */
  public FArrayList(final Collection c) {
    size = c.size();
    // For example, 10 elements give capacity 11. Below 10 elements the extra 10% rounds down to
    // nothing, so the first append already grows the array.
    data = new Object[(size * 110) / 100]; // works better if data can be added to this instance
    c.toArray(data);
  }

  /**
   * Zero or less means growth by half plus one; a positive value means growth by this fixed step.
   */
  private int delta = 0;

  /**
   * Initializes the list with the contents of parameter list.
   * Capacity of list instance is 110% of size of parameter list.
   * Elements are not cloned.
   *
   * @param list FArrayList to be used for initialization source list
   */
  public FArrayList(final FArrayList list) {
    size = list.size;
    data = new Object[(size * 110) / 100]; // works better if data can be added to this instance
    // Only the references are copied, so both lists share the same element objects.
    System.arraycopy(list.data, 0, data, 0, size);
  }

  /**
   * Trims the capacity of this <tt>FArrayList</tt> instance to be the
   * list's current size.  An application can use this operation to minimize
   * the storage of an <tt>FArrayList</tt> instance.
   */
  public final void trimToSize() {
    // Counts as a structural change, so open iterators fail fast even though the elements do not
    // change.
    modCount++;
    int oldCapacity = data.length;
    if (size < oldCapacity) {
      Object oldData[] = data;
      data = new Object[size];
      System.arraycopy(oldData, 0, data, 0, size);
    }
  }

  /**
   * Increases the capacity of this <tt>FArrayList</tt> instance, if
   * necessary, to ensure  that it can hold at least the number of elements
   * specified by the minimum capacity argument.
   *
   * @param minCapacity the desired minimum capacity.
   */
  public final void ensureCapacity(final int minCapacity) {
    modCount++;
    ensureCapacityHelper(minCapacity);
  }

  private void ensureCapacityHelper(final int minCapacity) {
    int oldCapacity = data.length;
    if (minCapacity > oldCapacity) {
      Object oldData[] = data;
      // For example, capacity 10 becomes 16 with delta <= 0, or 15 with delta 5; a larger
      // minCapacity wins over either.
      int newCapacity = delta <= 0 ? (oldCapacity * 3) / 2 + 1 : oldCapacity + delta;
      if (newCapacity < minCapacity) {
        newCapacity = minCapacity;
      }
      data = new Object[newCapacity];
      // Only the first size slots are copied; the slots past size in the new array start as null.
      System.arraycopy(oldData, 0, data, 0, size);
    }
  }

  /**
   * Sets the size of this <tt>FArrayList</tt> instance.
   * If the size is increased, added elements have value null.
   *
   * @param newSize the new size.
   */
  public final void setSize(final int newSize) {
    modCount++;
    // Slots being dropped are cleared so the removed elements can be garbage collected; growing
    // only raises capacity, and the slots it opens are already null.
    if (newSize <= size) {
      // Allow data to be garbage collected
      for (int i = newSize; i < size; i++) {
        // Clearing these slots also keeps the values in them null if the list is grown again
        // later.
        data[i] = null;
      }
    } else {
      ensureCapacityHelper(newSize); // Increase capacity if necessary
    }
    size = newSize;
  }

  /**
   * Returns the current capacity of this <tt>FArrayList</tt> instance.
   *
   * @return the current capacity (the length of its internal data array).
   */
  public final int capacity() {
    return data.length;
  }

  /**
   * Returns the number of elements in this list.
   *
   * @return  the number of elements in this list.
   */
  public final int size() {
    return size;
  }

  /**
   * Returns true if this list contains no elements.
   *
   * @return  true if this list contains no elements.
   */
  public final boolean isEmpty() {
    return size == 0;
  }

  /**
   * Returns true if this list contains the specified element.
   *
   * @param elem element whose presence in this List is to be tested.
   * @return  true if this list contains the specified element.
   */
  public final boolean contains(final Object elem) {
    return indexOf(elem, 0) >= 0;
  }

  /**
   * Searches for the first occurrence of the given argument,
   * using the <tt>equals</tt> method to compare elements.
   *
   * @param   elem   an object.
   * @return  the index of the first occurrence of the argument in this
   *          list; returns <tt>-1</tt> if the object is not found.
   */
  public final int indexOf(final Object elem) {
    if (elem == null) {
      for (int i = 0; i < size; i++) {
        if (data[i] == null) {
          return i;
        }
      }
    } else {
      for (int i = 0; i < size; i++) {
        if (elem.equals(data[i])) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Searches for the first occurrence of the given argument,
   * using the <tt>equals</tt> method to compare elements.
   *
   * @param   elem   an object.
   * @param   index  index to start searching from.
   * @return  the index of the first occurrence of the argument in this
   *          list; returns <tt>-1</tt> if the object is not found.
   */
  public final int indexOf(final Object elem, final int index) {
    if (elem == null) {
      // Index is not range checked. A negative index throws ArrayIndexOutOfBoundsException, and an
      // index of size or more returns -1.
      for (int i = index; i < size; i++) {
        if (data[i] == null) {
          return i;
        }
      }
    } else {
      for (int i = index; i < size; i++) {
        if (elem.equals(data[i])) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Returns the index of the last occurrence of the specified object in
   * this list.
   *
   * @param   elem   the desired element.
   * @return  the index of the last occurrence of the specified object in
   *          this list; returns -1 if the object is not found.
   */
  public final int lastIndexOf(final Object elem) {
    if (elem == null) {
      for (int i = size; --i >= 0;) {
        if (data[i] == null) {
          return i;
        }
      }
    } else {
      for (int i = size; --i >= 0;) {
        if (elem.equals(data[i])) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Returns the index of the last occurrence of the specified object still
   * to index in this list.
   *
   * @param   elem   the desired element.
   * @param   index  index to start searching from.
   * @return  the index of the last occurrence of the specified object in
   *          this list; returns -1 if the object is not found.
   */
  public final int lastIndexOf(final Object elem, final int index) {
    if (elem == null) {
      // Starts at index itself. Index must be below the capacity, and elements between size and
      // index are read as stored slots, which are null.
      for (int i = index+1; --i >= 0;) {
        if (data[i] == null) {
          return i;
        }
      }
    } else {
      for (int i = index+1; --i >= 0;) {
        if (elem.equals(data[i])) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Get first element of the list.
   *
   * @return  the first element in the list.
   */
  public final Object firstElement() {
    // Not range checked; on an empty list this returns the null in slot 0, or throws when the
    // capacity is zero.
    return data[0];
  }

  /**
   * Get last element of the list.
   *
   * @return  the last element in the list.
   */
  public final Object lastElement() {
    // An empty list throws ArrayIndexOutOfBoundsException here, because size - 1 is -1.
    return data[size-1];
  }

  /**
   * Returns a shallow copy of this <tt>FArrayList</tt> instance.  (The
   * elements themselves are not copied.)
   *
   * @return  a clone of this <tt>FArrayList</tt> instance.
   */
  public final Object clone() {
    try {
      FArrayList flist = (FArrayList) super.clone();
      // The clone gets its own array sized exactly to the list, so changes to its structure do not
      // touch this list.
      flist.data = new Object[size];
      System.arraycopy(data, 0, flist.data, 0, size);
      // The clone starts with a fresh modification count, separate from this list.
      flist.modCount = 0;
      return flist;
    } catch (CloneNotSupportedException e) {
      // This should never happen
      throw new InternalError();
    }
  }

  /**
   * Returns an array containing all of the elements in this list.
   * Obeys the general contract of the <tt>Collection.toArray</tt> method.
   *
   * @return an array containing all of the elements in this list.
   */
  public final Object[] toArray() {
    final Object[] result = new Object[size];
    System.arraycopy(data, 0, result, 0, size);
    return result;
  }

  /**
   * Returns an array containing all of the elements in this list;
   * the runtime type of the returned array is that of the specified
   * array. Obeys the general contract of the
   * <tt>Collection.toArray(Object[])</tt> method.
   *
   * @param a the array into which the elements of the list are to
   *		be stored, if it is big enough; otherwise, a new array of the
   * 		same runtime type is allocated for this purpose.
   * @return an array containing the elements of the list.
   * @throw ArrayStoreException if the runtime type of a is not a supertype
   * of the runtime type of every element in this list.
   */
  public final Object[] toArray(Object[] a) {
    if (a.length < size) {
      // Make a new array of a's runtime type, but my contents:
      a = (Object[]) Array.newInstance(a.getClass().getComponentType(), size);
    }
    System.arraycopy(data, 0, a, 0, size);
    // The null after the last element marks the end of the list for callers, as the
    // Collection.toArray contract describes.
    if (a.length > size) {
      a[size] = null;
    }
    return a;
  }

  /**
   * Copies contents of an FArrayList to a plain Java array, starting at offset.
   * The Java array must have enough space for all FArrayList items.
   * Obeys the general contract of the
   * <tt>FArrayList.toArray(Object[])</tt> method.
   *
   * @param a      the array into which the elements of the list are to
   *               be stored. The array must be big enough.
   * @param offset offset in Java array in elements
   */
  public final void toArray(final Object[] a, final int offset) {
    System.arraycopy(data, 0, a, offset, size);
  }

  /**
   * Sorts the list according to the natural ordering of its elements.
   * All elements in the list must implement the Comparable interface and
   * compareTo() method must not throw a ClassCastException for any elements
   * in the List.
   */
  public final void sort() {
    modCount++;
    // Only the live range is sorted; the null slots past size would break natural ordering.
    Arrays.sort(data, 0, size);
  }

  /**
   * Sorts the list according to the order specified by the given comparator.
   * All elements in the list must be mutually comparable (i.e., c.compare(e1,
   * e2) must not throw a ClassCastException for any elements e1 and e2 in the
   * list).
   *
   * @param  c  the Comparator used to compare list elements.
   *            A null value indicates that the elements' natural ordering
   *            should be used.
   */
  public final void sort(final Comparator c) {
    modCount++;
    Arrays.sort(data, 0, size, c);
  }

  /**
   * Searches the FArrayList for the specified element using the
   * binary search algorithm. The list must be sorted into ascending order
   * according to the natural ordering of its elements. If the FArrayList
   * is not sorted, the results are undefined. If there are multiple
   * elements that are equal to the specified element, it is not guaranteed
   * which element will be found.
   * All the elements in the list must be mutually comparable (that is,
   * c.compare(e1, e2) must not throw a ClassCastException for any elements
   * e1 and e2 in the list).
   *
   * @param key key to be searched for
   * @return  if key is found, the index of the search key, otherwise
   *	      (-(insertion point) - 1). The insertion point is defined as the point
   *		  at which the key would be inserted into the FArrayList: the
   *		  index of the first element greater than the key, or (lastElement + 1)
   *		  if all elements in the FArrayList are less than the key.
   * @throw ClassCastException if key is not comparable.
   */
  public final int binarySearch(final Object key) {
    int low = 0;
    int high = size-1;

    final Object[] list = data;
    while (low <= high) {
      // low + high stays far below Integer.MAX_VALUE for any array size the JVM can allocate.
      int mid = (low + high) / 2;
      final Object midVal = list[mid];
      int cmp = ((Comparable)midVal).compareTo(key);
      if (cmp < 0) {
        low = mid + 1;
      } else if (cmp > 0) {
        high = mid - 1;
      } else {
        return mid; // key found
      }
    }
    // For example, a key below every element gives -1, and a key above all 3 elements gives -4.
    return -(low + 1);  // key not found.
  }

  /**
   * Searches the FArrayList for the specified element using the
   * binary search algorithm. The list must be sorted into ascending order
   * according to the given comparator. If the FArrayList
   * is not sorted, the results are undefined.
   * All the elements in the list must be mutually comparable by the
   * specified comparator (that is, c.compare(e1, e2) must not throw a
   * ClassCastException for any elements e1 and e2 in the list).
   *
   * @param key key to be searched for
   * @param c the comparator by which the list is ordered. A null value
   *          indicates that the elements' natural ordering should be used.
   * @return  if key is found, the index of the search key, otherwise
   *	      (-(insertion point) - 1). The insertion point is defined as the point
   *		  at which the key would be inserted into the FArrayList: the
   *		  index of the first element greater than the key, or (lastElement + 1)
   *		  if all elements in the FArrayList are less than the key.
   * @throw ClassCastException if is not comparable by the comparator.
   */
  public final int binarySearch(final Object key, final Comparator c) {
    if (c == null) {
      return binarySearch(key);
    }
    int low = 0;
    int high = size-1;

    final Object[] list = data;
    while (low <= high) {
      int mid = (low + high) / 2;
      final Object midVal = list[mid];
      int cmp = c.compare(midVal, key);
      if (cmp < 0) {
        low = mid + 1;
      } else if (cmp > 0) {
        high = mid - 1;
      } else {
        return mid; // key found
      }
    }
    return -(low + 1); // key not found.
  }

  /**
   * Returns the element at the specified position in this list.
   *
   * @param  index index of element to return.
   * @return the element at the specified position in this list.
   * @throws  IndexOutOfBoundsException if index is out of range <tt>(index &lt; 0 || index &gt;= size())</tt>.
   */
  public final Object get(final int index) {
    rangeCheck(index);
    return data[index];
  }

  /**
   * Replaces the element at the specified position in this list with the
   * specified element.
   *
   * @param index index of element to replace.
   * @param element element to be stored at the specified position.
   * @return the element previously at the specified position.
   * @throws  IndexOutOfBoundsException if index is out of range <tt>(index &lt; 0 || index &gt;= size())</tt>.
   */
  public final Object set(final int index, final Object element) {
    rangeCheck(index);
    Object oldValue = data[index];
    // Not counted as a structural change, so open iterators keep working.
    data[index] = element;
    return oldValue;
  }

  /**
   * Appends the object to the end of the list.
   *
   * @param o Object to be appended.
   * @return true (as per the general contract of Collection.add).
   */
  public final boolean add(final Object o) {
    modCount++;
    ensureCapacityHelper(size + 1);
    data[size++] = o;
    return true;
  }

  /**
   * Removes the given element from the list.
   * Returns true if element was found.
   *
   * @param obj object to be removed
   * @return true if object was found in the list and removed
   */
  public final boolean remove(final Object obj) {
    int index = indexOf(obj);
    if (index >= 0) {
      modCount++;
      int j = size - index - 1;
      if (j > 0) {
        System.arraycopy(data, index + 1, data, index, j);
      }
      --size;
      data[size] = null;
      return true;
    }
    return false;
  }

  /**
   * Inserts the object into the list at the given index and bumps up
   * the rest of the elements by 1.
   *
   * @param   index   index to insert object to.
   * @param   obj  object to insert into the list.
   * @throws  IndexOutOfBoundsException if index is out of range <tt>(index &lt; 0 || index &gt; size())</tt>.
   */
  public final void add(final int index, final Object obj) {
    final int newcount = size + 1;
    // Index may equal size, which appends to the end.
    if (index < 0 || index >= newcount) {
      throw new IndexOutOfBoundsException(index + " is out of range [0, " + size + "]");
    }
    modCount++;
    if (newcount > data.length) {
      ensureCapacityHelper(newcount);
    }
    // The copy overlaps, and System.arraycopy handles that as if it used a temporary array.
    System.arraycopy(data, index, data, index+1, size-index);
    data[index] = obj;
    ++size;
  }

  /**
   * Removes the element at the given index and moves the rest of the
   * elements to the left to fill the hole.
   *
   * @param   index   index of object to remove.
   * @return  removed object.
   * @throws  IndexOutOfBoundsException if index is out of range <tt>(index &lt; 0 || index &gt;= size())</tt>.
   */
  public final Object remove(final int index) {
    rangeCheck(index);
    modCount++;
    Object oldValue = data[index];
    int numMoved = size - index - 1;
    if (numMoved > 0) {
      System.arraycopy(data, index+1, data, index, numMoved);
    }
    // The old last slot is cleared so the list does not keep that reference alive.
    data[--size] = null; // Let gc do its work
    return oldValue;
  }

  /**
   * Removes several elements of this list at once.
   * Each remaining element is moved only once and modCount is incremented only
   * once, so this method should be preferred over calling FArrayList.remove( element )
   * repeatedly if a large amount of objects have to be removed from a single FArrayList instance.
   *
   * @param indexes array of element indexes to be removed.
   * This array must be sorted into ascending order.
   * @throws IndexOutOfBoundsException if any index is out of range <tt>(index &lt; 0 || index &gt;= size())</tt>
   */
  public final void remove(final int[] indexes) {
    modCount++;
    // Works on local copies; this.size is written once at the end.
    int size = this.size;
    final Object[] data = this.data;
    final int indexesLength = indexes.length;
    final int indexOfLastIndex = indexesLength-1;
    for (int i = 0; i < indexesLength; i++) {
      final int index = indexes[i];
      // The range is checked against the old size, because this.size is not changed until the end.
      rangeCheck(index);
      // Each element between this index and the next one moves left by i, the number of slots
      // already removed before it. Unsorted or duplicate indexes give wrong results.
      final int nextIndex = (i < indexOfLastIndex) ? indexes[i+1] : size;
      final int numMoved = nextIndex - index - 1;
      if (numMoved > 0) {
        System.arraycopy(data, index+1, data, index-i, numMoved);
      }
    }
    // For example, size 5 with indexes {1,3} moves element 2 to slot 1 and element 4 to slot 2,
    // then clears slots 3 and 4.
    final int newSize = size - indexesLength;
    while (size > newSize) {
      data[--size] = null; // Let gc do its work
    }
    this.size = size;
  }

  /**
   * Checks that index is in the list range.
   */
  private void rangeCheck(final int index) {
    if (index >= size || index < 0) {
      throw new IndexOutOfBoundsException(index + " is out of range [0, " + (size-1) + "]");
    }
  }

  /**
   * Removes all of the elements from this list.  The list will
   * be empty after this call returns.
   */
  public final void clear() {
    modCount++;
    for (int i = 0; i < size; i++) {
      data[i] = null; // Help gc
    }
    size = 0;
  }

  /**
   * Appends all elements of the specified collection to the end of the list,
   * in the order that they are returned by the specified collection's
   * iterator.  The behavior of this call is undefined if the specified
   * collection is modified during the operation.  (This implies that the
   * behavior of this call is undefined if the specified collection is this
   * list, and this list is nonempty.)
   *
   * @param c collection whose elements are to be added to this list.
   * @throws NullPointerException if the specified collection is null.
   */
  public final boolean addAll(final Collection c) {
    try {
      // Catching ClassCastException picks the most specific overload when the runtime type allows
      // it; a non-List falls back to the iterator.
      return addAll((List) c);
    } catch (ClassCastException ex) {
      return addAllFromAbstractCollection(c);
    }
  }

  /**
   * Appends all elements of the specified collection to the end of the list,
   * optimized for Lists.
   * The behavior of this call is undefined if the specified collection is modified during the operation.
   *
   * @param   list   the elements to add.
   * @return  <tt>true</tt> if this list changed as a result of the call.
   * @throws  NullPointerException if the specified collection is null.
   */
  public final boolean addAll(List list) {
    try {
      // Adding a list to itself copies from its own data array, and the elements being added come
      // before the slots being written.
      return addAll((FArrayList) list);
    } catch (ClassCastException ex) {
      if (list instanceof RandomAccess) {
        int numNew = list.size();
        if (numNew != 0) {
          modCount++;
          final int newSize = size + numNew;
          ensureCapacityHelper(newSize);
          // Filled from the end backwards; the order does not matter because every target slot is
          // distinct.
          for (int i = numNew; --i >= 0;) {
            data[size + i] = list.get(i);
          }
          size = newSize;
          return true;
        } else {
          return false;
        }
      } else {
        return addAllFromAbstractCollection(list);
      }
    }
  }

  /**
   * Appends all elements of the specified collection to the end of the list,
   * optimized for FArrayLists.
   * The behavior of this call is undefined if the specified collection is modified during the operation.
   *
   * @param   list   the elements to add.
   * @return  <tt>true</tt> if this list changed as a result of the call.
   * @throws  NullPointerException if the specified collection is null.
   */
  public final boolean addAll(final FArrayList list) {
    final int numNew = list.size;
    if (numNew == 0) {
      return false;
    }
    modCount++;
    final int newSize = size + numNew;
    ensureCapacityHelper(newSize);
    for (int i = numNew; --i >= 0;) {
      data[size + i] = list.data[i];
    }
    size = newSize;
    return true;
  }

  private boolean addAllFromAbstractCollection(final Collection c) {
    int numNew = c.size();
    if (numNew != 0) {
      modCount++;
      int newCount = size + numNew;
      ensureCapacityHelper(newCount);
      final Iterator e = c.iterator();
      for (int i = 0; i < numNew; i++) {
        // Trusts size() to match the iterator; an iterator with fewer elements throws
        // NoSuchElementException and leaves the list partly filled.
        data[size++] = e.next();
      }
      return true;
    }
    return false;
  }

  /**
   * Inserts all of the elements in the specified Collection into this
   * list, starting at the specified position.  Shifts the element
   * currently at that position (if any) and any subsequent elements to
   * the right (increases their indices).  The new elements will appear
   * in the list in the order that they are returned by the
   * specified Collection's iterator.
   *
   * @param index index at which to insert first element
   *		    from the specified collection.
   * @param c elements to be inserted into this list.
   * @return <tt>true</tt> if this list changed as a result of the call.
   * @throws  IndexOutOfBoundsException if index is out of range <tt>(index &lt; 0 || index &gt; size())</tt>.
   * @throws NullPointerException if the specified Collection is null.
   */
  public final boolean addAll(int index, final Collection c) {
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(index + " is out of range [0, " + size + "]");
    }
    modCount++;
    final int numNew = c.size();
    ensureCapacityHelper(size + numNew);

    int numMoved = size - index;
    if (numMoved > 0) {
      // Opens the gap first, so the iterator then fills slots index .. index+numNew-1.
      System.arraycopy(data, index, data, index + numNew, numMoved);
    }

    final Iterator e = c.iterator();
    for (int i = 0; i < numNew; i++) {
      data[index++] = e.next();
    }
    size += numNew;
    // modCount is increased even when nothing is added.
    return numNew != 0;
  }

  /**
   * Removes from this List all of the elements whose index is between
   * fromIndex, inclusive and toIndex, exclusive.  Shifts any succeeding
   * elements to the left (reduces their index).
   * This call shortens the list by (toIndex - fromIndex) elements. (If
   * toIndex==fromIndex, this operation has no effect.)
   *
   * @param fromIndex index of first element to be removed.
   * @param toIndex index after last element to be removed.
   */
  public final void removeRange(final int fromIndex, final int toIndex) {
    modCount++;
    int numMoved = this.size - toIndex;
    // No range check; indexes out of bounds surface as exceptions from System.arraycopy or from
    // the loop below.
    System.arraycopy(data, toIndex, data, fromIndex, numMoved);

    // Let gc do its work
    final int newElementCount = this.size - (toIndex-fromIndex);
    while (this.size != newElementCount) {
      data[--this.size] = null;
    }
  }

  /**
   * Compares the specified list to this list for equality.
   * Returns <tt>true</tt> if and only if the specified object is also a
   * list, both lists have the same size, and all corresponding pairs of
   * elements in the two lists are <i>equal</i>.  (Two elements
   * <tt>e1</tt> and <tt>e2</tt> are <i>equal</i> if <tt>(e1==null ?
   * e2==null : e1.equals(e2))</tt>.)  In other words, two lists
   * are defined to be equal if they contain the same elements in the
   * same order.
   *<p>
   * This implementation first checks if the specified list is the
   * list upon which this method is being called.  If so, it returns
   * <tt>true</tt>; if not, it checks if the specified list is a
   * list.  If not, it returns false; if so, it checks the size
   * of both lists.  If the size is different, it returns false;
   * otherwise it checks each pair of corresponding elements.
   *
   * @param obj the Object to be compared for equality with this list.
   * @return  <tt>true</tt> if the specified Object is equal to this list.
   */
  public final boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    try {
      // A cast failure sends other List types to the general comparison below.
      final FArrayList list = (FArrayList) obj;
      final int thisSize = size;
      if (thisSize == list.size) {
        final Object[] thisData = data;
        final Object[] listData = list.data;
        for (int i = thisSize; --i >= 0;) {
          final Object thisDataItem = thisData[i];
          final Object listDataItem = listData[i];
          // Same reference, or both null, counts as equal before equals() is called.
          if (thisDataItem != listDataItem && (thisDataItem == null || !thisDataItem.equals(listDataItem))) {
            return false;
          }
        }
        return true;
      } else {
        return false;
      }
    } catch (final ClassCastException ex) {
      try {
        final List list = (List) obj;
        final int thisSize = size;
        if (thisSize == list.size()) {
          if (list instanceof RandomAccess) {
            final Object[] thisData = data;
            for (int i = 0; i < thisSize; i++) {
              final Object thisDataItem = thisData[i];
              final Object listDataItem = list.get(i);
              if (thisDataItem != listDataItem && (thisDataItem == null || !thisDataItem.equals(listDataItem))) {
                return false;
              }
            }
            return true;
          } else {
            final Iterator iterator = list.iterator();
            final Object[] thisData = data;
            for (int i = 0; i < thisSize; i++) {
              final Object thisDataItem = thisData[i];
              final Object listDataItem = iterator.next();
              if (thisDataItem != listDataItem && (thisDataItem == null || !thisDataItem.equals(listDataItem))) {
                return false;
              }
            }
            return true;
          }
        } else {
          return false;
        }
      } catch (ClassCastException ex2) {
        return false;
      }
    }
  }

/**
   * Returns the hash code value for this list.
   * The hash code of a list is defined to be
   * the result of the following calculation:
   *  <pre>
   *     hashCode = 1;
   *     Iterator i = list.iterator();
   *     while (i.hasNext()) {
   *         Object obj = i.next();
   *         hashCode = 31*hashCode + (obj==null ? 0 : obj.hashCode());
   *     }
   *  </pre>
   * This ensures that <tt>list1.equals(list2)</tt> implies that
   * <tt>list1.hashCode()==list2.hashCode()</tt> for any two lists,
   * <tt>list1</tt> and <tt>list2</tt>, as required by the general
   * contract of Object.hashCode.<p>
   *
   *
   * @return  the hash code value for this list.
   * @see Object#equals(Object)
   * @see #equals(Object)
    */
  public final int hashCode() {
    int hashCode = 1;
    final Object[] data = this.data;
    final int size = this.size;
    for (int i = 0; i < size; i++) {
      final Object obj = data[i];
      // Same formula as java.util.List.hashCode, so this list gets the same hash as any other List
      // it equals.
      hashCode = 31*hashCode + (obj==null ? 0 : obj.hashCode());
    }
    return hashCode;
  }
}
