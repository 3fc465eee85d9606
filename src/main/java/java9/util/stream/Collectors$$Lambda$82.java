/*
 * Captures a Supplier. apply passes it and the input, uncast, to
 * Collectors._lambda$null$137$Collectors and returns the result. Composition goes through
 * Function$$CC.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;
import java9.util.function.Supplier;

final class Collectors$$Lambda$82 implements Function {
    private final Supplier arg$1;

    Collectors$$Lambda$82(Supplier supplier) {
        this.arg$1 = supplier;
    }

    public Function andThen(Function after) {
        return Function$$CC.andThen(this, after);
    }

    /**
     * The input is forwarded as a plain Object, with no cast here, so nothing is checked before
     * the call.
     */
    public Object apply(Object input) {
        return Collectors._lambda$null$137$Collectors(this.arg$1, input);
    }

    public Function compose(Function before) {
        return Function$$CC.compose(this, before);
    }
}
