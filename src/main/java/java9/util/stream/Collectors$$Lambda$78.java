package java9.util.stream;

import java9.util.DoubleSummaryStatistics;
import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.ToDoubleFunction;

final class Collectors$$Lambda$78 implements BiConsumer {
    private final ToDoubleFunction arg$1;

    Collectors$$Lambda$78(ToDoubleFunction toDoubleFunction) {
        this.arg$1 = toDoubleFunction;
    }

    /**
     * If r is not a DoubleSummaryStatistics, ClassCastException is thrown before the function is
     * used.
     */
    public void accept(Object r, Object t) {
        Collectors._lambda$summarizingDouble$153$Collectors(this.arg$1, (DoubleSummaryStatistics) r, t);
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
