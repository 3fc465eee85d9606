/*
 * Captures a BiConsumer and a Predicate. accept casts its first argument to Collectors.Partition
 * and passes both captured values, the partition and the element to
 * Collectors._lambda$partitioningBy$143$Collectors.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.Predicate;

final class Collectors$$Lambda$68 implements BiConsumer {
    private final BiConsumer arg$1;
    private final Predicate arg$2;

    Collectors$$Lambda$68(BiConsumer biConsumer, Predicate predicate) {
        this.arg$1 = biConsumer;
        this.arg$2 = predicate;
    }

    /**
     * The BiConsumer goes first and the Predicate second, matching the order in which the
     * constructor stored them.
     */
    public void accept(Object a, Object t) {
        Collectors._lambda$partitioningBy$143$Collectors(this.arg$1, this.arg$2, (Collectors.Partition) a, t);
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
