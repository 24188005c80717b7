/* Stand-in for the host's event-binder contract: a class's generated X$$EventBinder subscribes its @Receive methods. */
package com.cyrotec.app.rxbus;

public interface IEventBinder<T> {
    UnBinder binding(Object target);
}
