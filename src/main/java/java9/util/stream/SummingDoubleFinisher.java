/*
 * Stateless Function that casts its argument to double[] and returns the Collectors helper's
 * result for that array. andThen and compose delegate to Function$$CC.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class SummingDoubleFinisher implements Function {
    /**
     * Private constructor, so this is the only instance. It holds no fields, so sharing it is
     * harmless.
     */
    static final Function INSTANCE = new SummingDoubleFinisher();

    private SummingDoubleFinisher() {
    }

    @Override
    public Object apply(Object a) {
        return Collectors._lambda$summingDouble$110$Collectors((double[]) a);
    }

    @Override
    public Function andThen(Function after) {
        return Function$$CC.andThen(this, after);
    }

    @Override
    public Function compose(Function before) {
        return Function$$CC.compose(this, before);
    }
}
