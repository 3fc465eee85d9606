/*
 * A stateless BinaryOperator that casts both arguments to java9.util.LongSummaryStatistics and
 * returns the result of Collectors._lambda$summarizingLong$152$Collectors for them.
 */
package java9.util.stream;

import java9.util.LongSummaryStatistics;
import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$77 implements BinaryOperator {
    /**
     * There are no captured values, so the single instance made here is shared; the private
     * constructor prevents more.
     */
    static final BinaryOperator $instance = new Collectors$$Lambda$77();

    private Collectors$$Lambda$77() {
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    public Object apply(Object first, Object second) {
        return Collectors._lambda$summarizingLong$152$Collectors((LongSummaryStatistics) first, (LongSummaryStatistics) second);
    }
}
