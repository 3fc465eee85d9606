/*
 * Captures a Function. apply passes it and both arguments, uncast, to
 * Collectors._lambda$null$141$Collectors and returns the result. andThen is delegated to
 * BiFunction$$CC.
 */
package java9.util.stream;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.Function;

final class Collectors$$Lambda$80 implements BiFunction {
    private final Function arg$1;

    Collectors$$Lambda$80(Function function) {
        this.arg$1 = function;
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    /**
     * No cast is made here, so any argument types reach the static method unchecked.
     */
    public Object apply(Object first, Object second) {
        return Collectors._lambda$null$141$Collectors(this.arg$1, first, second);
    }
}
