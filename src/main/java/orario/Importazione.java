package orario;

import zentedor.comuni.PannelloZentedor;

import java.awt.BorderLayout;

/**
 * Hosts an Importa panel in the centre region of the layout.
 */
public class Importazione extends PannelloZentedor
{

  public Importazione()
  {
    super();
    add(new Importa(), BorderLayout.CENTER);

  }
}
