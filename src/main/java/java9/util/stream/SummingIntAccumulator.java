/*
 * Wraps a ToIntFunction as a BiConsumer: accept casts the container to int[] and passes the
 * mapper, that array and the element to a static Collectors helper.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.ToIntFunction;

final class SummingIntAccumulator implements BiConsumer {
    private final ToIntFunction mapper;

    SummingIntAccumulator(ToIntFunction mapper) {
        this.mapper = mapper;
    }

    @Override
    public void accept(Object r, Object t) {
        // The container must be an int[] here, unlike AveragingIntAccumulator, which takes long[].
        Collectors._lambda$summingInt$100$Collectors(mapper, (int[]) r, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
