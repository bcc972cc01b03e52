/*
 * Tests build component containers from registrars or from components passed in directly, and
 * check how those components get built and served. `counted` wraps each component's factory so
 * that a shared AtomicInteger records how many builds happen. `container` wraps the given
 * components in one registrar and passes a direct executor. The assertions cover single, lazy
 * construction, set components, refused graphs, and which components the eager call builds.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.Test;

public class ComponentContainerTest {
    static class Clock {
    }

    static class Plugin {
    }

    static class Cache {
    }

    /**
     * Increments the counter inside the factory, just before the supplier runs, so the count
     * equals the number of factory calls. Dependencies are added in the order given.
     */
    private static <T> Component.Builder<T> counted(Class<T> type, Supplier<T> create, AtomicInteger builds, Dependency... dependencies) {
        Component.Builder<T> builder = Component.builder(type).factory(container -> {
            builds.incrementAndGet();
            return create.get();
        });
        for (Dependency dependency : dependencies) {
            builder.add(dependency);
        }
        return builder;
    }

    private static l container(Component<?>... components) {
        // The registrar returns the same components on every call.
        ComponentRegistrar registrar = () -> Arrays.asList(components);
        // Runnable::run runs each task it is handed at once on the calling thread, so nothing is
        // left pending when the test asserts.
        return new l(Runnable::run, Collections.singletonList(registrar));
    }

    @Test
    public void aRegistrarsComponentIsServedAndBuiltOnce() {
        AtomicInteger builds = new AtomicInteger();
        l container = container(counted(Clock.class, Clock::new, builds).build());
        // Building the container must not call the factory.
        assertEquals(0, builds.get());
        Clock clock = container.get(Clock.class);
        // The provider must hand back the same instance that `get` returned, and both lookups
        // together may build only once.
        assertSame(clock, container.getProvider(Clock.class).get());
        assertEquals(1, builds.get());
    }

    @Test
    public void setComponentsAreServedAsSets() {
        Plugin first = new Plugin();
        Plugin second = new Plugin();
        l container = new l(Runnable::run, Collections.emptyList(), Component.intoSet(first, Plugin.class), Component.intoSet(second, Plugin.class));
        assertEquals(new HashSet<>(Arrays.asList(first, second)), container.setOf(Plugin.class));
        assertEquals(container.setOf(Plugin.class), container.setOfProvider(Plugin.class).get());
        // A type with no set contributions gives an empty set, not null.
        assertTrue(container.setOf(Cache.class).isEmpty());
    }

    @Test
    public void missingRequiredDependenciesAndCyclesAreRefused() {
        AtomicInteger builds = new AtomicInteger();
        // The refusal has to happen while the container is constructed, because the lambda only
        // builds it.
        assertThrows(MissingDependencyException.class, () -> container(counted(Clock.class, Clock::new, builds, Dependency.required(Cache.class)).build()));
        // Clock requires Cache and Cache requires Clock, which forms a two-node cycle.
        assertThrows(DependencyCycleException.class, () -> container(
                counted(Clock.class, Clock::new, builds, Dependency.required(Cache.class)).build(),
                counted(Cache.class, Cache::new, builds, Dependency.required(Clock.class)).build()));
    }

    @Test
    public void eagerComponentsAreBuiltAndLazyOnesAreNot() {
        AtomicInteger eager = new AtomicInteger();
        AtomicInteger lazy = new AtomicInteger();
        l container = container(counted(Clock.class, Clock::new, eager).alwaysEager().build(),
                counted(Plugin.class, Plugin::new, eager).eagerInDefaultApp().build(),
                counted(Cache.class, Cache::new, lazy).build());
        // After the call with true, the assertions expect both the always-eager and the
        // eager-in-default-app components built (count 2), and the plain component left unbuilt.
        container.a(true);
        assertEquals(2, eager.get());
        assertEquals(0, lazy.get());
    }
}
