/*
 * Merges two Object[] values through a captured BinaryOperator. apply casts both arguments and
 * hands them, with the operator, to Collectors._lambda$reducing$124$Collectors. andThen is
 * delegated to BiFunction$$CC.
 */
package java9.util.stream;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$53 implements BinaryOperator {
    private final BinaryOperator arg$1;

    Collectors$$Lambda$53(BinaryOperator binaryOperator) {
        this.arg$1 = binaryOperator;
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    /**
     * Both casts happen before the call, so either argument being anything other than an Object[]
     * throws ClassCastException.
     */
    public Object apply(Object first, Object second) {
        return Collectors._lambda$reducing$124$Collectors(this.arg$1, (Object[]) first, (Object[]) second);
    }
}
