/* Stand-in for the host's event-bus unbinder: holds a binder's subscriptions until unbind(). */
package com.cyrotec.app.rxbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnBinder {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void unbind() {
        subscriptions.unsubscribe();
    }

    public boolean isUnbind() {
        return subscriptions.isUnsubscribed();
    }
}
