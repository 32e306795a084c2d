/*
 * Joins two deferred handlers into one, so a provider handed to it reaches both.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class e implements Deferred.DeferredHandler {

    public final Deferred.DeferredHandler c;

    public final Deferred.DeferredHandler d;

    public e(Deferred.DeferredHandler handler0, Deferred.DeferredHandler handler1) {
        this.c = handler0;
        this.d = handler1;
    }

    // Forwards the provider to both handlers in order.
    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        // The first handler runs before the second; if it throws, the second is not called.
        this.c.handle(provider);
        this.d.handle(provider);
    }
}
