/*
 * Wraps one ImportaSolaris import panel, added at the centre, inside a PannelloZentedor container.
 */
package orario;

import zentedor.comuni.PannelloZentedor;

import java.awt.BorderLayout;

public class ImportazioneSolaris extends PannelloZentedor
{

  public ImportazioneSolaris()
  {
    super();
    add(new ImportaSolaris(), BorderLayout.CENTER);
  }
}
