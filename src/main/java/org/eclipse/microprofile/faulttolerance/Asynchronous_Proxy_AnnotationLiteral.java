package org.eclipse.microprofile.faulttolerance;

import javax.enterprise.util.AnnotationLiteral;

/**
 * An {@link Asynchronous} instance, as the fault-tolerance startup step passes it.
 */
public class Asynchronous_Proxy_AnnotationLiteral extends AnnotationLiteral<Asynchronous> implements Asynchronous {
}
