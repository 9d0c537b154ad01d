// Stand-in for Minecraft 26.1's NbtOps; only members this project calls.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    @Override public class_2520 create(Object plain) {
        return switch (plain) {
            case class_2520 tag -> tag;
            case Boolean b -> new class_2520.Value((byte) (b ? 1 : 0));
            case Byte _, Integer _, Long _, Double _, String _, byte[] _, long[] _ -> new class_2520.Value(plain);
            // Short, Float and any other Number become a double value here, where the game's
            // NbtOps makes short and float tags.
            case Number n -> new class_2520.Value(n.doubleValue());
            case Map<?, ?> map -> {
                class_2487 out = new class_2487();
                map.forEach((k, v) -> out.method_10566((String) k, create(v)));
                yield out;
            }
            case List<?> list -> {
                class_2499 out = new class_2499();
                list.forEach(v -> out.add(create(v)));
                yield out;
            }
            default -> throw new IllegalArgumentException("Not plain: " + plain);
        };
    }

    @Override public Object plain(class_2520 input) {
        if (input instanceof class_2487 c) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : c.method_10541()) out.put(key, plain(c.method_10580(key)));
            return out;
        }
        if (input instanceof class_2499 list) {
            List<Object> out = new ArrayList<>();
            for (class_2520 item : list) out.add(plain(item));
            return out;
        }
        return ((class_2520.Value) input).value();
    }
}
