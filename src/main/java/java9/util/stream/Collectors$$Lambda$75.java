/*
 * A stateless BinaryOperator that casts both arguments to java9.util.IntSummaryStatistics and
 * returns the result of Collectors._lambda$summarizingInt$150$Collectors for them.
 */
package java9.util.stream;

import java9.util.IntSummaryStatistics;
import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$75 implements BinaryOperator {
    /**
     * Holds no captured state, so this one instance, protected by the private constructor, is
     * reused everywhere.
     */
    static final BinaryOperator $instance = new Collectors$$Lambda$75();

    private Collectors$$Lambda$75() {
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    public Object apply(Object first, Object second) {
        return Collectors._lambda$summarizingInt$150$Collectors((IntSummaryStatistics) first, (IntSummaryStatistics) second);
    }
}
