package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Places each component at the fixed bounds stored with it when added; the container's own size
 * never affects placement.
 */
public final class ConstraintLayout
  implements LayoutManager2, Serializable
{
  private Hashtable constraints;

  public ConstraintLayout()
  {
    constraints = new Hashtable();
  }

  public final void addLayoutComponent(String name, Component c)
  {
    // Only constrained adds are accepted, so every tracked component always has a
    // BoundsConstraints entry.
    throw new IllegalArgumentException();
  }

  public final void removeLayoutComponent(Component c)
  {
    constraints.remove(c);
  }

  public final Dimension preferredLayoutSize(Container target)
  {
    // The size is the furthest right and bottom edge reached by any component;
    // a width or height of -1 means the component's own preferred size.
    int xmax = 0;
    int ymax = 0;

    for(Enumeration enumeration = constraints.keys(); enumeration.hasMoreElements();)
    {
      Component c = (Component)enumeration.nextElement();
      BoundsConstraints bc = (BoundsConstraints)constraints.get(c);
      Dimension compsize = c.getPreferredSize();
      int myw = (bc.width == -1)? compsize.width:bc.width;
      int myh = (bc.height == -1)? compsize.height:bc.height;
      // Example: x=10 with width -1 and a preferred width of 50 reaches 60.
      if ((bc.x + myw) > xmax)
      {
        xmax = bc.x + myw;
      }
      if ((bc.y + myh) > ymax)
      {
        ymax = bc.y + myh;
      }
    }
    return new Dimension(xmax, ymax);
  }

  public final Dimension minimumLayoutSize(Container target)
  {
    // Same as the preferred size, but based on each component's minimum size.
    int xmax = 0;
    int ymax = 0;

    for(Enumeration enumeration = constraints.keys(); enumeration.hasMoreElements();)
    {
      Component c = (Component)enumeration.nextElement();
      BoundsConstraints bc = (BoundsConstraints)constraints.get(c);
      Dimension compsize = c.getMinimumSize();
      int myw = (bc.width == -1)? compsize.width:bc.width;
      int myh = (bc.height == -1)? compsize.height:bc.height;
      if ((bc.x + myw) > xmax)
      {
        xmax = bc.x + myw;
      }
      if ((bc.y + myh) > ymax)
      {
        ymax = bc.y + myh;
      }
    }
    return new Dimension(xmax, ymax);
  }

  public final void layoutContainer(Container target)
  {
    for(Enumeration enumeration = constraints.keys(); enumeration.hasMoreElements();)
    {
      Component c = (Component)enumeration.nextElement();
      BoundsConstraints bc = (BoundsConstraints)constraints.get(c);
      Dimension compsize = c.getPreferredSize();
      int myw = (bc.width == -1)? compsize.width:bc.width;
      int myh = (bc.height == -1)? compsize.height:bc.height;
      // Components reaching past the target's current size are neither moved nor shrunk.
      c.setBounds(bc.x, bc.y, myw, myh);
    }
  }

  public final void addLayoutComponent(Component comp, Object constraints)
  {
    // A null or any other constraint type is rejected; adding the same component again replaces
    // its earlier bounds.
    if (!(constraints instanceof BoundsConstraints))
    {
      throw new IllegalArgumentException();
    }
    this.constraints.put(comp, constraints);
  }

  public final Dimension maximumLayoutSize(Container target)
  {
    // No upper bound is imposed on the container.
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public final float getLayoutAlignmentX(Container target)
  {
    return 0.0f;
  }

  public final float getLayoutAlignmentY(Container target)
  {
    return 0.0f;
  }

  /**
   * Sizes are recomputed on every call, so no cached state needs clearing.
   */
  public final void invalidateLayout(Container target)
  {
  }
}
