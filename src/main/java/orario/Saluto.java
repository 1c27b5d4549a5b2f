/*
 * Shows a dialog over the main frame with the current month and year.
 */
package orario;

import zentedor.main.Main;

import javax.swing.JOptionPane;

public class Saluto implements Runnable
  {

    @Override
    public void run()
      {
        JOptionPane.showMessageDialog(Main.getFrame(), "<HTML> <I>Mese:</I><B>" + Orario.getMeseCorrente() + " </B><I>Anno:</I><B>" + Orario.getAnnoCorrente() + "</B></HTML>");
      }
  }
