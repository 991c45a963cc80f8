package stubserver;

/**
 * Answers one server method. Handlers run one at a time (the dispatcher holds the Store's lock),
 * so they may read and change the Store freely.
 */
public interface Handler {
    Reply handle(Call call) throws Exception;
}
