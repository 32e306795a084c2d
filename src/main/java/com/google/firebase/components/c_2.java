package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Map;
import java.util.Set;

/**
 * The kind field picks the work run() does, and the casts of c and b depend on it. Kind 0 expects
 * an OptionalProvider and a Provider, kind 1 a LazySet and a Provider, and any other kind a map
 * entry and an Event.
 */
public final class c_2 implements Runnable {
    public final int a;

    public final Object c;

    public final Object b;

    public c_2(Object target, int kind, Object argument) {
        this.a = kind;
        this.c = target;
        this.b = argument;
    }

    // Hands the provider to the pending deferred handler; allowed only once.
    private final void a() {
        OptionalProvider optionalProvider = (OptionalProvider) this.c;
        Provider provider = (Provider) this.b;
        // A second call throws before any handler is touched; the pending handler is invoked
        // outside the provider's lock.
        optionalProvider.set(provider);
    }

    // The kind selects the task: 0 provides a deferred value, 1 adds to a lazy set, else dispatches an event.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                a();
                return;
            case 1:
                LazySet lazySet = (LazySet) this.c;
                Provider provider = (Provider) this.b;
                // While the set is unresolved the provider is kept; once resolved, its value is
                // fetched now and added instead.
                lazySet.add(provider);
                return;
            default:
                Map.Entry entry = (Map.Entry) this.c;
                Event event = (Event) this.b;
                ((EventHandler) entry.getKey()).handle(event);
                return;
        }
    }
}
