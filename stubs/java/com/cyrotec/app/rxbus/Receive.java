/* Stand-in for the host's @Receive: marks a method that gets the payloads posted under tag (thread 1: main thread, 0: posting thread). */
package com.cyrotec.app.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Receive {
    String tag();

    int thread() default 0;
}
