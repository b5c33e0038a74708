package tormeVo.UIThread;

import tormeVo.Asyncron.GenericAsync;

/**
 * What offUIImplementation leaves to its subclass: the task to run and what to do with it.
 */
public interface offUIInterface {

    /**
     * A new task for each attempt.
     */
    GenericAsync configTypeAsync();

    void sucess(GenericAsync async);

    void fail(GenericAsync async);
}
