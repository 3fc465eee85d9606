/*
 * Captures a ToIntFunction. accept casts its first argument to java9.util.IntSummaryStatistics and
 * passes the function, that object and the element to
 * Collectors._lambda$summarizingInt$149$Collectors.
 */
package java9.util.stream;

import java9.util.IntSummaryStatistics;
import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;
import java9.util.function.ToIntFunction;

final class Collectors$$Lambda$74 implements BiConsumer {
    private final ToIntFunction arg$1;

    Collectors$$Lambda$74(ToIntFunction toIntFunction) {
        this.arg$1 = toIntFunction;
    }

    /**
     * Only r is cast. The element t goes to the static method as a plain Object.
     */
    public void accept(Object r, Object t) {
        Collectors._lambda$summarizingInt$149$Collectors(this.arg$1, (IntSummaryStatistics) r, t);
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }
}
