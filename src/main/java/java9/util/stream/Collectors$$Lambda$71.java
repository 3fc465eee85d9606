/*
 * Captures a Collector. apply casts its input to Collectors.Partition and returns what
 * Collectors._lambda$partitioningBy$146$Collectors produces from that Collector and the partition.
 */
package java9.util.stream;

import java9.util.function.Function;
import java9.util.function.Function$$CC;

final class Collectors$$Lambda$71 implements Function {
    private final Collector arg$1;

    Collectors$$Lambda$71(Collector collector) {
        this.arg$1 = collector;
    }

    public Function andThen(Function after) {
        return Function$$CC.andThen(this, after);
    }

    /**
     * The result is whatever the static method returns, not the Partition passed in. A
     * non-Partition input throws ClassCastException.
     */
    public Object apply(Object input) {
        return Collectors._lambda$partitioningBy$146$Collectors(this.arg$1, (Collectors.Partition) input);
    }

    public Function compose(Function before) {
        return Function$$CC.compose(this, before);
    }
}
