/*
 * Combo-box model that snapshots the items of a combo's existing model and exposes only those
 * whose text, produced by a StringConverter, matches a filter string. setFiltro and setTipoMatch
 * only record settings and fire property changes. doMatch must then be called to rebuild the
 * visible list and the filtered-to-original index map and to notify list listeners. The selection
 * is held separately and may be any object, including one not in the filtered list.
 */
package zentedor.editors;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;



public class FilterComboBoxModel implements javax.swing.ComboBoxModel{

    /**
     * Created on the first added listener and null until then.
     */
    private EventListenerList listenerList=null;

    /**
     * Matched literally, because doMatch quotes it, so regex characters have no special meaning;
     * the empty filter matches every item.
     */
    private String filtro="";

    /**
     * OVUNQUE modes accept the filter anywhere in the text and INIZIO modes only at the start;
     * INSENSITIVE modes upper-case both sides.
     */
    public static final int
            MATCH_OVUNQUE_CASE_SENSITIVE=0,
            MATCH_INIZIO_CASE_SENSITIVE=1,
            MATCH_OVUNQUE_CASE_INSENSITIVE=2,
            MATCH_INIZIO_CASE_INSENSITIVE=3
            ;

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private int tipoMatch=MATCH_OVUNQUE_CASE_INSENSITIVE;


    private javax.swing.JComboBox jcb;
    private javax.swing.ComboBoxEditor cbEditor;

    /**
     * Copy of the combo's items taken at construction; later changes to that model are not seen.
     */
    private Object[] items;
    /**
     * Result of the last doMatch; getSize and getElementAt read only this.
     */
    private Object[] itemsMatched= new Object[0];
    private Object selectedItem;
    
    private StringConverter convertitore;
    
    public FilterComboBoxModel(javax.swing.JComboBox combo,StringConverter convertitore){
        jcb=combo;
        this.convertitore=convertitore;
        ComboBoxModel model=combo.getModel();
        cbEditor=combo.getEditor();
        int elem=model.getSize();
        items=new Object[elem];
        for(int x=0;x<elem;x++)items[x]=model.getElementAt(x);
        // The first pass runs with the empty filter and keeps every item.
        doMatch();
    }
    

