/*
 * Jasper report scriptlet that acts only before the "dip" group initializes: it locates that
 * group, reads its count variable, climbs to the underlying JRBaseGroup by reflection and looks up
 * that group's minHeightToStartNewPage field.
 */
package orario;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRScriptletException;
import net.sf.jasperreports.engine.base.JRBaseGroup;
import net.sf.jasperreports.engine.fill.JRFillVariable;

import java.lang.reflect.Field;

public class ScriptletPresenze extends JRDefaultScriptlet
  {
    public void beforeGroupInit(String name) throws JRScriptletException
      {
        System.out.println("");
        if (name.equals("dip"))
          {
            JRGroup group = null;
            int x = 0;
            // groups is the fill-group array the scriptlet base class receives; with no group
            // named "dip" the method returns.
            while (x < groups.length && !groups[x].getName().equals("dip"))
              x++;
            if (x < groups.length)
              group = groups[x];
            else
              return;

            JRFillVariable countVariable = (JRFillVariable) group.getCountVariable();
            // walk the "parent" chain of the fill group up to the underlying base group
            while (!(group instanceof JRBaseGroup))
              {
                try
                  {
                    // getDeclaredField searches only the exact runtime class, not its
                    // superclasses, so a group whose class inherits parent instead of declaring it
                    // ends the climb through the return below.
                    Field f = group.getClass().getDeclaredField("parent");
                    f.setAccessible(true);
                    group = (JRGroup) f.get(group);
                  }
                catch (NoSuchFieldException ex)
                  {
                    return;
                  }
                catch (IllegalAccessException ex)
                  {
                    return;
                  }
              }
            // The current row's "anagrafica" field must hold an Anagrafica, or the cast throws
            // ClassCastException.
            Anagrafica anag = (Anagrafica) getFieldValue("anagrafica");
            try
              {
                Field f = group.getClass().getDeclaredField("minHeightToStartNewPage");
                f.setAccessible(true);
              }
            catch (NoSuchFieldException ex)
              {
                return;
              }
          }
      }
  }
