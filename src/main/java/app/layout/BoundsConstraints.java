package app.layout;

/**
 * The fixed bounds that ConstraintLayout gives a component. A width or height of -1 means the
 * component's preferred size.
 */
public final class BoundsConstraints
{
  public int x;
  public int y;
  public int width;
  public int height;

  public BoundsConstraints(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
