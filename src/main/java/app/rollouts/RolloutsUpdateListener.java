package app.rollouts;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsUpdateListener implements OnSuccessListener {
    public final RolloutsStateSubscriptionsHandler handler;
    public final Task task;
    public final RolloutsStateSubscriber subscriber;

    public RolloutsUpdateListener(RolloutsStateSubscriptionsHandler rolloutsStateSubscriptionsHandler, Task task, CrashlyticsRemoteConfigListener crashlyticsRemoteConfigListener) {
        this.handler = rolloutsStateSubscriptionsHandler;
        this.task = task;
        this.subscriber = crashlyticsRemoteConfigListener;
    }

    // Publishes the rollouts of the stored task's container to the subscriber.
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void a(Object obj) {
        Task<ConfigContainer> task = this.task;
        RolloutsStateSubscriber subscriber = this.subscriber;
        // The success value is cast but not used. The container is read from the stored task
        // instead.
        ConfigContainer containerAction = (ConfigContainer) obj;
        RolloutsStateSubscriptionsHandler handler = this.handler;
        handler.getClass();
        // A FirebaseRemoteConfigException from this block is only logged, and the listener stays
        // registered.
        try {
            ConfigContainer container = task.k();
            // A null container publishes nothing to the subscriber.
            if (container != null) {
                RolloutsState containerToRolloutsState = handler.b.a(container);
                // Delivery runs on the handler's executor, not on the thread that received the
                // success callback.
                handler.c.execute(new RolloutsStateNotifier(subscriber, containerToRolloutsState, 1));
            }
        } catch (FirebaseRemoteConfigException e) {
            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e);
        }
    }
}
