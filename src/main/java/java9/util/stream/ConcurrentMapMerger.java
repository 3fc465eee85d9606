/*
 * Binds a BinaryOperator and acts as a merger of two maps: apply casts both arguments to
 * ConcurrentMap and passes them, with the bound operator, to a Collectors helper, then returns
 * that helper's result.
 */
package java9.util.stream;

import java.util.concurrent.ConcurrentMap;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class ConcurrentMapMerger implements BinaryOperator {
    /**
     * Never called here. It is handed unchanged to the helper on each apply.
     */
    private final BinaryOperator merger;

    ConcurrentMapMerger(BinaryOperator merger) {
        this.merger = merger;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object r1, Object r2) {
        // Only the ConcurrentMap type is checked at run time. Key and value types are erased, so
        // the generic cast is unchecked.
        return Collectors._lambda$mapMergerConcurrent$93$Collectors(merger, (ConcurrentMap<Object, Object>) r1, (ConcurrentMap<Object, Object>) r2);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
