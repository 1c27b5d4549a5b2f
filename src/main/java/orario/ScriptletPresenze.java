package orario;

import dori.jasper.engine.JRDefaultScriptlet;
import dori.jasper.engine.JRGroup;
import dori.jasper.engine.JRScriptletException;
import dori.jasper.engine.base.JRBaseGroup;
import dori.jasper.engine.fill.JRFillVariable;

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
            while (x < groups.length && !groups[x].getName().equals("dip"))
              x++;
            if (x < groups.length)
              group = groups[x];
            else
              return;

            JRFillVariable countVariable = (JRFillVariable) (Object) group.getCountVariable();
            // walk the "parent" chain of the fill group up to the underlying base group
            while (!(group instanceof JRBaseGroup))
              {
                try
                  {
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
