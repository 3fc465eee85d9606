/*
 * Wraps a ToIntFunction as a BiConsumer: accept casts the container to long[], not int[], and
 * passes the mapper, that array and the element to a static Collectors helper.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.ToIntFunction;

final class AveragingIntAccumulator implements BiConsumer {
    private final ToIntFunction mapper;

    AveragingIntAccumulator(ToIntFunction mapper) {
        this.mapper = mapper;
    }

    @Override
    public void accept(Object r, Object t) {
        // The container must be a long[] even though the mapper yields ints. An int[] here throws
        // ClassCastException.
        Collectors._lambda$averagingInt$112$Collectors(mapper, (long[]) r, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
