/*
 * Holds a Function and a downstream BiConsumer, and forwards both with each (container, element)
 * pair to a Collectors helper. No cast is done, so the container type is whatever the downstream
 * consumer expects.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.Function;

final class FlatMappingAccumulator implements BiConsumer {
    private final Function mapper;
    private final BiConsumer consumer;

    FlatMappingAccumulator(Function mapper, BiConsumer consumer) {
        this.mapper = mapper;
        this.consumer = consumer;
    }

    @Override
    public void accept(Object r, Object t) {
        // The helper takes mapper before consumer, the reverse of MappingAccumulator's call.
        Collectors._lambda$flatMapping$96$Collectors(mapper, consumer, r, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
