package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.ToDoubleFunction;

final class SummingDoubleAccumulator implements BiConsumer {
    private final ToDoubleFunction mapper;

    SummingDoubleAccumulator(ToDoubleFunction mapper) {
        this.mapper = mapper;
    }

    @Override
    public void accept(Object r, Object t) {
        // A container that is not a double[] throws ClassCastException before the helper runs.
        Collectors._lambda$summingDouble$108$Collectors(mapper, (double[]) r, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
