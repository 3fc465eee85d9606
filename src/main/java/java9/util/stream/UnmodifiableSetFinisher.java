/*
 * Stateless Function that casts its argument to Set and returns the Collectors helper's result for
 * that set. andThen and compose delegate to Function$$CC.
 */
package java9.util.stream;

import java.util.Set;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class UnmodifiableSetFinisher implements Function {
    /**
     * Private constructor, so this is the only instance. It holds no fields, so one object serves
     * every caller.
     */
    static final Function INSTANCE = new UnmodifiableSetFinisher();

    private UnmodifiableSetFinisher() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object set) {
        // Only the Set type is checked at run time. The element type is erased, so the cast is
        // unchecked, and any other type throws ClassCastException.
        return Collectors._lambda$toUnmodifiableSet$89$Collectors((Set<Object>) set);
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
