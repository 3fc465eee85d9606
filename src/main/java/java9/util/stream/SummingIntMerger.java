/*
 * Stateless BinaryOperator that casts both arguments to int[] and returns the Collectors helper's
 * result for the pair. andThen delegates to BiFunction$$CC.
 */
package java9.util.stream;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class SummingIntMerger implements BinaryOperator {
    static final BinaryOperator INSTANCE = new SummingIntMerger();

    private SummingIntMerger() {
    }

    @Override
    public Object apply(Object a1, Object a2) {
        // If either argument is not an int[], a ClassCastException is thrown before the helper is
        // called.
        return Collectors._lambda$summingInt$101$Collectors((int[]) a1, (int[]) a2);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
