/*
 * Stateless BinaryOperator that casts both arguments to long[] and returns the Collectors helper's
 * result for the pair. andThen delegates to BiFunction$$CC.
 */
package java9.util.stream;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class AveragingLongMerger implements BinaryOperator {
    static final BinaryOperator INSTANCE = new AveragingLongMerger();

    private AveragingLongMerger() {
    }

    @Override
    public Object apply(Object a1, Object a2) {
        // Argument order is kept: a1 goes first and a2 second, so the caller decides which
        // container is left.
        return Collectors._lambda$averagingLong$117$Collectors((long[]) a1, (long[]) a2);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
