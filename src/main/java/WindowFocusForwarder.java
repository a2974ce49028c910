/*
 * Sends each focus gain of the window to the builder's formWindowGainedFocus; losing focus does
 * nothing.
 */
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class WindowFocusForwarder implements WindowFocusListener
{
  private CaenEASYRackBuilder builder;

  WindowFocusForwarder(CaenEASYRackBuilder bld)
  {
    builder = bld;
  }

  public final void windowGainedFocus(WindowEvent e)
  {
    builder.formWindowGainedFocus(e);
  }

  /**
   * The interface requires this method; it is left empty.
   */
  public final void windowLostFocus(WindowEvent e)
  {
  }
}
