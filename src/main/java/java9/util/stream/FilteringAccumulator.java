/*
 * Holds a Predicate and a downstream BiConsumer, and forwards both with each (container, element)
 * pair to a Collectors helper. Nothing is cast here, so any container and element types pass
 * through untouched.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.Predicate;

final class FilteringAccumulator implements BiConsumer {
    /**
     * Stored as given. A null predicate fails only when the helper uses it, not at construction.
     */
    private final Predicate predicate;
    private final BiConsumer consumer;

    FilteringAccumulator(Predicate predicate, BiConsumer consumer) {
        this.predicate = predicate;
        this.consumer = consumer;
    }

    @Override
    public void accept(Object r, Object t) {
        Collectors._lambda$filtering$97$Collectors(predicate, consumer, r, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
