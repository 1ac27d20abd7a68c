package app.kit.startup.services.concurrency;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the kits that the annotated kit needs to run after.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DependsOn {
    /**
     * Kit classes, not instances; runtime retention keeps them readable by reflection.
     */
    Class<?>[] value();
}
