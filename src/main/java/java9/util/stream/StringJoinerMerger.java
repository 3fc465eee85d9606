/*
 * Stateless BinaryOperator that merges two java9.util.StringJoiner containers by calling merge on
 * the left one. andThen delegates to BiFunction$$CC.
 */
package java9.util.stream;

import java9.util.StringJoiner;
import java9.util.function.BiFunction;
import java9.util.function.BiFunction$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class StringJoinerMerger implements BinaryOperator {
    static final BinaryOperator INSTANCE = new StringJoinerMerger();

    private StringJoinerMerger() {
    }

    @Override
    public Object apply(Object l, Object r) {
        // l is the receiver and r the argument, so swapping them changes which joiner merge runs
        // on and what is returned.
        return ((StringJoiner) l).merge((StringJoiner) r);
    }

    @Override
    public BiFunction andThen(Function after) {
        return BiFunction$$CC.andThen(this, after);
    }
}
