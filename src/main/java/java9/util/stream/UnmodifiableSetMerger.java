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

final class UnmodifiableSetMerger implements BinaryOperator {
    /**
     * Private constructor, so this field holds the only instance, and every caller shares it.
     */
    static final BinaryOperator INSTANCE = new UnmodifiableSetMerger();

    private UnmodifiableSetMerger() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object a, Object b) {
        // Both casts are checked only against Set, since element types are erased, and a and b
        // reach the helper in the order given.
        return Collectors._lambda$toUnmodifiableSet$88$Collectors((Set<Object>) a, (Set<Object>) b);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
