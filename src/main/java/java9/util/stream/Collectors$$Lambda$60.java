/*
 * Captures a BinaryOperator and a Function. accept casts its first argument to Object[] and passes
 * it, with both captured values and the element, to Collectors._lambda$reducing$130$Collectors.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$60 implements BiConsumer {
    private final BinaryOperator arg$1;
    private final Function arg$2;

    Collectors$$Lambda$60(BinaryOperator binaryOperator, Function function) {
        this.arg$1 = binaryOperator;
        this.arg$2 = function;
    }

    /**
     * The order of the arguments, operator first and then function, must match the static method's
     * parameters. ClassCastException follows if c is not an Object[].
     */
    public void accept(Object c, Object u) {
        Collectors._lambda$reducing$130$Collectors(this.arg$1, this.arg$2, (Object[]) c, u);
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
