/*
 * Stateless Function that turns a StringBuilder into its current String through toString. Later
 * appends to the builder do not change the String already returned.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class StringBuilderFinisher implements Function {
    /**
     * The constructor is private, so this is the only instance, and every caller shares it.
     */
    static final Function INSTANCE = new StringBuilderFinisher();

    private StringBuilderFinisher() {
    }

    @Override
    public Object apply(Object sb) {
        return ((StringBuilder) sb).toString();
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
