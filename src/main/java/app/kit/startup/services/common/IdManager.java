package app.kit.startup.services.common;

/**
 * Handed to every kit of one core, so that the kits share one source of identifiers.
 */
public class IdManager {
}
