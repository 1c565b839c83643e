// Stand-in: the bean class whose loadUsersData() the fault-tolerance startup step validates and
// registers. Its real work is the application's business logic, which these sources do not hold.
package org.kie.kogito.taskassigning.service;

import java.util.concurrent.CompletionStage;

public class UserServiceAdapter {

    public CompletionStage<Void> loadUsersData() {
        // Always throws, unlike the real adapter.
        throw new UnsupportedOperationException("stand-in");
    }
}
