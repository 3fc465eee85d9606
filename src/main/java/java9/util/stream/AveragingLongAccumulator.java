/*
 * Wraps a ToLongFunction as a BiConsumer: accept casts the container to long[] and passes the
 * mapper, that array and the element to a static Collectors helper.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.ToLongFunction;

final class AveragingLongAccumulator implements BiConsumer {
    private final ToLongFunction mapper;

    AveragingLongAccumulator(ToLongFunction mapper) {
        this.mapper = mapper;
    }

    @Override
    public void accept(Object r, Object t) {
        // The element t is passed on uncast, so its type is checked only inside the helper or the
        // mapper.
        Collectors._lambda$averagingLong$116$Collectors(mapper, (long[]) r, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
