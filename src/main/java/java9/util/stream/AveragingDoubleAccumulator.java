package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.ToDoubleFunction;

final class AveragingDoubleAccumulator implements BiConsumer {
    private final ToDoubleFunction mapper;

    AveragingDoubleAccumulator(ToDoubleFunction mapper) {
        this.mapper = mapper;
    }

    @Override
    public void accept(Object r, Object t) {
        // A container that is not a double[] throws ClassCastException at the cast, before the
        // helper is reached.
        Collectors._lambda$averagingDouble$120$Collectors(mapper, (double[]) r, t);
    }

    @Override
    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
