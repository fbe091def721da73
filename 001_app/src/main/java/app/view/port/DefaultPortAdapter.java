/*
 * Inherits all behaviour from BasePortAdapter unchanged, as a non-abstract class.
 */
package app.view.port;

public class DefaultPortAdapter extends BasePortAdapter
{
}
