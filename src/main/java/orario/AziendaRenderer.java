/*
 * Shows list entries of type Azienda as two-line HTML: fiscal code and company name in red, then
 * address and province in parentheses. Any other value keeps the default rendering.
 */
package orario;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class AziendaRenderer extends DefaultListCellRenderer {
  public AziendaRenderer() {
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // The superclass call sets colors, font and default text first, so only the text is replaced
    // afterwards. Returning this reuses one label for every cell.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    if (value instanceof Azienda) {
      Azienda azi = (Azienda) value;
      StringBuffer sb = new StringBuffer();
      sb.append("<html><font color=\"red\">");
      sb.append(azi.getCodiceFiscale());
      sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
      sb.append(azi.getRagioneSociale());
      sb.append("</font><BR>(");
      sb.append(azi.getIndirizzo_1());
      sb.append(" ");
      // StringBuffer appends a null field as the word "null", so missing address parts show up in
      // the cell.
      sb.append(azi.getIndirizzo_2());
      sb.append(" ");
      sb.append(azi.getProvincia());
      sb.append(")</html>");
      setText(sb.toString());
    }
    return this;
  }
}
