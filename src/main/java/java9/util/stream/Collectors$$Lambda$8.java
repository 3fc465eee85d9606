/*
 * A stateless BinaryOperator that casts both arguments to java.util.List and returns the result of
 * Collectors._lambda$toList$84$Collectors for them. andThen is delegated to BiFunction$$CC.
 */
package java9.util.stream;

import java.util.List;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$8 implements BinaryOperator {
    /**
     * The one shared instance, created at class initialization; the private constructor allows no
     * others.
     */
    static final BinaryOperator $instance = new Collectors$$Lambda$8();

    private Collectors$$Lambda$8() {
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    public Object apply(Object first, Object second) {
        return Collectors._lambda$toList$84$Collectors((List) first, (List) second);
    }
}
