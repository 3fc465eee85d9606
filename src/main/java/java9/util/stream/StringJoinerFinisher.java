/*
 * Stateless Function that returns the toString of a java9.util.StringJoiner. andThen and compose
 * delegate to Function$$CC.
 */
package java9.util.stream;

import java9.util.StringJoiner;
import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class StringJoinerFinisher implements Function {
    static final Function INSTANCE = new StringJoinerFinisher();

    private StringJoinerFinisher() {
    }

    @Override
    public Object apply(Object sj) {
        // The argument must be a StringJoiner. Any other type throws ClassCastException at the
        // cast.
        return ((StringJoiner) sj).toString();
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
