/*
 * Wraps one ImportaDBD panel, added at the centre, inside a PannelloZentedor container.
 */
package orario;

import zentedor.comuni.PannelloZentedor;

import java.awt.BorderLayout;

public class ImportazioneDBD extends PannelloZentedor
{

  public ImportazioneDBD()
  {
    super();
    add(new ImportaDBD(), BorderLayout.CENTER);
  }
}
