/*
 * Captures a Function. apply casts its input to java.util.concurrent.ConcurrentMap and returns the
 * result of Collectors._lambda$groupingByConcurrent$142$Collectors for the captured function and
 * that map.
 */
package java9.util.stream;

import java.util.concurrent.ConcurrentMap;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class Collectors$$Lambda$67 implements Function {
    private final Function arg$1;

    Collectors$$Lambda$67(Function function) {
        this.arg$1 = function;
    }

    public Function andThen(Function after) {
        return Function$$CC.andThen(this, after);
    }

    /**
     * The cast is the only check here. An input that is not a ConcurrentMap throws
     * ClassCastException before the call.
     */
    public Object apply(Object input) {
        return Collectors._lambda$groupingByConcurrent$142$Collectors(this.arg$1, (ConcurrentMap) input);
    }

    public Function compose(Function before) {
        return Function$$CC.compose(this, before);
    }
}
