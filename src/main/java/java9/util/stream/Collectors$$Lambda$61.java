/*
 * Merges two Object[] values with a captured BinaryOperator. Both arguments are cast and passed,
 * operator first, to Collectors._lambda$reducing$131$Collectors. andThen is delegated to
 * BiFunction$$CC.
 */
package java9.util.stream;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$61 implements BinaryOperator {
    private final BinaryOperator arg$1;

    Collectors$$Lambda$61(BinaryOperator binaryOperator) {
        this.arg$1 = binaryOperator;
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    public Object apply(Object first, Object second) {
        return Collectors._lambda$reducing$131$Collectors(this.arg$1, (Object[]) first, (Object[]) second);
    }
}
