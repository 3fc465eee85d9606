/*
 * Stateless Function that casts its argument to int[] and returns the Collectors helper's result
 * for that array. andThen and compose delegate to Function$$CC.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class SummingIntFinisher implements Function {
    /**
     * The constructor is private, so this field holds the only instance.
     */
    static final Function INSTANCE = new SummingIntFinisher();

    private SummingIntFinisher() {
    }

    @Override
    public Object apply(Object a) {
        return Collectors._lambda$summingInt$102$Collectors((int[]) a);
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
