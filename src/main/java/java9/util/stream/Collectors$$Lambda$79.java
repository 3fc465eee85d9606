/*
 * A stateless BinaryOperator that casts both arguments to java9.util.DoubleSummaryStatistics and
 * returns the result of Collectors._lambda$summarizingDouble$154$Collectors for them.
 */
package java9.util.stream;

import java9.util.DoubleSummaryStatistics;
import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$79 implements BinaryOperator {
    /**
     * There are no captured values, so the single instance made here is shared; the private
     * constructor prevents more.
     */
    static final BinaryOperator $instance = new Collectors$$Lambda$79();

    private Collectors$$Lambda$79() {
    }

    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }

    public Object apply(Object first, Object second) {
        return Collectors._lambda$summarizingDouble$154$Collectors((DoubleSummaryStatistics) first, (DoubleSummaryStatistics) second);
    }
}
