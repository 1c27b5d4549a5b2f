/*
 * Builds an editor for one persistent field from its OJB FieldDescriptor, choosing the widget from
 * the descriptor's "tipo" attribute: a check box for boolean, a single-choice list filled from the
 * comma-separated "valori" attribute for selezione, or a formatted text field whose formatter
 * follows the JDBC column type for text. A second constructor for an ObjectReferenceDescriptor
 * shows only a label. The tipo string then steers getValue, setValue and setEditaChiave, which
 * cast componente to the matching widget. User edits update the cached value and fire a bound
 * "value" change, and primary-key fields stay read-only unless editaChiave is set.
 */
package zentedor.editors;

import zentedor.Utili;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.NumberFormatter;

import org.apache.ojb.broker.metadata.FieldDescriptor;
import org.apache.ojb.broker.metadata.ObjectReferenceDescriptor;

public class EditorCampo extends EditorPanel {
    
    /** Crea un nuovo oggetto EditorCampo */
    public EditorCampo(FieldDescriptor fd) {
        initComponents();
        this.fd=fd;
        // Defaults to "text" when the descriptor has no tipo attribute; any other unrecognised
        // tipo builds no widget.
        this.tipo = fd.getAttribute("tipo","text");
        if(tipo.equals("boolean")) {
            String nome=fd.getAttribute("nome",fd.getPersistentField().getName());
            JCheckBox ckBox=new JCheckBox(nome);
            this.componente=ckBox;
            // Starts disabled; the setEditaChiave call at the end of the constructor enables it
            // again for non-key fields.
            ckBox.setEnabled(false);
            ckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    JCheckBox jcb=(JCheckBox)evt.getSource();
                    Object old=value;
                    // The cached value follows the click at once, so listeners receive both the
                    // old and the new state.
                    value = new Boolean(jcb.isSelected());
                    firePropertyChange("value",old,value);
                }
            });
            removeAll();
            add(ckBox);
            validate();
        }
        if(tipo.equals("selezione")) {
            String nomeCampo=fd.getAttribute("nome",Utili.convertiNome(fd.getAttributeName()));
            String valori=fd.getAttribute("valori","");
            DefaultListModel lm = new DefaultListModel();
            JList lista = new JList(lm);
            lista.setBorder(new TitledBorder(nomeCampo));
            this.setText(nomeCampo);
            // Each comma-separated token becomes one entry, so "A,B,C" gives three entries and
            // values 0, 1 or 2; StringTokenizer returns no empty tokens for adjacent commas.
            StringTokenizer st=new StringTokenizer(valori,",");
            while(st.hasMoreTokens())
            {
                lm.addElement(st.nextToken());
            }
            lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The first entry is preselected before any listener is attached, so this fires no
            // value change.
            if(lm.getSize()>0) lista.setSelectedIndex(0);
            
            final EditorCampo ec=this;
            lista.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    Object old=value;
                    // The value is the selected position as an Integer, or -1 once the selection
                    // is cleared.
                    ec.value=new Integer(((JList)e.getSource()).getSelectedIndex());
                    ec.firePropertyChange("value",old,ec.value);
                }
            });
            this.componente=lista;
            lista.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent evt)
                {
                    // A required list with nothing selected turns light cyan and otherwise white;
                    // lists that are not required keep their colour.
                    if(isRichiesto())
                    {
                        JList l=(JList)evt.getSource();
                        if(l.getSelectedIndex()<0)
                        {
                            l.setBackground(Color.CYAN.brighter());
                        }
                        else l.setBackground(Color.WHITE);
                    }
                }
            });
            // The list stays disabled until setEnabled(true) is called on this editor or
            // setEditaChiave(true) on a key field; setEditaChiave(false) disables it again.
            lista.setEnabled(false);
            this.setEnabled(false);
            this.removeAll();
            this.add(lista);
            this.invalidate();
        }
        if(tipo.equals("text")) {
            String nomeCampo=fd.getAttribute("nome",Utili.convertiNome(fd.getAttributeName()));
            this.setText(nomeCampo);
            int lunghezza=fd.getLength();
            int precisione=fd.getPrecision();
            DefaultFormatter df= new javax.swing.text.DefaultFormatter();
            DateFormat dtf=new SimpleDateFormat("dd/MM/yyyy");
            // Column types not listed keep the plain DefaultFormatter; DATE columns are parsed and
            // shown as day/month/year.
            switch(fd.getColumnJdbcType())
            {
                case Types.NUMERIC:
                case Types.DECIMAL:
                    DecimalFormat nf2=new DecimalFormat();
                    // Precision fixes both the minimum and maximum fraction digits, so precision 2
                    // shows 5 as 5.00 with the locale's separator, while the column length caps
                    // the integer digits.
                    nf2.setMaximumFractionDigits(precisione);
                    nf2.setMinimumFractionDigits(precisione);
                    nf2.setMaximumIntegerDigits(lunghezza);
                    df=new NumberFormatter(nf2);
                    df.setValueClass(BigDecimal.class);
                    break;
                case Types.INTEGER:
                    DecimalFormat nf2b=new DecimalFormat();
                    nf2b.setMaximumFractionDigits(0);
                    nf2b.setMaximumIntegerDigits(lunghezza);
                    df=new NumberFormatter(nf2b);
                    df.setValueClass(Integer.class);
                    break;
                case Types.CHAR:
                    df=new MaxLengthFormatter(lunghezza);
                    df.setValueClass(String.class);
                    break;
                case Types.VARCHAR:
                    df=new MaxLengthFormatter(lunghezza);
                    df.setValueClass(String.class);
                    break;
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.REAL:
                    DecimalFormat dnf2=new DecimalFormat();
                    df=new NumberFormatter(dnf2);
                    df.setValueClass(Double.class);
                    break;
                case Types.DATE:
                    df=new DateFormatter(dtf);
                    break;
            }
            JFormattedTextField ftf=new JFormattedTextField(df);
            // Width in columns is length plus precision plus one, so length 7 and precision 2 give
            // 10 columns.
            ftf.setColumns(lunghezza+precisione+1);
            
            ftf.addPropertyChangeListener("value",new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Forwards a committed value only when it differs from the cached one; because
                    // setValue stores its value before updating the field, it gets no duplicate
                    // event here.
                    if(value==null||(!value.equals(evt.getNewValue())))
                    {
                        value=evt.getNewValue();
                        firePropertyChange(evt.getPropertyName(),evt.getOldValue(),evt.getNewValue());
                    }
                }
            });
            
            ftf.addPropertyChangeListener("value",new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if(isRichiesto())
                    {
                        value=evt.getNewValue();
                        JFormattedTextField f=(JFormattedTextField)evt.getSource();
                        // A required field whose value is null or prints as empty turns light
                        // cyan, otherwise white.
                        if(evt.getNewValue()==null||evt.getNewValue().toString().equals(""))
                        {
                            f.setBackground(Color.CYAN.brighter());
                        }
                        else f.setBackground(Color.WHITE);
                    }
                }
            });
            
            this.removeAll();
            this.add(ftf);
            this.componente=ftf;
            this.setEnabled(false);
            // Key columns start read-only; setEditaChiave below works this out again by the same
            // rule.
            ftf.setEditable(!fd.isPrimaryKey());
        }
        // Since editaChiave is already false, this fires no property change, but it sets each
        // widget's editability from the primary-key flag.
        this.setEditaChiave(false);
    }

    public EditorCampo() {
        initComponents();
    }

    /**
     * The label first shows the attribute name; setValue replaces it with the value's toString,
     * and getValue returns the value last set.
     */
    public EditorCampo(ObjectReferenceDescriptor rd) {
        this();
        tipo="ref";
        this.componente=new JLabel(rd.getAttributeName());
        componente.setBackground(Color.RED);
        this.add(componente);
        this.validate();
    }

    private void initComponents() {
        this.setLayout(new BorderLayout());
    }


    public Object getValue() {
    
        // Each read copies the widget's current state into the cache; for ref the cached value is
        // returned as it is.
        if(tipo.equals("text")) value = ((JFormattedTextField)componente).getValue();
        if(tipo.equals("boolean")) value = new Boolean(((JCheckBox)componente).isSelected());
        if(tipo.equals("selezione")) value = new Integer(((JList)componente).getSelectedIndex());
        if(tipo.equals("ref")) {
        }
        return value;
    }
    
    /**
     * The cache is updated before the widget, so widget listeners already see the new value; null
     * unchecks the box or clears the list selection.
     */
    public void setValue(Object value) {
        Object oldValue=this.value;
        this.value=value;

        if(tipo.equals("text")) ((JFormattedTextField)componente).setValue(value);
        if(tipo.equals("boolean")) {
            if(value!=null)
            ((JCheckBox)componente).setSelected(((Boolean)value).booleanValue());
            else ((JCheckBox)componente).setSelected(false);
        }
        if(tipo.equals("selezione")) {
            if(value!=null)
            ((JList)componente).setSelectedIndex(((Integer)value).intValue());
            else ((JList)componente).clearSelection();
        }
        if(tipo.equals("ref")) {
            if(value!=null)
            ((JLabel)componente).setText(value.toString());
        }
        firePropertyChange("value",oldValue,value);
    }
    
    private String tipo = "";
    
    private javax.swing.JComponent componente;
    
    public boolean isEnabled() {
        return super.isEnabled();
    }

    /**
     * Applies the state to every child component, which includes the single widget the
     * constructors add.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        Component comps[]=this.getComponents();
        for(int x=0; x<comps.length; x++) {
            comps[x].setEnabled(enabled);
        }
    }
    
    private FieldDescriptor fd;
 
    private boolean editaChiave;

    /** Getter for property editaChiave.
     * @return Value of property editaChiave.
     *
     */
    public boolean isEditaChiave() {
        return this.editaChiave;
    }

    /** Setter for property editaChiave.
     * @param editaChiave New value of property editaChiave.
     *
     */
    public void setEditaChiave(boolean editaChiave) {
        boolean oldEditaChiave = this.editaChiave;
        this.editaChiave = editaChiave;
        // Text and boolean widgets are editable for any non-key field and for key fields only when
        // editaChiave is true, while a selection list is enabled only for a key field with
        // editaChiave true.
        if(tipo.equals("text")) ((JFormattedTextField)componente).setEditable(editaChiave||(!fd.isPrimaryKey()));
        if(tipo.equals("boolean")) ((JCheckBox)componente).setEnabled(editaChiave||(!fd.isPrimaryKey()));
        if(tipo.equals("selezione")) {
            JList l=(JList)componente;
            if(editaChiave &&(fd.isPrimaryKey()))
            l.setEnabled(true);
            else
            l.setEnabled(false);
            
        }
        firePropertyChange("editaChiave",oldEditaChiave, editaChiave);
    }

    private Object value;

    /**
     * The copy is rebuilt from the same descriptor, so it gets a fresh widget and listeners before
     * taking the current value; listeners registered on this editor are not carried over.
     */
    public Object  clone() {
        EditorCampo ec=new EditorCampo(fd);
        ec.setValue(getValue());
        return ec;
    }

}
