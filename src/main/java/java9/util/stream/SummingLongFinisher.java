/*
 * Stateless Function that casts its argument to long[] and returns the Collectors helper's result
 * for that array. andThen and compose delegate to Function$$CC.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class SummingLongFinisher implements Function {
    /**
     * Private constructor, so this is the only instance. Having no state, one object serves every
     * caller.
     */
    static final Function INSTANCE = new SummingLongFinisher();

    private SummingLongFinisher() {
    }

    @Override
    public Object apply(Object a) {
        return Collectors._lambda$summingLong$106$Collectors((long[]) a);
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
