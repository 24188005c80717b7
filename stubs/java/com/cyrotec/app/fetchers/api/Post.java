/* Stand-in for the host's request annotation: a is the server path, g a flag the host's fetcher reads (ignored here). */
package com.cyrotec.app.fetchers.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Post {
    String a();

    boolean g() default false;
}
