/*
 * Copies display settings from a source edge view onto a target: reset only disables the target,
 * while apply copies the enabled flag, primary and secondary style, line style and line color.
 */
package app.view.port;

final class ConfigSynchronizer implements StateAction
{

  private final EdgeView target;
  private final EdgeView source;

  public ConfigSynchronizer(EdgeView target, EdgeView source)
  {
    this.target = target;
    this.source = source;
  }

  public void reset() {
    this.target.setEnabled(false);
  }

  public void apply() {
    this.target.setEnabled(this.source.isEnabled());
    this.target.setStyle(this.source.getPrimaryStyle());
    this.target.setSecondaryStyle(this.source.getSecondaryStyle());
    this.target.setLineStyle(this.source.getLineStyle());
    this.target.setLineColor(this.source.getLineColor());
  }

}
