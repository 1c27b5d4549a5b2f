/*
 * Builds a one-field editor for a field of a persistent class, read from the OJB repository in
 * Main.pb. The field's "tipo" attribute picks the widget: a check box for "boolean", a formatted
 * text field for "text", or a label when built from a reference descriptor. The tipo and
 * componente set in the constructor decide which branch getValue, setValue and setEditaChiave
 * take, so the two must stay in step. Edits in the widget are copied into value and re-fired from
 * the panel as a "value" property change. Primary-key fields stay read-only unless editaChiave is
 * set.
 */
package zentedor.editors;

import zentedor.Utili;
import zentedor.main.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.NumberFormatter;

import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;
import org.apache.ojb.broker.metadata.ObjectReferenceDescriptor;

public class EditorCampo2 extends EditorPanel {
    
    
    /**
     * Widget kind from the descriptor's "tipo" attribute ("text" by default), or "ref" for the
     * reference constructor; any other value leaves componente null.
     */
    private String tipo="";
    private JComponent componente;
    private FieldDescriptor fd;
    /**
     * Last value seen or set, kept in step by the widget listeners; it is the only source getValue
     * has for "ref".
     */
    private Object value;
    /**
     * When true, primary-key widgets are editable as well; see setEditaChiave.
     */
    private boolean editaChiave;
    
