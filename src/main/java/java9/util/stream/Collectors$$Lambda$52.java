/*
 * Wraps a BinaryOperator in a BiConsumer. accept casts its first argument to Object[] and passes
 * it, with the element and the captured operator, to Collectors._lambda$reducing$123$Collectors.
 * andThen is left to BiConsumer$$CC.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.BinaryOperator;

final class Collectors$$Lambda$52 implements BiConsumer {
    private final BinaryOperator arg$1;

    Collectors$$Lambda$52(BinaryOperator binaryOperator) {
        this.arg$1 = binaryOperator;
    }

    /**
     * The cast runs before the static method, so a first argument that is not an Object[] fails
     * here with ClassCastException.
     */
    public void accept(Object c, Object t) {
        Collectors._lambda$reducing$123$Collectors(this.arg$1, (Object[]) c, t);
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
