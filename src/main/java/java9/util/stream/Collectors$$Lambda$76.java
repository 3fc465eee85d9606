/*
 * Captures a ToLongFunction. accept casts its first argument to java9.util.LongSummaryStatistics
 * and passes the function, that object and the element to
 * Collectors._lambda$summarizingLong$151$Collectors.
 */
package java9.util.stream;

import java9.util.LongSummaryStatistics;
import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.ToLongFunction;

final class Collectors$$Lambda$76 implements BiConsumer {
    private final ToLongFunction arg$1;

    Collectors$$Lambda$76(ToLongFunction toLongFunction) {
        this.arg$1 = toLongFunction;
    }

    /**
     * If r is not a LongSummaryStatistics, ClassCastException is thrown before the function is
     * used.
     */
    public void accept(Object r, Object t) {
        Collectors._lambda$summarizingLong$151$Collectors(this.arg$1, (LongSummaryStatistics) r, t);
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
