/*
 * A stateless BiConsumer that casts its first argument to OptionalBox and passes the second to
 * that box's accept method. One shared instance serves every caller.
 */
package java9.util.stream;

import java9.util.function.BiConsumer;
import java9.util.function.BiConsumer$$CC;

final class Collectors$$Lambda$57 implements BiConsumer {
    static final BiConsumer $instance = new Collectors$$Lambda$57();

    private Collectors$$Lambda$57() {
    }

    public BiConsumer andThen(BiConsumer after) {
        return BiConsumer$$CC.andThen(this, after);
    }

    public void accept(Object container, Object element) {
        ((OptionalBox) container).accept(element);
    }
}
