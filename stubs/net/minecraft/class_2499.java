// Stand-in for Minecraft 26.1's ListTag (NBT list); only members this project calls.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public class_2520 method_10536(int index) { return remove(index); }

    public class_2487 method_68582(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 tag : this) copy.add(tag.method_10707());
        return copy;
    }
}
