// Stand-in for the talvalin framework's Genstamp.
package talvalin.framework.assist.codegen;

/**
 * Marks generated code with its generator.
 */
public @interface Genstamp {
    String generator();

    String timestamp();

    String hashId();

    String comments();
}
