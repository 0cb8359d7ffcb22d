package com.silvershield.haitacPW;

import java.util.Vector;

/** A growable list; the name only tells a reader of a dump what the list holds. */
public class ObjectList extends Vector<Object> {

    public String name;

    public ObjectList() {
    }

    public ObjectList(String name) {
        this.name = name;
    }

    /** The element at the index, or null when the index is outside the list. */
    @Override
    public Object get(int index) {
        // An out-of-range index gives null instead of Vector's exception, so get(0) on an empty
        // list is null.
        return index >= 0 && index < size() ? super.get(index) : null;
    }

    public void removeAt(int index) {
        // Unlike get, an index outside the list still throws here.
        removeElementAt(index);
    }
}