    public Object getElementAt(int index) {
        return itemsMatched[index];
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public int getSize() {
        return itemsMatched.length;
    }

    /**
     * Updates and notifies only when the item really changes (compared with equals, null-aware);
     * the -1,-1 range marks a selection change rather than edited rows.
     */
    public void setSelectedItem(Object anItem){
        if (selectedItem !=null&&!selectedItem.equals(anItem)||selectedItem==null&&anItem!=null){
            selectedItem=anItem;
            fireListDataListenerContentsChanged(new ListDataEvent(this,ListDataEvent.CONTENTS_CHANGED,-1,-1));
        }
    }


    public synchronized void addListDataListener(ListDataListener listener){
        if(listenerList==null)listenerList=new EventListenerList();
        listenerList.add(ListDataListener.class,listener);
    }

    public synchronized void removeListDataListener(ListDataListener listener){
        listenerList.remove(ListDataListener.class,listener);
    }

    private void fireListDataListenerIntervalAdded(ListDataEvent event){
        if(listenerList==null)return;
        Object[] listeners=listenerList.getListenerList();
        // The listener array holds class/listener pairs and is walked from the end, so the most
        // recently added listener hears first.
        for(int i= listeners.length-2;i>=0;i-=2){
            if(listeners[i]==ListDataListener.class)
                ((ListDataListener)listeners[i+1]).intervalAdded(event);
        }
    }

    private void fireListDataListenerIntervalRemoved(ListDataEvent event){
        if(listenerList==null)return;
        Object[] listeners=listenerList.getListenerList();
        for(int i= listeners.length-2;i>=0;i-=2){
            if(listeners[i]==ListDataListener.class)
                ((ListDataListener)listeners[i+1]).intervalRemoved(event);
        }
    }

    private void fireListDataListenerContentsChanged(ListDataEvent event){
        if(listenerList==null)return;
        Object[] listeners=listenerList.getListenerList();
        for(int i= listeners.length-2;i>=0;i-=2){
            if(listeners[i]==ListDataListener.class)
                ((ListDataListener)listeners[i+1]).contentsChanged(event);
        }
    }

    public void addPropertyChangeListener(final PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(final PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(
                l);
    }

    private class Confronto implements Comparator{

        public int compare(final Object o1,final Object o2) {
            return o1.toString().compareTo(o2.toString());
        }

    }


    public String getFiltro() {
        return filtro;
    }
    
    /**
     * Does not refilter; call doMatch afterwards.
     */
    public void setFiltro(final String filtro) {
        final String oldFiltro=this.filtro;
        this.filtro = filtro;
        propertyChangeSupport.firePropertyChange("filtro",oldFiltro,filtro);
    }

    public int getTipoMatch() {
        return tipoMatch;
    }

    public void setTipoMatch(final int tipoMatch) {
        final int oldTipoMatch=this.tipoMatch;
        this.tipoMatch = tipoMatch;
        propertyChangeSupport.firePropertyChange("tipoMatch",new Integer(oldTipoMatch),new Integer(tipoMatch));
    }

    /**
     * Maps each filtered position to that item's position in items, both as Integer; every doMatch
     * rebuilds it.
     */
    Hashtable mappaOggetti=new Hashtable();

    public synchronized void doMatch(){
        
        final ArrayList al=new ArrayList();
        mappaOggetti=new Hashtable();

        // Progress monitor over the item count; Swing pops it up only if the pass looks slow, and
        // it is closed once matching ends.
        javax.swing.ProgressMonitor pm=new javax.swing.ProgressMonitor(jcb,"Ricerca in corso","",0,items.length);

        for(int x=0;x<items.length;x++){
            pm.setProgress(x);
            // The converter's text, not toString, is what gets matched; a null item or a null
            // result fails here.
            final String stringa=convertitore.objectToString(items[x]);
            switch(tipoMatch){
                case MATCH_OVUNQUE_CASE_SENSITIVE:
                    if(stringa.matches(".*"+Pattern.quote(filtro)+".*")){
                        al.add(items[x]);
                        mappaOggetti.put(new Integer(al.size()-1),new Integer(x));
                    }
                    break;
                case MATCH_INIZIO_CASE_SENSITIVE:
                    if(stringa.matches(Pattern.quote(filtro)+".*")){
                        al.add(items[x]);
                        mappaOggetti.put(new Integer(al.size()-1),new Integer(x));
                    }
                    break;
                case MATCH_OVUNQUE_CASE_INSENSITIVE:
                    // Example: filter "ro" against "Roma" tests "ROMA" against the quoted "RO"
                    // between two .* patterns, so the item is kept. Because . excludes line
                    // terminators, multi-line text can fail to match.
                    if(stringa.toUpperCase().matches(".*"+Pattern.quote(filtro.toUpperCase())+".*")){
                        al.add(items[x]);
                        mappaOggetti.put(new Integer(al.size()-1),new Integer(x));
                    }
                    break;
                case MATCH_INIZIO_CASE_INSENSITIVE:
                    // In prefix mode the whole text must be the quoted filter followed by
                    // anything: "ro" keeps "Roma" but drops "Verona", which only the OVUNQUE modes
                    // keep.
                    if(stringa.toUpperCase().matches(Pattern.quote(filtro.toUpperCase())+".*")){
                        al.add(items[x]);
                        mappaOggetti.put(new Integer(al.size()-1),new Integer(x));
                    }
                    break;
            }
        }
        pm.close();
        // The visible list is swapped in one assignment before listeners are told the contents
        // changed.
        itemsMatched=al.toArray();
        
        fireListDataListenerContentsChanged(new ListDataEvent(this,ListDataEvent.CONTENTS_CHANGED,-1,-1));
        
    }

    private Confronto confronto=new Confronto();

    
    /**
     * Translates an index from the last doMatch back to its index in items; negative values such
     * as -1 for no selection pass through. Example: with items A, B, C where only B and C match,
     * index 1 maps to 2.
     */
    public int getIndiceOriginale(int indice){
        if(indice<0) return indice;
        return ((Integer)mappaOggetti.get(new Integer(indice))).intValue();
    }

}
