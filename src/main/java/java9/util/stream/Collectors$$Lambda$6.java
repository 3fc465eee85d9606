/*
 * A stateless BiConsumer that adds the second argument to the first, cast to a
 * java.util.Collection. A single shared instance serves every caller.
 */
package java9.util.stream;

import java.util.Collection;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;

final class Collectors$$Lambda$6 implements BiConsumer {
    static final BiConsumer $instance = new Collectors$$Lambda$6();

    private Collectors$$Lambda$6() {
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }

    /**
     * The boolean returned by add is discarded, so an element the collection refuses, such as a
     * duplicate in a Set, is dropped without any signal.
     */
    public void accept(Object container, Object element) {
        ((Collection) container).add(element);
    }
}
