/*
 * Keeps a process-wide ordered list of BookEntry items, read and changed only while holding the
 * list's monitor. Entries are told apart by a numeric type; type 0 entries may carry a note naming
 * a group, and selected type 0 entries are pinned ones whose path other entries' notes can name.
 * Queries filter, count or copy the list, while changes end by calling renumber, which may move
 * selected entries to the front and then sets every position to its index. Deletion also ungroups
 * members and hands the removed entries to a DbTask on a new thread.
 */
package download;

import com.app.get.Pref;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class SiteStore {

    public static final int KIND_DEFAULT = 0;
    /**
     * Shared list; renumber keeps each entry's position equal to its index.
     */
    private static final ArrayList items = new ArrayList();
    private static HashMap displayNames = new HashMap();

    /**
     * First entry whose type equals kind and whose name matches ignoring case, or null.
     */
    public static BookEntry findByKindAndName(int kind, String name) {
        ArrayList arr1;
        arr1 = items;
        synchronized (arr1) {
            Iterator iterator = items.iterator();

            BookEntry bookEntry;
            do {
                if (!iterator.hasNext())
                    return null;
                bookEntry = (BookEntry) iterator.next();
            } while (kind != bookEntry.type || name.compareToIgnoreCase(bookEntry.name) != 0);

            return bookEntry;
        }
    }

    /**
     * First type 0 or 1 entry whose name ends with suffix, compared case-sensitively; null if
     * none.
     */
    public static BookEntry findBySuffix(String suffix) {
        ArrayList arr1 = items;
        synchronized (arr1) {
            Iterator iterator = items.iterator();

            BookEntry bookEntry;
            do {
                if (!iterator.hasNext())
                    return null;
                bookEntry = (BookEntry) iterator.next();
            } while (bookEntry.type >= 2 || !bookEntry.name.endsWith(suffix));

            return bookEntry;
        }
    }


    public static void clear() {
        ArrayList arr1 = items;
        synchronized (arr1) {
            items.clear();
        }
    }

    /**
     * Renumbers first so positions match the copy's order; the clone is a new list holding the
     * same BookEntry objects, so edits to an entry show in the store.
     */
    public static ArrayList snapshot() {
        ArrayList arr1 = items;
        synchronized (arr1) {
            renumber();
            return (ArrayList) items.clone();
        }
    }

    /**
     * Counts type 0 entries that are neither selected nor in a group.
     */
    public static int countPlain() {
        ArrayList arr1 = items;
        synchronized (arr1) {
            int count = 0;
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    return count;

                BookEntry bookEntry = (BookEntry) iterator.next();
                if (KIND_DEFAULT == bookEntry.type && bookEntry.note.length() == 0 && !bookEntry.selected)
                    count++;

            } while (true);
        }
    }


    /**
     * Collects the path, not the name, of each selected type 0 entry, in list order.
     */
    public static ArrayList getPinnedNames() {
        ArrayList arr1 = items;
        synchronized (arr1) {
            ArrayList sites = new ArrayList();
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    return sites;
                BookEntry site = (BookEntry) iterator.next();
                if (site.type == KIND_DEFAULT && site.selected)
                    sites.add(site.path);
            } while (true);
        }
    }

    /**
     * Replaces results with type 0 entries whose note equals group ignoring case; the length check
     * stops an empty group from matching every ungrouped entry.
     */
    public static void collectByGroup(String group, ArrayList results) {
        ArrayList arrayList = items;
        synchronized (arrayList) {
            results.clear();
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    return;

                BookEntry bookEntry = (BookEntry) iterator.next();

                if (KIND_DEFAULT == bookEntry.type && bookEntry.note.length() != 0 && bookEntry.note.compareToIgnoreCase(group) == 0)
                    results.add(bookEntry);
            } while (true);
        }
    }

    public static int countPinned() {
        ArrayList arr1 = items;
        synchronized (arr1) {
            int count = 0;
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    return count;

                BookEntry bookEntry = (BookEntry) iterator.next();
                if (KIND_DEFAULT == bookEntry.type && bookEntry.selected)
                    count++;

            } while (true);
        }
    }

    /**
     * Counts what collectByGroup would collect for tag.
     */
    public static int countInGroup(String tag) {
        ArrayList arr1 = items;
        synchronized (arr1) {
            int count = 0;
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    return count;

                BookEntry bookEntry = (BookEntry) iterator.next();
                if (KIND_DEFAULT == bookEntry.type && bookEntry.note.length() != 0 && bookEntry.note.compareToIgnoreCase(tag) == 0)
                    count++;

            } while (true);
        }
    }

    /**
     * -1 when the entry is absent; indexOf relies on BookEntry's equals.
     */
    public static int indexOfItem(BookEntry entry) {
        ArrayList arr1 = items;
        synchronized (arr1) {
            return items.indexOf(entry);
        }
    }

    public static void addAllItems(ArrayList entries) {
        ArrayList arrayList = items;
        synchronized (arrayList) {
            items.addAll(entries);
            renumber();
        }
    }

    /**
     * renumber may put selected entries first when Pref.browseFolder is set, so a new unselected
     * entry can land after them rather than at index 0.
     */
    public static void addFirst(BookEntry entry) {
        ArrayList list = items;
        synchronized (list) {
            items.add(0, entry);
            renumber();
        }
    }

    /**
     * Moves each selected entry one step down among the siblings listMatching(kind, site) returns,
     * or with toEnd to just after the last sibling.
     */
    public static void moveDown(int kind, String site, ArrayList selection, boolean toEnd) {
        synchronized (items) {
            ArrayList<BookEntry> sites = new ArrayList();
            // Copied so sorting and reversing leave the caller's list in its order.
            ArrayList<BookEntry> selectionItems = (ArrayList) selection.clone();
            for (BookEntry site2 : selectionItems)
                site2.position = items.indexOf(site2);

            Collections.sort(selectionItems);

            if (!toEnd) {
                // Handled from the end: for siblings A,B,C,D with B and C selected and C first, C
                // swaps with D giving A,B,D,C, then B swaps with D giving A,D,B,C.
                Collections.reverse(selectionItems);

                for (BookEntry site2 : selectionItems) {
                    sites.clear();
                    // Re-listed each pass because every swap changes the siblings' order.
                    sites.addAll(listMatching(kind, site));
                    int ix = sites.indexOf(site2);
                    if (ix == -1 || ix == sites.size() - 1)
                        continue;

                    BookEntry site3 = (BookEntry) sites.get(ix + 1);
                    // A selected neighbour is not swapped past, so selected entries never trade
                    // places with each other.
                    if (!selectionItems.contains(site3)) {
                        int o = items.indexOf(site2);
                        int p = items.indexOf(site3);
                        items.set(p, site2);
                        items.set(o, site3);
                    }
                }
            } else {
                sites.addAll(listMatching(kind, site));
                // No siblings: returns without moving or renumbering.
                if (sites.size() == 0)
                    return;
                // Removing an entry before this index shifts the last sibling down one, so
                // inserting at the old index lands after it: for A,B,C,D with B selected, the
                // point is 3, removal gives A,C,D and insertion A,C,D,B.
                int insertionPoint = items.indexOf(sites.get(sites.size() - 1));

                for (BookEntry site2 : selectionItems) {
                    items.remove(site2);
                    items.add(insertionPoint, site2);
                }
            }
            renumber();
        }
    }

    /**
     * Mirror of moveDown: a step swaps each selected entry with its previous sibling, and toStart
     * moves the selection in front of the first sibling.
     */
    public static void moveUp(int kind, String site, ArrayList selection, boolean toStart) {
        synchronized (items) {
            ArrayList<BookEntry> sites = new ArrayList();
            ArrayList<BookEntry> selectionItems = (ArrayList) selection.clone();
            for (BookEntry site2 : selectionItems)
                site2.position = items.indexOf(site2);

            Collections.sort(selectionItems);

            if (toStart) {
                sites.addAll(listMatching(kind, site));
                if (sites.size() == 0)
                    return;
                int insertionPoint = items.indexOf(sites.get(0));
                // Reversed so each insert at the same index pushes the previous one back, keeping
                // order: with C,D selected in A,B,C,D, inserting D then C at 0 gives C,D,A,B.
                Collections.reverse(selectionItems);
                for (BookEntry site2 : selectionItems) {
                    items.remove(site2);
                    items.add(insertionPoint, site2);
                }
            } else {
                for (BookEntry site2 : selectionItems) {
                    sites.clear();
                    sites.addAll(listMatching(kind, site));
                    int y = sites.indexOf(site2);
                    if (y == -1 || y == 0)
                        continue;
                    BookEntry site3 = (BookEntry) sites.get(y - 1);
                    if (!selectionItems.contains(site3)) {
                        int o = items.indexOf(site2);
                        int p = items.indexOf(site3);
                        items.set(p, site2);
                        items.set(o, site3);
                    }
                }
            }

            renumber();
        }
    }


    public static String[] getStrippedNames() {
        ArrayList<BookEntry> entries = snapshot();
        ArrayList liveNames = new ArrayList();

        for (BookEntry entry : entries) {
            if (entry.type < 2)
                liveNames.add(entry.name);
            if (entry.type < 2 && !displayNames.containsKey(entry.name)) {
                String normalized;
                if (entry.name.startsWith("http://"))
                    normalized = entry.name.substring(7);
                else if (entry.name.startsWith("https://"))
                    normalized = entry.name.substring(8);
                else
                    normalized = entry.name;

                displayNames.put(entry.name, normalized);
            }
        }
        // Names no longer in the store are dropped from the cache.
        displayNames.keySet().retainAll(liveNames);

        Collection values = displayNames.values();
        return (String[]) values.toArray(new String[values.size()]);
    }

    /**
     * Mutators call this while already holding the lock, which the same thread may take again.
     * With Pref.browseFolder set it first splits the list, selected before unselected, each
     * keeping its order: A, B*, C, D* becomes B*, D*, A, C with positions 0 to 3.
     */
    public static void renumber() {
        ArrayList list = items;

        synchronized (list) {
            if (Pref.browseFolder) {
                ArrayList selectedItems = new ArrayList();
                ArrayList unselectedItems = new ArrayList();
                Iterator iterator = items.iterator();

                do {
                    if (!iterator.hasNext())
                        break;
                    BookEntry currentEntry = (BookEntry) iterator.next();
                    if (currentEntry.selected)
                        selectedItems.add(currentEntry);
                    else
                        unselectedItems.add(currentEntry);
                } while (true);

                items.clear();
                items.addAll(selectedItems);
                items.addAll(unselectedItems);
            }

            int order = 0;
            ArrayList arr2 = items;

            for (int i = 0; i < arr2.size(); i++) {
                BookEntry bookEntry = (BookEntry) items.get(i);
                bookEntry.position = order;
                order += 1;
            }

        }
    }

    /**
     * Removes each entry; for a selected one, every type 0 entry whose note names its path,
     * ignoring case, gets an empty note. The removed entries then go to a DbTask on a new thread
     * and the caller's list is emptied; an empty list returns without starting a thread.
     */
    public static void deleteItems(ArrayList list) {
        if (list.size() == 0)
            return;

        // A copy, so clearing the caller's list at the end does not empty what DbTask receives.
        ArrayList tasks = (ArrayList) list.clone();
        Iterator iterator = tasks.iterator();
        do {
            if (!iterator.hasNext())
                break;
            BookEntry entry = (BookEntry) iterator.next();
            removeItem(entry);
            if (entry.selected) {
                String path = entry.path;
                ArrayList arr2 = new ArrayList();
                ArrayList arr3 = arr2;
                collectByGroup(path, arr3);
                Iterator iterator2 = arr2.iterator();
                do {
                    if (!iterator2.hasNext())
                        break;
                    ((BookEntry) iterator2.next()).note = "";
                } while (true);
            }
        } while (true);
        (new Thread(new DbTask(tasks, 0))).start();
        list.clear();
    }

    public static void deleteKind(int type) {
        deleteItems(listByKind(type));
    }

    public static void removeItem(BookEntry entry) {
        ArrayList list = items;
        synchronized (list) {
            items.remove(entry);
            renumber();
        }
    }

    public static ArrayList<BookEntry> listByKind(int type) {
        ArrayList arr1 = items;
        synchronized (arr1) {
            ArrayList matches = new ArrayList();
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    return matches;

                BookEntry bookEntry = (BookEntry) iterator.next();
                if (bookEntry.type == type)
                    matches.add(bookEntry);

            } while (true);
        }
    }

    public static ArrayList listMatching(int expectedType, String group) {
        ArrayList results = new ArrayList();
        fillMatching(expectedType, group, results);
        return results;
    }

    /**
     * For a type other than 0, every entry of that type matches and expectedNote is ignored. For
     * type 0, null selects entries with an empty note, while a non-null value selects entries
     * whose non-empty note equals it ignoring case, so "" matches nothing and "Work" matches
     * "work". results is cleared first.
     */
    public static void fillMatching(int expectedType, String expectedNote, ArrayList results) {
        ArrayList list = items;
        synchronized (list) {
            results.clear();
            Iterator iterator = items.iterator();

            do {
                if (!iterator.hasNext())
                    return;

                BookEntry bookEntry = (BookEntry) iterator.next();
                if (bookEntry.type == expectedType && (expectedType != 0 || expectedNote == null && bookEntry.note.length() == 0 || expectedNote != null && bookEntry.note.length() != 0 && bookEntry.note.compareToIgnoreCase(expectedNote) == 0))
                    results.add(bookEntry);
            } while (true);
        }
    }

    public static int countKind(int type) {
        ArrayList list = items;
        synchronized (list) {
            int count = 0;
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    return count;
                BookEntry bookEntry = (BookEntry) iterator.next();
                if (bookEntry.type == type)
                    count++;
            } while (true);
        }
    }

    /**
     * Same rule as fillMatching, counted without building a list.
     */
    public static int countMatching(int expectedType, String expectedNote) {
        ArrayList list = items;
        synchronized (list) {
            int count = 0;
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    return count;

                BookEntry bookEntry = (BookEntry) iterator.next();
                if (bookEntry.type == expectedType && (expectedType != 0 || expectedNote == null && bookEntry.note.length() == 0 || expectedNote != null && bookEntry.note.length() != 0 && bookEntry.note.compareToIgnoreCase(expectedNote) == 0))
                    count++;

            } while (true);
        }
    }

}
