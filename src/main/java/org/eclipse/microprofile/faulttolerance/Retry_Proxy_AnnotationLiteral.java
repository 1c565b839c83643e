/*
 * Builds a Retry annotation value at run time by storing each member's value from the constructor
 * and returning it from the accessor of the same name. AnnotationLiteral derives annotationType,
 * equals and hashCode from these accessors, so two literals built with equal values compare equal.
 */
package org.eclipse.microprofile.faulttolerance;

import java.time.temporal.ChronoUnit;

import javax.enterprise.util.AnnotationLiteral;

/**
 * A {@link Retry} instance; the constructor takes the members in alphabetical order.
 */
public class Retry_Proxy_AnnotationLiteral extends AnnotationLiteral<Retry> implements Retry {

    private final Class<? extends Throwable>[] abortOn;
    private final long delay;
    private final ChronoUnit delayUnit;
    /**
     * Because the arguments follow alphabetical order, durationUnit comes before jitter. For the
     * findUser policy that ApplicationTest expects, the arguments are (new Class[0], 1000, MILLIS,
     * MILLIS, 200, MILLIS, 180000, 10, {Exception.class}).
     */
    private final ChronoUnit durationUnit;
    private final long jitter;
    private final ChronoUnit jitterDelayUnit;
    private final long maxDuration;
    private final int maxRetries;
    private final Class<? extends Throwable>[] retryOn;

    /**
     * The raw Class[] parameters are stored into Class<? extends Throwable>[] fields with no
     * check, so the caller must pass only Throwable subclasses.
     */
    public Retry_Proxy_AnnotationLiteral(Class[] abortOn, long delay, ChronoUnit delayUnit, ChronoUnit durationUnit,
            long jitter, ChronoUnit jitterDelayUnit, long maxDuration, int maxRetries, Class[] retryOn) {
        this.abortOn = abortOn;
        this.delay = delay;
        this.delayUnit = delayUnit;
        this.durationUnit = durationUnit;
        this.jitter = jitter;
        this.jitterDelayUnit = jitterDelayUnit;
        this.maxDuration = maxDuration;
        this.maxRetries = maxRetries;
        this.retryOn = retryOn;
    }

    public Class<? extends Throwable>[] abortOn() {
        return abortOn;
    }

    public long delay() {
        return delay;
    }

    public ChronoUnit delayUnit() {
        return delayUnit;
    }

    public ChronoUnit durationUnit() {
        return durationUnit;
    }

    public long jitter() {
        return jitter;
    }

    public ChronoUnit jitterDelayUnit() {
        return jitterDelayUnit;
    }

    public long maxDuration() {
        return maxDuration;
    }

    public int maxRetries() {
        return maxRetries;
    }

    public Class<? extends Throwable>[] retryOn() {
        return retryOn;
    }
}
