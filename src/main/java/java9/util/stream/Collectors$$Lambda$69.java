/*
 * Merges two Collectors.Partition values with a captured BinaryOperator. apply casts both
 * arguments and returns the result of Collectors._lambda$partitioningBy$144$Collectors. andThen is
 * delegated to BiFunction$$CC.
 */
package java9.util.stream;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$69 implements BinaryOperator {
    private final BinaryOperator arg$1;

    Collectors$$Lambda$69(BinaryOperator binaryOperator) {
        this.arg$1 = binaryOperator;
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    /**
     * Each argument is cast separately, so either one not being a Partition throws
     * ClassCastException.
     */
    public Object apply(Object first, Object second) {
        return Collectors._lambda$partitioningBy$144$Collectors(this.arg$1, (Collectors.Partition) first,
                (Collectors.Partition) second);
    }
}
