package graphs.base;

/**
 * The result of a layout phase that ran.
 */
public class Outcome {
}
