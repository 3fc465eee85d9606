/*
 * Wraps a ToLongFunction as a BiConsumer: accept casts the container to long[] and passes the
 * mapper, that array and the element to a static Collectors helper.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.ToLongFunction;

final class SummingLongAccumulator implements BiConsumer {
    private final ToLongFunction mapper;

    SummingLongAccumulator(ToLongFunction mapper) {
        this.mapper = mapper;
    }

    @Override
    public void accept(Object r, Object t) {
        // The element t is passed on uncast, so only the helper or the mapper checks its type.
        Collectors._lambda$summingLong$104$Collectors(mapper, (long[]) r, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
