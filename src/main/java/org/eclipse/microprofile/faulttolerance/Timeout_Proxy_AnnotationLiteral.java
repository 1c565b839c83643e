/*
 * Builds a Timeout annotation value from a unit and an amount, with the unit first because of the
 * alphabetical order; a 10-minute timeout is (MINUTES, 10).
 */
package org.eclipse.microprofile.faulttolerance;

import java.time.temporal.ChronoUnit;

import javax.enterprise.util.AnnotationLiteral;

/**
 * A {@link Timeout} instance; the constructor takes the members in alphabetical order.
 */
public class Timeout_Proxy_AnnotationLiteral extends AnnotationLiteral<Timeout> implements Timeout {

    private final ChronoUnit unit;
    private final long value;

    public Timeout_Proxy_AnnotationLiteral(ChronoUnit unit, long value) {
        this.unit = unit;
        this.value = value;
    }

    public ChronoUnit unit() {
        return unit;
    }

    public long value() {
        return value;
    }
}
