/*
 * Holds a key mapper and a value mapper, and for each (map, element) pair casts the container to
 * Map and passes both mappers, the map and the element to a Collectors helper that does the work.
 */
package java9.util.stream;

import java.util.Map;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.Function;

final class UniqKeysMapAccumulator implements BiConsumer {
    /**
     * Neither mapper is called here. Both are handed to the helper unchanged on every accept, key
     * mapper first.
     */
    private final Function keyMapper;
    private final Function valueMapper;

    UniqKeysMapAccumulator(Function keyMapper, Function valueMapper) {
        this.keyMapper = keyMapper;
        this.valueMapper = valueMapper;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object map, Object element) {
        // Only the Map type is checked at run time. Key and value types are erased, so the cast is
        // unchecked, and the element passes on uncast.
        Collectors._lambda$uniqKeysMapAccumulator$81$Collectors(keyMapper, valueMapper, (Map<Object, Object>) map, element);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
