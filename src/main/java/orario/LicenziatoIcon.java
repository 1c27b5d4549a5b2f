package orario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class LicenziatoIcon implements Icon {
  public LicenziatoIcon() {
  }

  /**
   *
   * @param size
   *            lato dell'icona
   */
  public LicenziatoIcon(int size) {
    this.size = size;
  }

  private int size = 20;
  private int spess = 3;

  /**
   * @param c
   *            ignorato
   * @param g
   *            context grafico
   * @param x
   *            ascissa dell'icona
   * @param y
   *            ordinata dell'icona
   */
  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(Color.RED);
    // Costruisce una larga barra diagonale rossa
    int[] xPoint = { 0, 0, size - spess, size, size, spess };
    int[] yPoint = { size, size - spess, 0, 0, spess, size };
    g.translate(x, y);
    g.fillPolygon(xPoint, yPoint, 6);
    g.translate(-x, -y);
  }

  public int getIconWidth() {
    return size;
  }

  public int getIconHeight() {
    return size;
  }

}
