package stubserver;

/**
 * A group of server methods (one file per domain under stubserver.methods), listed once in
 * Domains.ALL.
 */
public interface Domain {
    void register(Methods methods);
}
