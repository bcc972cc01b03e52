package com.google.firebase.components;

import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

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
public class l extends AbstractComponentContainer {
    // Fallback for interfaces that have no set providers.
    private static final Provider<Set<Object>> EMPTY_PROVIDER = Collections::emptySet;
    private final Map<Component<?>, Lazy<?>> components = new HashMap();
    private final Map<Class<?>, Lazy<?>> lazyInstanceMap = new HashMap();
    private final Map<Class<?>, Lazy<Set<?>>> lazySetMap = new HashMap();
    private final EventBus eventBus;

    public l(Executor defaultExecutor, Iterable<ComponentRegistrar> registrars, Component<?>... additionalComponents) {
        // eventBus is created before the list is built so that it can be added as the first component.
        this.eventBus = new EventBus(defaultExecutor);
        List<Component<?>> components = new ArrayList<>();
        components.add(Component.of(this.eventBus, EventBus.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar registrar : registrars) {
            components.addAll(registrar.getComponents());
        }
        Collections.addAll(components, additionalComponents);
        // Runs on the full list, including additional components, before any provider is built.
        CycleDetector.detect(components);
        for (final Component<?> component : components) {
            // Each factory runs only when its Lazy is asked for a value, not here.
            this.components.put(component, new Lazy<Object>(() -> component.getFactory().create(new RestrictedComponentContainer(component, this))));
        }
        // a() fills lazyInstanceMap before c() checks it. b() uses only the components that a() skips.
        a();
        b();
    }

    // Components with isValue() set get one provider per interface; then dependencies are checked.
    private void a() {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> component = entry.getKey();
            if (component.isValue()) {
                Lazy<?> provider = entry.getValue();
                for (Class<?> anInterface : component.getProvidedInterfaces()) {
                    // If two components list the same interface, the later one in HashMap order
                    // replaces the earlier.
                    this.lazyInstanceMap.put(anInterface, provider);
                }
            }
        }
        c();
    }

    // The remaining components are grouped by interface into providers of unmodifiable sets.
    private void b() {
        Map<Class<?>, Set<Lazy<?>>> providers = new HashMap<>();
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> component = entry.getKey();
            if (!component.isValue()) {
                Lazy<?> provider = entry.getValue();
                for (Class<?> anInterface : component.getProvidedInterfaces()) {
                    if (!providers.containsKey(anInterface)) {
                        providers.put(anInterface, new HashSet());
                    }
                    providers.get(anInterface).add(provider);
                }
            }
        }
        for (Map.Entry<Class<?>, Set<Lazy<?>>> entry2 : providers.entrySet()) {
            final Set<Lazy<?>> value = entry2.getValue();
            // Every call builds a new HashSet, so equal instances collapse into one element.
            this.lazySetMap.put(entry2.getKey(), new Lazy<Set<?>>(() -> {
                Set<Object> instances = new HashSet<>();
                for (Lazy<?> lazy : value) {
                    instances.add(lazy.get());
                }
                return Collections.unmodifiableSet(instances);
            }));
        }
    }

    // Throws for each flagged dependency whose interface has no registered provider.
    private void c() {
        for (Component<?> component : this.components.keySet()) {
            for (Dependency dependency : component.getDependencies()) {
                if (dependency.isRequired() && !this.lazyInstanceMap.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
                }
            }
        }
    }

    public void a(boolean runsInBackground) {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> component = entry.getKey();
            Lazy<?> lazy = entry.getValue();
            // Values are fetched for components where isAlwaysEager() is true, or
            // isEagerInDefaultApp() when running in the background.
            if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && runsInBackground)) {
                lazy.get();
            }
        }
        this.eventBus.enablePublishingAndFlushPending();
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        // Returns null when no single provider is registered for the interface.
        return (Provider<T>) this.lazyInstanceMap.get(anInterface);
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
        Lazy provider = this.lazySetMap.get(anInterface);
        if (provider != null) {
            return provider;
        }
        // Unknown interfaces get an empty set instead of null.
        return (Provider<Set<T>>) (Provider) EMPTY_PROVIDER;
    }
}
