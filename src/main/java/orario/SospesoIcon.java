/*
 * Paints a blue diagonal band, spess pixels thick, from the bottom-left to the top-right corner of
 * a size-by-size square; size defaults to 20.
 */
package orario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SospesoIcon implements Icon
  {

    public SospesoIcon()
      {
      }

    public SospesoIcon(int size)
      {
        this.size = size;
      }
    private int size = 20;
    private int spess = 3;

    public void paintIcon(Component c, Graphics g, int x, int y)
      {
        g.setColor(Color.BLUE);
        g.translate(x, y);
        // For size 20 and spess 3 the corners are (0,20), (0,17), (17,0), (20,0), (20,3), (3,20):
        // two parallel edges joined by short caps.
        g.fillPolygon(new int[]
                  {
                    0, 0, size - spess, size, size, spess
                  }, new int[]
                  {
                    size, size - spess, 0, 0, spess, size
                  }, 6);
        g.translate(-x, -y);
      }

    public int getIconWidth()
      {
        return size;
      }

    public int getIconHeight()
      {
        return size;
      }
  }
