package app.graph;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list of ListCells. first() and last() give cells; get(i) and the iterator give
 * values.
 */
public class PathList implements Iterable
{
    private ListCell head, tail;
    private int size;

    public PathList()
    {
    }

    public PathList(PathList list)
    {
        addAll(list);
    }

    PathList(ItemCursor cursor)
    {
        for (cursor.toFirst(); cursor.ok(); cursor.next()) {
            add(cursor.current());
        }
    }

    public int size()
    {
        return size;
    }

    public boolean isEmpty()
    {
        return size == 0;
    }

    public ListCell first()
    {
        return head;
    }

    public ListCell last()
    {
        return tail;
    }

    public ListCell head()
    {
        return head;
    }

    public ListCell firstCell()
    {
        return head;
    }

    public ListCell lastCell()
    {
        return tail;
    }

    public ListCell add(Object value)
    {
        return addLast(value);
    }

    /**
     * Puts value at position index, so that get(index) returns it.
     */
    public void add(int index, Object value)
    {
        insertBefore(value, index == size ? null : cellAt(index));
    }

    public ListCell addLast(Object value)
    {
        return insertBefore(value, null);
    }

    public ListCell addFirst(Object value)
    {
        return insertBefore(value, head);
    }

    public void addAll(PathList list)
    {
        for (ListCell c = list.head; c != null; c = c.next) {
            add(c.value);
        }
    }

    /**
     * Puts value before cell, or at the end for a null cell.
     */
    ListCell insertBefore(Object value, ListCell cell)
    {
        ListCell c = new ListCell(value);
        c.next = cell;
        c.prev = cell == null ? tail : cell.prev;
        if (c.prev == null) {
            head = c;
        } else {
            c.prev.next = c;
        }
        if (cell == null) {
            tail = c;
        } else {
            cell.prev = c;
        }
        size++;
        return c;
    }

    public Object removeCell(ListCell cell)
    {
        if (cell.prev == null) {
            head = cell.next;
        } else {
            cell.prev.next = cell.next;
        }
        if (cell.next == null) {
            tail = cell.prev;
        } else {
            cell.next.prev = cell.prev;
        }
        size--;
        return cell.value;
    }

    public Object remove(ListCell cell)
    {
        return removeCell(cell);
    }

    public boolean remove(Object value)
    {
        for (ListCell c = head; c != null; c = c.next) {
            if (value == null ? c.value == null : value.equals(c.value)) {
                removeCell(c);
                return true;
            }
        }
        return false;
    }

    public void removeAll(Collection values)
    {
        for (ListCell c = head; c != null; c = c.next) {
            if (values.contains(c.value)) {
                removeCell(c);
            }
        }
    }

    public void clear()
    {
        head = tail = null;
        size = 0;
    }

    public ListCell cellAt(int index)
    {
        ListCell c = head;
        for (int i = 0; i < index && c != null; i++) {
            c = c.next;
        }
        return c;
    }

    public Object get(int index)
    {
        ListCell c = cellAt(index);
        if (index < 0 || c == null) {
            throw new IndexOutOfBoundsException(index);
        }
        return c.value;
    }

    public Iterator iterator()
    {
        return new Iterator()
        {
            private ListCell cell = head;

            public boolean hasNext()
            {
                return cell != null;
            }

            public Object next()
            {
                if (cell == null) {
                    throw new NoSuchElementException();
                }
                Object value = cell.value;
                cell = cell.next;
                return value;
            }
        };
    }

    public ItemCursor cursor()
    {
        return ArrayCursor.items(toArray());
    }

    Object[] toArray()
    {
        Object[] values = new Object[size];
        int i = 0;
        for (ListCell c = head; c != null; c = c.next) {
            values[i++] = c.value;
        }
        return values;
    }

    /**
     * Stable; the cells keep their places and take the sorted values.
     */
    public void sort(Comparator comparator)
    {
        Object[] values = toArray();
        Arrays.sort(values, comparator);
        int i = 0;
        for (ListCell c = head; c != null; c = c.next) {
            c.value = values[i++];
        }
    }

    public void reverse()
    {
        Object[] values = toArray();
        int i = 0;
        for (ListCell c = tail; c != null; c = c.prev) {
            c.value = values[i++];
        }
    }

    /**
     * Moves all cells of list to the end of this one; list is left empty.
     */
    public void splice(PathList list)
    {
        if (list.head == null) {
            return;
        }
        if (head == null) {
            head = list.head;
        } else {
            tail.next = list.head;
            list.head.prev = tail;
        }
        tail = list.tail;
        size += list.size;
        list.clear();
    }

    public Object popFirst()
    {
        return removeCell(head);
    }

    public Object popLast()
    {
        return removeCell(tail);
    }
}
