/*
 * Captures a Function. apply casts its input to java.util.Map and returns whatever
 * Collectors._lambda$groupingBy$136$Collectors produces from the captured function and that map.
 */
package java9.util.stream;

import java.util.Map;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class Collectors$$Lambda$64 implements Function {
    private final Function arg$1;

    Collectors$$Lambda$64(Function function) {
        this.arg$1 = function;
    }

    public Function andThen(Function after) {
        return Function$$CC.andThen(this, after);
    }

    /**
     * The result comes from the static method, not from the input map itself. Only the cast to Map
     * is checked here.
     */
    public Object apply(Object input) {
        return Collectors._lambda$groupingBy$136$Collectors(this.arg$1, (Map) input);
    }

    public Function compose(Function before) {
        return Function$$CC.compose(this, before);
    }
}
