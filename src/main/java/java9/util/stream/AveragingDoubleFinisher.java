/*
 * Stateless Function that casts its argument to double[] and returns whatever the Collectors
 * helper produces from that array. andThen and compose delegate to the shared Function$$CC
 * defaults.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class AveragingDoubleFinisher implements Function {
    /**
     * The constructor is private, so this field holds the only instance, and every caller shares
     * it.
     */
    static final Function INSTANCE = new AveragingDoubleFinisher();

    private AveragingDoubleFinisher() {
    }

    @Override
    public Object apply(Object a) {
        return Collectors._lambda$averagingDouble$122$Collectors((double[]) a);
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
