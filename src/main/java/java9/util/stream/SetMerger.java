/*
 * Stateless BinaryOperator that casts both arguments to Set and returns the Collectors helper's
 * result for the pair. andThen delegates to BiFunction$$CC.
 */
package java9.util.stream;

import java.util.Set;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class SetMerger implements BinaryOperator {
    static final BinaryOperator INSTANCE = new SetMerger();

    private SetMerger() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object a, Object b) {
        // Only the Set type is checked at run time. The element type is erased, so the cast is
        // unchecked.
        return Collectors._lambda$toSet$87$Collectors((Set<Object>) a, (Set<Object>) b);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
