// Stand-in for Forge's event bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    /** Adds the @SubscribeEvent methods of a class (its static ones) or of an object. */
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        for (Method m : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            listeners.add(event -> {
                if (!m.getParameterTypes()[0].isInstance(event)) return;
                try {
                    m.invoke(isClass ? null : target, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** Adds a listener for the event type it takes. */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException e) {
                // The listener's event type is erased at run time: an event it does not take
                // fails the cast into it, and is simply not for it.
                String message = e.getMessage();
                if (message != null && !message.startsWith("class " + event.getClass().getName() + " cannot be cast")) throw e;
            }
        });
    }

    public void post(Event event) {
        for (Consumer<Event> listener : List.copyOf(listeners)) listener.accept(event);
    }
}
