/*
 * A stateless BinaryOperator that casts both arguments to java.util.Collection and returns the
 * result of Collectors._lambda$toCollection$83$Collectors for them.
 */
package java9.util.stream;

import java.util.Collection;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$7 implements BinaryOperator {
    /**
     * Holds no captured state, so this single instance, guarded by the private constructor, is
     * shared by every caller.
     */
    static final BinaryOperator $instance = new Collectors$$Lambda$7();

    private Collectors$$Lambda$7() {
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    public Object apply(Object first, Object second) {
        return Collectors._lambda$toCollection$83$Collectors((Collection) first, (Collection) second);
    }
}
