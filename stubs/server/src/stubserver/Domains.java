package stubserver;

import stubserver.methods.RemoteMethods;
import stubserver.methods.SystemMethods;
import stubserver.methods.UserMethods;

/**
 * Every domain of the server. A new domain file adds one line here.
 */
final class Domains {
    static final Domain[] ALL = {
            new UserMethods(),
            new SystemMethods(),
            new RemoteMethods(),
    };

    private Domains() {
    }
}