    public EditorCampo2(String classe,String campo) {
        initComponents();

        ClassDescriptor cldesc=Main.pb.getDescriptorRepository().getDescriptorFor(classe);
        FieldDescriptor fd=cldesc.getFieldDescriptorByName(campo);
        this.fd=fd;

        this.tipo=fd.getAttribute("tipo","text");

        if(tipo.equals("boolean")){
            // The check-box caption is the "nome" attribute, falling back to the persistent
            // field's name.
            String nome=fd.getAttribute("nome",fd.getPersistentField().getName());
            JCheckBox ckBox=new JCheckBox(nome);
            componente=ckBox;
            // Each click stores the new state as a Boolean and forwards it as a "value" change
            // from the panel.
            ckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    JCheckBox jcb=((JCheckBox)evt.getSource());
                    Object old=value;
                    value=new Boolean(jcb.isSelected());
                    firePropertyChange("value",old,value);
                }
            });

            add(ckBox);
            validate();
        }

        if(tipo.equals("text")){

            // The caption goes into EditorPanel's label, which is shown only at design time; it
            // falls back to Utili.convertiNome of the attribute name.
            String nomeCampo=fd.getAttribute("nome",Utili.convertiNome(fd.getAttributeName()));
            setText(nomeCampo);



            final int lunghezza=fd.getLength();
            final int precisione=fd.getPrecision();

            // JDBC types not listed below keep this plain DefaultFormatter with no value class;
            // dtf is used only for DATE.
            DefaultFormatter df=new DefaultFormatter();
            DateFormat dtf=new SimpleDateFormat("dd/MM/yyyy");
            switch(fd.getColumnJdbcType()){
                case Types.FLOAT:
                case Types.REAL:
                case Types.DOUBLE:
                    // Floating types use a default DecimalFormat and commit Double values.
                    DecimalFormat nf=new DecimalFormat();
                    df=new NumberFormatter(nf);
                    df.setValueClass(Double.class);
                    break;
                // Integer columns allow no fraction digits and at most lunghezza integer digits,
                // and commit Integer values.
                case Types.INTEGER:
                    nf=new DecimalFormat();
                    nf.setMaximumFractionDigits(0);
                    nf.setMaximumIntegerDigits(lunghezza);
                    df=new NumberFormatter(nf);
                    df.setValueClass(Integer.class);
                    break;
                // Exact numerics always show precisione fraction digits; with length 8 and
                // precision 2, at most 8 integer digits and exactly two decimals, committed as
                // BigDecimal.
                case Types.NUMERIC:
                case Types.DECIMAL:
                    nf=new DecimalFormat();
                    nf.setMaximumFractionDigits(precisione);
                    nf.setMinimumFractionDigits(precisione);
                    nf.setMaximumIntegerDigits(lunghezza);
                    df=new NumberFormatter(nf);
                    df.setValueClass(java.math.BigDecimal.class);
                    break;

                case Types.CHAR:
                case Types.VARCHAR:
                    df.setValueClass(String.class);
                    break;
                // Dates are typed and shown as day/month/four-digit year.
                case Types.DATE:
                    df=new DateFormatter(dtf);
                    break;

            }

            JFormattedTextField ftf=new JFormattedTextField(df);
            // The width covers length, precision and one extra column, e.g. 8 + 2 + 1 = 11 for
            // length 8 and precision 2.
            ftf.setColumns(lunghezza+precisione+1);
            // Fires only when the field commits a value, not on each keystroke; the value is
            // copied into value and re-fired from the panel under the same property name.
            ftf.addPropertyChangeListener("value",new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    value=evt.getNewValue();
                    firePropertyChange(evt.getPropertyName(),evt.getOldValue(),evt.getNewValue());
                }
            });

            // Required fields turn light cyan while the committed value is null or prints as
            // empty, and white otherwise; the colour changes only on a commit.
            if(fd.isRequired()){
                ftf.addPropertyChangeListener("value",new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        value=evt.getNewValue();
                        JFormattedTextField f=((JFormattedTextField)evt.getSource());
                        if(evt.getNewValue()==null || evt.getNewValue().toString().equals("")){
                            f.setBackground(Color.CYAN.brighter());
                        }else
                            f.setBackground(Color.WHITE);
                    }
                });
            }

            add(javax.swing.Box.createHorizontalGlue());
            add(ftf);
            componente=ftf;

            // The preferred size adds up every child's width and height, hidden label and glue
            // included, so the panel asks for their stacked height although they sit in a row.
            int h=0; int w=0;
            for (Component comp:getComponents()){
                Dimension d=comp.getPreferredSize();
                h=h+d.height;
                w=w+d.width;
            }
            setPreferredSize(new Dimension(w,h));
            setSize(new Dimension(w,h));
            // Starts disabled; setEnabled below passes this to every child.
            setEnabled(false);

            // Primary keys start read-only; setEditaChiave below applies the same rule again.
            ftf.setEditable(!fd.isPrimaryKey());
            validate();
        }


        // Runs for every tipo; for kinds other than text and boolean it only fires the property
        // change.
        setEditaChiave(false);




    }

    /**
     * Bare panel with no field descriptor; tipo stays empty, so getValue, setValue and
     * setEditaChiave touch no widget.
     */
    public EditorCampo2() {
        initComponents();
    }

    /**
     * Shows a reference as a label named after the referencing attribute; setValue only displays
     * the value, and the label offers no editing.
     */
    public EditorCampo2(ObjectReferenceDescriptor rd){
        this();
        tipo="ref";
        componente=new JLabel(rd.getAttributeName());
        componente.setBackground(Color.RED);
        add(componente);
        validate();
    }
    
    private void initComponents() {

    }
    
    /**
     * For text this returns the field's committed value, not unsaved typing; for boolean the
     * current check state; for ref the last value passed to setValue.
     */
    public Object getValue(){
        if(tipo.equals("text"))
            value=((JFormattedTextField)componente).getValue();

        if(tipo.equals("boolean"))
            value=new Boolean(((JCheckBox)componente).isSelected());

        if(tipo.equals("ref")){
        }
        return value;
    }
    
    /**
     * Pushes the value into the widget before firing. For boolean it must be a non-null Boolean,
     * and for ref non-null, or the cast or toString throws. A text field also forwards its own
     * "value" event when its value changes.
     */
    public void setValue(Object value){
        Object oldValue=this.value;
        this.value=value;

        if(tipo.equals("text"))
            ((JFormattedTextField)componente).setValue(value);
        
        if(tipo.equals("boolean"))
            ((JCheckBox)componente).setSelected(((Boolean)value).booleanValue());
        
        if(tipo.equals("ref")){
            
            ((JLabel)componente).setText (value.toString());

        }

        firePropertyChange("value",oldValue,value);
    }
    
    public boolean isEnabled() {
        return super.isEnabled();
    }    
    /**
     * JPanel does not pass its enabled state to its children, so each child is set explicitly.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Component[] comps=getComponents();
        for(int x=0;x<comps.length;x++) comps[x].setEnabled(enabled);
    }

    public boolean isEditaChiave() {
        return editaChiave;
    }

    /**
     * Primary-key widgets become editable only while editaChiave is true; non-key widgets stay
     * editable. For a ref or bare editor this only fires the event.
     */
    public void setEditaChiave(boolean editaChiave) {
        boolean oldEditaChiave=this.editaChiave;
        this.editaChiave = editaChiave;
        if(tipo.equals("text"))
            ((JFormattedTextField)componente).setEditable(
                    editaChiave||(!fd.isPrimaryKey()));

        if(tipo.equals("boolean"))
            ((JCheckBox)componente).setEnabled(
                    editaChiave||(!fd.isPrimaryKey()));

        firePropertyChange("editaChiave", oldEditaChiave, editaChiave);
    }

    /**
     * A fresh editor rebuilt from the descriptor's class and attribute names, carrying over
     * getValue; enabled state and editaChiave are not copied.
     */
    public Object clone(){

        // An editor of its own class, built for the same field of the same class.
        EditorCampo2 ec=new EditorCampo2(fd.getClassDescriptor().getClassNameOfObject(),fd.getAttributeName());

        ec.setValue(getValue());






        return ec;
    }
}
