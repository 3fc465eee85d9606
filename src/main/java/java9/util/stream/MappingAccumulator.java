/*
 * Holds a downstream BiConsumer and a Function, and forwards both with each (container, element)
 * pair to a Collectors helper. Neither container nor element is cast here.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.Function;

final class MappingAccumulator implements BiConsumer {
    private final BiConsumer consumer;
    private final Function mapper;

    MappingAccumulator(BiConsumer consumer, Function mapper) {
        this.consumer = consumer;
        this.mapper = mapper;
    }

    @Override
    public void accept(Object r, Object t) {
        // The helper takes consumer before mapper, matching the constructor order but the reverse
        // of FlatMappingAccumulator.
        Collectors._lambda$mapping$94$Collectors(consumer, mapper, r, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
