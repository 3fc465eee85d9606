/*
 * Stateless BinaryOperator that casts both arguments to StringBuilder and returns the Collectors
 * helper's result for the pair. andThen delegates to BiFunction$$CC.
 */
package java9.util.stream;

import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class JoiningMerger implements BinaryOperator {
    static final BinaryOperator INSTANCE = new JoiningMerger();

    private JoiningMerger() {
    }

    @Override
    public Object apply(Object r1, Object r2) {
        // A non-StringBuilder argument throws ClassCastException. r1 and r2 keep their order when
        // passed on.
        return Collectors._lambda$joining$90$Collectors((StringBuilder) r1, (StringBuilder) r2);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
