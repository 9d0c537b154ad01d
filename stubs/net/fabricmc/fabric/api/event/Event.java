// Stand-in for Fabric API's events; no registry serves them. Only what this project calls.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/// Listeners in registration order; the invoker calls them all.
public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    private Event(Function<List<T>, T> combine) { this.invoker = combine.apply(listeners); }

    public static <T> Event<T> create(Function<List<T>, T> combine) { return new Event<>(combine); }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }
}
