/*
 * Stateless Function that casts its argument to long[] and returns the Collectors helper's result
 * for that array. andThen and compose delegate to Function$$CC.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class AveragingIntFinisher implements Function {
    /**
     * Private constructor, so this is the only instance. It holds no fields, so one object serves
     * every caller.
     */
    static final Function INSTANCE = new AveragingIntFinisher();

    private AveragingIntFinisher() {
    }

    @Override
    public Object apply(Object a) {
        return Collectors._lambda$averagingInt$114$Collectors((long[]) a);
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
