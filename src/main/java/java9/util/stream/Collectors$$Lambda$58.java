/*
 * A stateless BinaryOperator that casts both arguments to OptionalBox and returns the result of
 * Collectors._lambda$reducing$128$Collectors for them.
 */
package java9.util.stream;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$58 implements BinaryOperator {
    /**
     * Holds no captured state, so the single instance made here is reused by every caller instead
     * of building a new one per use.
     */
    static final BinaryOperator $instance = new Collectors$$Lambda$58();

    private Collectors$$Lambda$58() {
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    public Object apply(Object first, Object second) {
        return Collectors._lambda$reducing$128$Collectors((OptionalBox) first, (OptionalBox) second);
    }
}
