package app.quadtree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Quadtree implementation. This class provides a tree structure for spatial indexing
 * of items which can be stored in two dimensions. Items that are inserted into the quadtree
 * can be queried against a bounding box to find all items contained within the bounding box.
 */
public final class QuadTree {

    /** The current depth of this node within the quadtree. */
    private final int depth;

    /** This class must be implemented by all items that are to be stored within the quadtree. */
    public interface QuadItem {
        /**
         * Retrieves the two dimensional position of this item on the quadtree.
         * @return the 2D position of this item.
         */
        k6.b_2 getBounds();
    }

    /** The bounds of this quad-tree node. */
    private final k6.a_2 bounds;

    /** Items stored in this node of the quad-tree, if any. */
    private Set items;

    /** The four sub-node children of this node, null if this node is not sub-divided. */
    private List children;

    /** The quad-tree companion object. */
    public static final Companion companion = new Companion();

    /**
     * Constructs a new quadtree at the given bounds replicating at the given depth.
     * @param bounds the bounds that are supported by the quadtree.
     * @param depth the recursive depth of the quadtree.
     */
    public QuadTree(k6.a_2 bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    /**
     * Constructs a new quad-tree at depth 0 covering the given coordinates.
     * @param minX The lowest x coordinate.
     * @param maxX The highest x coordinate.
     * @param minY The lowest y coordinate.
     * @param maxY The highest y coordinate.
     */
    public QuadTree(double minX, double maxX, double minY, double maxY) {
        this(new k6.a_2(minX, maxX, minY, maxY), 0);
    }

    /**
     * Routes a point down to the single leaf whose quadrant holds it, so each item lives in
     * exactly one leaf. Child indices 0 to 3 must match the order in which subdivide adds them.
     */
    private final void insertAt(double x, double y, QuadItem item) {
        List childList = this.children;
        if (childList != null) {
            // pick the child quadrant by comparing against the midpoints of this node
            k6.a_2 area = this.bounds;
            if (y < area.f) {
                if (x < area.e) {
                    ((QuadTree) childList.get(0)).insertAt(x, y, item);
                } else {
                    ((QuadTree) childList.get(1)).insertAt(x, y, item);
                }
            } else if (x < area.e) {
                ((QuadTree) childList.get(2)).insertAt(x, y, item);
            } else {
                ((QuadTree) childList.get(3)).insertAt(x, y, item);
            }
        } else {
            // The set is created lazily; leaves that never receive an item keep it null, and
            // collect skips them.
            if (this.items == null) {
                this.items = new LinkedHashSet();
            }
            Set set = this.items;
            // A Set ignores a second insert of the same item into the same leaf, and LinkedHashSet
            // keeps insertion order for query results.
            set.add(item);
            Set itemSet = this.items;
            // split once the node holds more than 50 items, unless it is already 40 levels deep
            if (itemSet.size() > 50 && this.depth < 40) {
                // The 51st item triggers the split. A leaf at depth 40 never splits and keeps
                // growing.
                subdivide();
            }
        }
    }

    /**
     * Inserts a new item into the quad-tree.
     * @param item The item to insert.
     */
    public final void insert(QuadItem item) {
        k6.b_2 itemBounds = item.getBounds();
        // A position rejected by this.bounds.a is dropped silently; the tree never grows to fit
        // it.
        if (this.bounds.a(itemBounds.a, itemBounds.b)) {
            insertAt(itemBounds.a, itemBounds.b, item);
        }
    }

    private final void collect(k6.a_2 searchBounds, Collection result) {
        // Subtrees rejected by this.bounds.e are skipped whole, so a query does not scan every
        // item.
        if (this.bounds.e(searchBounds)) {
            List childList = this.children;
            if (childList != null) {
                for (QuadTree child : (List<QuadTree>)childList) {
                    child.collect(searchBounds, result);
                }
            } else if (this.items != null) {
                // When searchBounds.b accepts this whole node, every item is taken without the
                // per-item check.
                if (searchBounds.b(this.bounds)) {
                    Set itemSet = this.items;
                    result.addAll(itemSet);
                } else {
                    Set itemSet = this.items;
                    for (QuadItem item : (Set<QuadItem>)itemSet) {
                        if (searchBounds.c(item.getBounds())) {
                            result.add(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces this leaf with four children one level deeper.
     */
    private final void subdivide() {
        this.children = new ArrayList(4);

        // four quadrants split at the midpoints of this node's bounds
        List list = this.children;
        list.add(
                new QuadTree(
                        new k6.a_2(this.bounds.a, this.bounds.e, this.bounds.c, this.bounds.f),
                        this.depth + 1
                )
        );
        List list1 = this.children;
        list1.add(
                new QuadTree(
                        new k6.a_2(this.bounds.e, this.bounds.b, this.bounds.c, this.bounds.f),
                        this.depth + 1
                )
        );
        List list2 = this.children;
        list2.add(
                new QuadTree(
                        new k6.a_2(this.bounds.a, this.bounds.e, this.bounds.f, this.bounds.d),
                        this.depth + 1
                )
        );
        List list3 = this.children;
        list3.add(
                new QuadTree(
                        new k6.a_2(this.bounds.e, this.bounds.b, this.bounds.f, this.bounds.d),
                        this.depth + 1
                )
        );
        // Children must already be set and items cleared: insertAt then hands each old item to a
        // child instead of back to this node. A child that receives more than 50 may split again
        // in turn.
        Set old = this.items;
        this.items = null;
        Iterator iterator;
        if (old != null) {
            iterator = old.iterator();

            while(iterator.hasNext()) {
                QuadItem item = (QuadItem)iterator.next();
                this.insertAt(item.getBounds().a, item.getBounds().b, item);
            }
        }
    }

    /**
     * Performs a bounding box search on the quad-tree.
     * @param searchBounds The search bounds to query against.
     * @return A list of items that are contained within the bounds.
     */
    public final Collection query(k6.a_2 searchBounds) {
        // Each call returns a fresh list, so callers may modify it.
        ArrayList result = new ArrayList();
        this.collect(searchBounds, result);
        return result;
    }

    public static final class Companion {

        private Companion() {
        }

    }

}
