/*
 * Captures a Function, a Supplier and a BiConsumer. accept casts its first argument to
 * java.util.Map and forwards it, the element and all three captured values to
 * Collectors._lambda$groupingBy$134$Collectors.
 */
package java9.util.stream;

import java.util.Map;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.Function;
import java9.util.function.Supplier;

final class Collectors$$Lambda$63 implements BiConsumer {
    private final Function arg$1;
    private final Supplier arg$2;
    private final BiConsumer arg$3;

    /**
     * Keeps the arguments in the order given, since accept passes them on positionally as arg$1,
     * arg$2 and arg$3.
     */
    Collectors$$Lambda$63(Function function, Supplier supplier, BiConsumer biConsumer) {
        this.arg$1 = function;
        this.arg$2 = supplier;
        this.arg$3 = biConsumer;
    }

    public void accept(Object m, Object t) {
        // The element t is passed uncast. Only m is cast, so a container that is not a Map throws
        // ClassCastException.
        Collectors._lambda$groupingBy$134$Collectors(this.arg$1, this.arg$2, this.arg$3, (Map) m, t);
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
