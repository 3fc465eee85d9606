/*
 * Captures two Functions, passed in as keyMapper and valueMapper, and a BinaryOperator. accept
 * casts its first argument to java.util.Map and forwards it, the element and the three captured
 * values to Collectors._lambda$toMap$147$Collectors.
 */
package java9.util.stream;

import java.util.Map;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.BinaryOperator;
import java9.util.function.Function;

final class Collectors$$Lambda$72 implements BiConsumer {
    private final Function arg$1;
    private final Function arg$2;
    private final BinaryOperator arg$3;

    /**
     * The order of the fields follows the parameters: keyMapper becomes arg$1, valueMapper arg$2
     * and the operator arg$3. accept relies on that order when it calls the static method.
     */
    Collectors$$Lambda$72(Function keyMapper, Function valueMapper, BinaryOperator binaryOperator) {
        this.arg$1 = keyMapper;
        this.arg$2 = valueMapper;
        this.arg$3 = binaryOperator;
    }

    /**
     * The element u is forwarded unchanged. Only the container is cast, and it throws
     * ClassCastException if it is not a Map.
     */
    public void accept(Object m, Object u) {
        Collectors._lambda$toMap$147$Collectors(this.arg$1, this.arg$2, this.arg$3, (Map) m, u);
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
