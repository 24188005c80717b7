/* Stand-in for the host's click-tracking aspect: both advices just run the click. */
package com.cyrotec.app.fetchers.api;

import org.aspectj.lang.ProceedingJoinPoint;

public class EventHandler {
    private static final EventHandler INSTANCE = new EventHandler();

    public static EventHandler aspectOf() {
        return INSTANCE;
    }

    public void logClick(ProceedingJoinPoint jp) throws Throwable {
        jp.proceed();
    }

    /** Called where no checked exception is allowed, so a throwable from the click passes unchanged and undeclared. */
    public void onInteractionEvent(ProceedingJoinPoint jp) {
        try {
            jp.proceed();
        } catch (Throwable t) {
            throw EventHandler.<RuntimeException>rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable t) throws E {
        throw (E) t;
    }
}
