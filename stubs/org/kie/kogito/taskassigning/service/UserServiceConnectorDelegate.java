// Stand-in: the bean class whose findUser(String) the fault-tolerance startup step validates and
// registers. Its real work is the application's business logic, which these sources do not hold.
package org.kie.kogito.taskassigning.service;

import org.kie.kogito.taskassigning.user.service.User;

public class UserServiceConnectorDelegate {

    public User findUser(String id) {
        // Always throws, unlike the real delegate.
        throw new UnsupportedOperationException("stand-in");
    }
}
