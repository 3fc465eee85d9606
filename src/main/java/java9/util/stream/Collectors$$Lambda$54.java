/*
 * A stateless Function that casts its input to Object[] and returns what
 * Collectors._lambda$reducing$125$Collectors yields for it. Composition goes through Function$$CC.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class Collectors$$Lambda$54 implements Function {
    /**
     * The one instance, created when the class initializes. The private constructor below blocks
     * any other, so every user shares it.
     */
    static final Function $instance = new Collectors$$Lambda$54();

    private Collectors$$Lambda$54() {
    }

    public Function compose(Function before) {
        return Function$$CC.compose(this, before);
    }

    public Function andThen(Function after) {
        return Function$$CC.andThen(this, after);
    }

    public Object apply(Object input) {
        return Collectors._lambda$reducing$125$Collectors((Object[]) input);
    }
}
