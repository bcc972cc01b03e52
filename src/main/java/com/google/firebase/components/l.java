package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Holds one lazy provider per component. Providers are looked up by interface, either one each or
 * as a set.
 */
public class l extends a_2 {
    // Fallback for interfaces that have no set providers.
    private static final com.google.firebase.e.a_2<Set<Object>> e = Collections::emptySet;
    private final Map<Component<?>, s<?>> a = new HashMap();
    private final Map<Class<?>, s<?>> b = new HashMap();
    private final Map<Class<?>, s<Set<?>>> c = new HashMap();
    private final r d;

    public l(Executor defaultExecutor, Iterable<h_2> registrars, Component<?>... additionalComponents) {
        // d is created before the list is built so that it can be added as the first component.
        this.d = new r(defaultExecutor);
        List<Component<?>> components = new ArrayList<>();
        components.add(Component.a(this.d, r.class, com.google.firebase.d.d_2.class, com.google.firebase.d.c_2.class));
        for (h_2 registrar : registrars) {
            components.addAll(registrar.getComponents());
        }
        Collections.addAll(components, additionalComponents);
        // Runs on the full list, including additional components, before any provider is built.
        m.a(components);
        for (final Component<?> component : components) {
            // Each factory runs only when its s is asked for a value, not here.
            this.a.put(component, new s<Object>(() -> component.b().a(new u(component, this))));
        }
        // a() fills b before c() checks it. b() uses only the components that a() skips.
        a();
        b();
    }

    // Components with g() set get one provider per interface; then dependencies are checked.
    private void a() {
        for (Map.Entry<Component<?>, s<?>> entry : this.a.entrySet()) {
            Component<?> component = entry.getKey();
            if (component.g()) {
                s<?> provider = entry.getValue();
                for (Class<?> anInterface : component.c()) {
                    // If two components list the same interface, the later one in HashMap order
                    // replaces the earlier.
                    this.b.put(anInterface, provider);
                }
            }
        }
        c();
    }

    // The remaining components are grouped by interface into providers of unmodifiable sets.
    private void b() {
        Map<Class<?>, Set<s<?>>> providers = new HashMap<>();
        for (Map.Entry<Component<?>, s<?>> entry : this.a.entrySet()) {
            Component<?> component = entry.getKey();
            if (!component.g()) {
                s<?> provider = entry.getValue();
                for (Class<?> anInterface : component.c()) {
                    if (!providers.containsKey(anInterface)) {
                        providers.put(anInterface, new HashSet());
                    }
                    providers.get(anInterface).add(provider);
                }
            }
        }
        for (Map.Entry<Class<?>, Set<s<?>>> entry2 : providers.entrySet()) {
            final Set<s<?>> value = entry2.getValue();
            // Every call builds a new HashSet, so equal instances collapse into one element.
            this.c.put(entry2.getKey(), new s<Set<?>>(() -> {
                Set<Object> instances = new HashSet<>();
                for (s<?> lazy : value) {
                    instances.add(lazy.get());
                }
                return Collections.unmodifiableSet(instances);
            }));
        }
    }

    // Throws for each flagged dependency whose interface has no registered provider.
    private void c() {
        for (Component<?> component : this.a.keySet()) {
            for (Dependency dependency : component.a()) {
                if (dependency.c() && !this.b.containsKey(dependency.a())) {
                    throw new t(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
                }
            }
        }
    }

    public void a(boolean runsInBackground) {
        for (Map.Entry<Component<?>, s<?>> entry : this.a.entrySet()) {
            Component<?> component = entry.getKey();
            s<?> lazy = entry.getValue();
            // Values are fetched for components where e() is true, or f() when running in the
            // background.
            if (component.e() || (component.f() && runsInBackground)) {
                lazy.get();
            }
        }
        this.d.a();
    }

    @Override
    public <T> com.google.firebase.e.a_2<T> b(Class<T> anInterface) {
        com.google.android.gms.common.internal.p.a(anInterface, "Null interface requested.");
        // Returns null when no single provider is registered for the interface.
        return (com.google.firebase.e.a_2<T>) this.b.get(anInterface);
    }

    @Override
    public <T> com.google.firebase.e.a_2<Set<T>> d(Class<T> anInterface) {
        s provider = this.c.get(anInterface);
        if (provider != null) {
            return provider;
        }
        // Unknown interfaces get an empty set instead of null.
        return (com.google.firebase.e.a_2<Set<T>>) (com.google.firebase.e.a_2) e;
    }
}
