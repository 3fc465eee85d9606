/*
 * Stateless BinaryOperator that casts both arguments to Map and returns the Collectors helper's
 * result for the pair. andThen delegates to BiFunction$$CC.
 */
package java9.util.stream;

import java.util.Map;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class UniqKeysMapMerger implements BinaryOperator {
    /**
     * The constructor is private, so this is the only instance, and every caller shares it.
     */
    static final BinaryOperator INSTANCE = new UniqKeysMapMerger();

    private UniqKeysMapMerger() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object m1, Object m2) {
        // A non-Map argument throws ClassCastException. Generic types are erased, so the cast is
        // unchecked, and m1 and m2 keep their order.
        return Collectors._lambda$uniqKeysMapMerger$80$Collectors((Map<Object, Object>) m1, (Map<Object, Object>) m2);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
