/*
 * A stateless Function that casts its input to OptionalBox and returns
 * Collectors._lambda$reducing$129$Collectors for it. compose and andThen delegate to Function$$CC.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class Collectors$$Lambda$59 implements Function {
    /**
     * The one shared instance; the private constructor prevents others.
     */
    static final Function $instance = new Collectors$$Lambda$59();

    private Collectors$$Lambda$59() {
    }

    public Function compose(Function before) {
        return Function$$CC.compose(this, before);
    }

    public Function andThen(Function after) {
        return Function$$CC.andThen(this, after);
    }

    public Object apply(Object input) {
        return Collectors._lambda$reducing$129$Collectors((OptionalBox) input);
    }
}
