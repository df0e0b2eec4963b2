/*
 * Recycles objects: obtain pops the most recently released item or asks the factory for a new one,
 * and release keeps an item only while fewer than maxSize are stored.
 */
package app.peltatix.core;

import java.util.ArrayList;
import java.util.List;

public class ObjectPool<T> {

    private final Factory<T> factory;
    private final List<T> freeItems;
    private final int maxSize;

    public ObjectPool(Factory<T> factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;
        this.freeItems = new ArrayList<T>(maxSize);
    }

    public T obtain() {
        // Taking the last element makes this LIFO and avoids shifting the list.
        return freeItems.size() == 0 ? factory.create() : freeItems.remove(freeItems.size() - 1);
    }

    public void release(T item) {
        if (freeItems.size() < maxSize)
            freeItems.add(item);
    }

    public interface Factory<T> {
        public T create();
    }

}
