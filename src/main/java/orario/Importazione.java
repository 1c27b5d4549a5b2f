/*
 * Wraps one ImportaDBD panel, added at the centre, inside a PannelloZentedor container.
 */
package orario;

import zentedor.comuni.PannelloZentedor;

import java.awt.BorderLayout;

public class Importazione extends PannelloZentedor
{

  public Importazione()
  {
    super();
    add(new ImportaDBD(), BorderLayout.CENTER);

  }
}
