/*
 * Stateless BinaryOperator that casts both arguments to long[] and returns what the Collectors
 * helper yields for the pair. andThen delegates to BiFunction$$CC.
 */
package java9.util.stream;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class AveragingIntMerger implements BinaryOperator {
    static final BinaryOperator INSTANCE = new AveragingIntMerger();

    private AveragingIntMerger() {
    }

    @Override
    public Object apply(Object a1, Object a2) {
        // The helper's return value, not necessarily a1, is what the caller receives as the merged
        // container.
        return Collectors._lambda$averagingInt$113$Collectors((long[]) a1, (long[]) a2);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
