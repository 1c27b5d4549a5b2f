package zentedor.editors;

import zentedor.eccezioni.ZentedorRuntimeException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public abstract class Accesso {
    /**
     * Returns the bean property of target whose name matches exactly, case included, or null when
     * none does. Introspection failures are rethrown unchecked as ZentedorRuntimeException.
     */
    public static PropertyDescriptor getProperty(String property,Class target){
        try {
            BeanInfo bi = Introspector.getBeanInfo(target);
            PropertyDescriptor [] pds = bi.getPropertyDescriptors();
            for (int x=0;x<pds.length;x++){
                if (pds[x].getName().equals(property))
                    return pds[x];
            }
        
            return null;
        } catch (IntrospectionException ex) {
            throw new ZentedorRuntimeException(ex);
        }
    }
}
