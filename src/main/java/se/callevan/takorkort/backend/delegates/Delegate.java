/*
 * Contract for a request object that can run asynchronously or block for a result.
 */
package se.callevan.takorkort.backend.delegates;

import java.io.IOException;

public interface Delegate {
    void doDelegate();

    <T extends Object> T doSynchronous() throws IOException;
}
