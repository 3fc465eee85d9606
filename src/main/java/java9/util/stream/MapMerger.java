/*
 * Binds a BinaryOperator and acts as a merger of two maps: apply casts both arguments to Map and
 * passes them, with the bound operator, to a Collectors helper, then returns whatever it yields.
 */
package java9.util.stream;

import java.util.Map;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class MapMerger implements BinaryOperator {
    /**
     * Not called here. It is handed to the helper on each apply, unchanged.
     */
    private final BinaryOperator merger;

    MapMerger(BinaryOperator merger) {
        this.merger = merger;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object r1, Object r2) {
        // Only the Map type is checked at run time. Generic key and value types are erased, so the
        // cast is unchecked.
        return Collectors._lambda$mapMerger$92$Collectors(merger, (Map<Object, Object>) r1, (Map<Object, Object>) r2);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
