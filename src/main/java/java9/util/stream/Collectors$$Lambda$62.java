/*
 * A stateless Function that casts its input to Object[] and returns
 * Collectors._lambda$reducing$132$Collectors for it. Composition goes through Function$$CC.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class Collectors$$Lambda$62 implements Function {
    /**
     * The single shared instance; the private constructor prevents others.
     */
    static final Function $instance = new Collectors$$Lambda$62();

    private Collectors$$Lambda$62() {
    }

    public Function compose(Function before) {
        return Function$$CC.compose(this, before);
    }

    public Function andThen(Function after) {
        return Function$$CC.andThen(this, after);
    }

    public Object apply(Object input) {
        return Collectors._lambda$reducing$132$Collectors((Object[]) input);
    }
}
