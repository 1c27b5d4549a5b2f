/*
 * Binds one OJB-mapped persistent class to a Swing form: six actions (new, edit, delete, confirm,
 * cancel, find) are kept in this ActionMap, and getEditor builds and caches one editor per
 * attribute path. The current record flows out to the editors in setOggetto through the
 * attributes' read methods, and each editor value change flows back through the write methods in
 * CambioProprietaEditor. The actions share the one ODMG transaction in tx: nuovo and modifica
 * begin or join it, conferma and cancella commit it, and annulla and setOggetto abort it. After
 * each step, statoModifica switches actions and editors between browse mode and edit mode.
 */
package zentedor.comuni;

import zentedor.editors.Accesso;
import zentedor.editors.EditorCampo;
import zentedor.editors.EditorPanel;
import zentedor.main.Main;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import org.apache.ojb.broker.Identity;
import org.apache.ojb.broker.metadata.AttributeDescriptorBase;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.CollectionDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;
import org.apache.ojb.broker.metadata.MetadataManager;
import org.apache.ojb.broker.metadata.ObjectReferenceDescriptor;
import org.odmg.DList;
import org.odmg.LockNotGrantedException;
import org.odmg.OQLQuery;
import org.odmg.QueryException;
import org.odmg.QueryInvalidException;
import org.odmg.Transaction;

public class GestioneArchivi extends ActionMap{
    /**
     * The one ODMG transaction for this form. It is created in the constructor, or in nuovo or
     * modifica if null, and is then begun, committed and aborted again and again as the same
     * object.
     */
    public Transaction tx = null;
    /**
     * OJB metadata of classe, set in setClasse; it is the source of the key fields for nuovo, the
     * field list for cerca and the attribute paths for getEditor.
     */
    protected ClassDescriptor  classDesc;
    protected DList elementi;
    protected int index;
    /**
     * Maps an attribute path, as passed to getEditor, to its cached editor; statoModifica enables
     * or disables every editor in it.
     */
    protected Hashtable editors = new Hashtable();
    /**
     * Reverse map from each editor to the attribute descriptor it edits. Its keys decide which
     * editors setOggetto fills and which value events CambioProprietaEditor writes back.
     */
    protected Hashtable campi = new Hashtable();
    protected Class classe;
    /**
     * Record currently shown. While it is null, statoModifica keeps modifica, cancella and the
     * editors disabled.
     */
    protected Object oggetto;
    protected Action nuovo;
    protected Action modifica;
    protected Action cancella;
    protected Action conferma;
    protected Action annulla;
    protected Action cerca;
    /**
     * A class chosen by getInstance must offer a public constructor taking a Class that calls this
     * one. It starts in browse mode with no record, so only nuovo and cerca are enabled.
     */
    protected GestioneArchivi(Class classe){
        this();
        setClasse(classe);
        statoModifica(false);
    }
    /**
     * Creates the transaction and the six actions. Each action forwards actionPerformed to the
     * method of the same name and is stored in this map under the key given in its put call.
     */
    private GestioneArchivi(){
        tx = Main.odmg.newTransaction();
        nuovo=new AbstractAction(){ public void actionPerformed(ActionEvent evt){nuovo();}};
        modifica=new AbstractAction(){ public void actionPerformed(ActionEvent evt){modifica();}};
        cancella=new AbstractAction(){ public void actionPerformed(ActionEvent evt){cancella();}};
        conferma=new AbstractAction(){ public void actionPerformed(ActionEvent evt){conferma();}};
        annulla=new AbstractAction(){ public void actionPerformed(ActionEvent evt){annulla();}};
        cerca=new AbstractAction(){ public void actionPerformed(ActionEvent evt){cerca();}};
        
        nuovo.putValue(Action.NAME, "Nuovo");
        // Icons are resolved as classpath resources through the class loader of the runtime class.
        nuovo.putValue(
            Action.SMALL_ICON,
            new javax.swing.ImageIcon(
                getClass().getClassLoader().getResource(
                    "zentedor/images/NEWTABLE.png"
                )
            )
        );
        nuovo.putValue(
            Action.SHORT_DESCRIPTION,"Nuovo"
        );
        nuovo.putValue(
            Action.LONG_DESCRIPTION,"Crea un nuovo record"
        );
        nuovo.putValue(
            AbstractAction.MNEMONIC_KEY,new Integer('N')
        );
        
        put("Nuovo",nuovo);
        
        modifica.putValue(Action.NAME, "Modifica");
        modifica.putValue(
            Action.SMALL_ICON,
            new javax.swing.ImageIcon(
                getClass().getClassLoader().getResource(
                    "zentedor/images/DATA.png"
                )
            )
        );
        modifica.putValue(
            Action.SHORT_DESCRIPTION,"Modifica"
        );
        modifica.putValue(
            Action.LONG_DESCRIPTION,"Modifica il record"
        );
        modifica.putValue(
            AbstractAction.MNEMONIC_KEY,new Integer('M')
        );
        
        put("modifica",modifica);
        
        cancella.putValue(Action.NAME, "Cancella");
        cancella.putValue(
            Action.SMALL_ICON,
            new javax.swing.ImageIcon(
                getClass().getClassLoader().getResource(
                    "zentedor/images/WZDELETE.png"
                )
            )
        );
        cancella.putValue(
            Action.SHORT_DESCRIPTION,"Cancella"
        );
        cancella.putValue(
            Action.LONG_DESCRIPTION,"Cancella il record"
        );
        cancella.putValue(
            AbstractAction.MNEMONIC_KEY,new Integer('C')
        );
        
        put("cancella",cancella);
        
        conferma.putValue(Action.NAME, "Conferma");
        conferma.putValue(
            Action.SMALL_ICON,
            new javax.swing.ImageIcon(
                getClass().getClassLoader().getResource(
                    "zentedor/images/check.png"
                )
            )
        );
        conferma.putValue(
            Action.SHORT_DESCRIPTION,"Conferma"
        );
        conferma.putValue(
            Action.LONG_DESCRIPTION,"Conferma le modifiche"
        );
        conferma.putValue(
            AbstractAction.MNEMONIC_KEY,new Integer('C')
        );
        
        put("conferma",conferma);
        
        annulla.putValue(Action.NAME, "Annulla");
        annulla.putValue(
            Action.SMALL_ICON,
            new javax.swing.ImageIcon(
                getClass().getClassLoader().getResource(
                    "zentedor/images/DELETE.png"
                )
            )
        );
        
        annulla.putValue(Action.SHORT_DESCRIPTION,"Annulla");
        annulla.putValue(Action.LONG_DESCRIPTION,"Annulla le modifiche");
        annulla.putValue(AbstractAction.MNEMONIC_KEY,new Integer('A'));
        
        put("annulla",annulla);
        
        cerca.putValue(Action.NAME, "Trova");
        cerca.putValue(Action.SMALL_ICON,
            new javax.swing.ImageIcon(
                getClass().getClassLoader().getResource(
                    "zentedor/images/CURSOR.png"
                )
            )
        );
        cerca.putValue(Action.SHORT_DESCRIPTION,"Trova");
        cerca.putValue(Action.LONG_DESCRIPTION,"Trova");
        cerca.putValue(
            AbstractAction.MNEMONIC_KEY,new Integer('T')
        );
        
        put("cerca",cerca);
        // Confirm and cancel start disabled, so nothing can be committed or aborted before a
        // record is in edit mode.
        conferma.setEnabled(false);
        annulla.setEnabled(false);
    }
    public Class getClasse(){
        return classe;
    }
    /**
     * Switching class disables the editors built for the previous class and replaces both maps, so
     * getEditor must be called again for the new class.
     */
    protected void setClasse(Class classe){
        this.classe=classe;
        classDesc = Main.pb.getClassDescriptor(classe);
        classDesc.getAttribute("gestionearchivi");
        for (Enumeration e = editors.elements(); e.hasMoreElements() ;) {
            EditorCampo ftf= ((EditorCampo)e.nextElement());
            ftf.setEnabled(false);
        }
        editors = new Hashtable();
        campi = new Hashtable();
    }
    /**
     * Returns the cached editor for a path, or builds one from the last descriptor in the list the
     * path resolves to. A collection attribute gets a plain EditorPanel, which setOggetto never
     * fills. Each new editor gets its own CambioProprietaEditor listener so that its edits reach
     * oggetto.
     */
    public EditorPanel getEditor(String campo){
        if(editors.containsKey(campo)){
            return (EditorPanel)editors.get(campo);
        }
        
        ArrayList listaAttributi = classDesc.getAttributeDescriptorsForPath(campo);
        // An unknown path yields an empty list and fails here, before anything is cached.
        if(listaAttributi.size()<=0) throw new zentedor.eccezioni.ZentedorRuntimeException("Campo non trovato:"+campo);
        AttributeDescriptorBase attributo=(AttributeDescriptorBase)listaAttributi.get(listaAttributi.size()-1);
        EditorPanel editor=new EditorPanel();
        if(attributo instanceof FieldDescriptor){
                editor=new EditorCampo((FieldDescriptor)attributo);
        }
        if(attributo instanceof ObjectReferenceDescriptor &&
            !( attributo instanceof CollectionDescriptor ) ){
                editor=new EditorCampo((ObjectReferenceDescriptor)attributo);
        }
        if(attributo instanceof ObjectReferenceDescriptor &&
            !( attributo instanceof CollectionDescriptor ) ){
                editor=new EditorCampo((ObjectReferenceDescriptor)attributo);
        }
        
        editor.addPropertyChangeListener(new CambioProprietaEditor());
        editors.put(campo,editor);
        campi.put(editor,attributo);
        return editor;
    }
    public Object getOggetto(){
        return oggetto;
    }
    /**
     * Any open transaction is aborted first, discarding pending edits on the old record. The new
     * record's values are then read through the getter of each EditorCampo, the form returns to
     * browse mode and listeners get an "oggetto" event with the old and new values. With null, the
     * editors keep their old contents but are disabled.
     */
    protected void setOggetto(Object oggetto){
        if(tx!=null &&  tx.isOpen()){
            // join attaches the transaction to the current thread before it is aborted, since the
            // actions may run on a different thread from the one that began it.
            tx.join();
            tx.abort();
        }
        Object oldValue=this.oggetto;
        this.oggetto=oggetto;
        if(oggetto!=null){
            for (Enumeration chiavi=campi.keys(); chiavi.hasMoreElements() ;) {
                EditorPanel ftf=(EditorPanel)chiavi.nextElement();
                if(ftf instanceof EditorCampo){
                    AttributeDescriptorBase fd=(AttributeDescriptorBase)campi.get(ftf);
                    // Reflection failures are wrapped in the project's unchecked exception, so one
                    // bad getter stops the whole load.
                    try {
                       Object valore=Accesso.getProperty(fd.getAttributeName(),fd.getClassDescriptor().getClassOfObject() ).getReadMethod().invoke(oggetto);
                       ((EditorCampo)ftf).setValue(valore);
                    } catch (IllegalAccessException ex) {
                        throw new zentedor.eccezioni.ZentedorRuntimeException(ex);
                    }
                    catch (InvocationTargetException ex) {
                        throw new zentedor.eccezioni.ZentedorRuntimeException(ex);
                    }
                }
            }
        }
        
        statoModifica(false);
        firePropertyChangeListenerPropertyChange(new PropertyChangeEvent(this,"oggetto",oldValue,this.oggetto));
    }
    /**
     * Writes each editor "value" change into oggetto through the attribute's setter. An event is
     * ignored unless the value object changed by identity, a record is loaded and the source
     * editor is registered in campi.
     */
    class CambioProprietaEditor implements PropertyChangeListener{
        public void propertyChange(PropertyChangeEvent evt) {
            if(tx!=null &&  tx.isOpen()){
                tx.join();
            }
            
            if(evt.getPropertyName().equals("value") && evt.getNewValue()!=evt.getOldValue() && oggetto != null && campi.containsKey(evt.getSource())){
                try{
                    AttributeDescriptorBase fd=(AttributeDescriptorBase)campi.get(evt.getSource());
                    System.out.println("Aggiorno"+ fd.getAttributeName() + " col valore " + evt.getNewValue());
                    
                    Method m=Accesso.getProperty(fd.getAttributeName(),fd.getClassDescriptor().getClassOfObject() ).getWriteMethod();
                    Object arg=evt.getNewValue();
                    if(arg instanceof Date){ //bisogna trasformare i Date normali in java.sql.date
                        arg=new java.sql.Date(((Date)arg).getTime());
                    }
                    
                    // An attribute without a setter is skipped without any message.
                    if(m!=null) m.invoke(oggetto,new Object[] {arg});
                    
                }
                catch (InvocationTargetException ex) {
                    // An exception thrown inside the setter is shown to the user by its cause's
                    // message instead of propagating out of the editor.
                    javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),ex.getCause().getMessage(),"ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
                }
                catch (IllegalAccessException ex) {
                    throw new zentedor.eccezioni.ZentedorRuntimeException(ex);
                }
            }
        }
        
    }
    CambioProprietaEditor cambioProp=new CambioProprietaEditor();
    
    /**
     * Turns a camel-case name into an upper-case label by putting a space before each upper-case
     * letter, so "codiceCliente" gives "CODICE CLIENTE". A leading capital also gets a space, so
     * "Nome" gives " NOME", and an empty name gives an empty string.
     */
    public static String propertyNameToString(String prop){
        int lung=prop.length();
        StringBuffer result=new StringBuffer();
        for(int x=0;x<lung;x++){
            String str=prop.substring(x,x+1);
            if(str.matches("\\p{Upper}")) result.append(" ");
            result.append(str);
        }
        return result.toString().toUpperCase();
    }
    
    /**
     * Asks for the primary key values, then either builds a new instance with those keys or, if a
     * stored record has the same keys, takes that one. Either way the record is made persistent,
     * committed and then opened for editing through modifica. The key editors are cloned from the
     * editors map, so getEditor must already have been called for every key attribute. Cancelling
     * the dialog leaves the transaction open.
     */
    public void nuovo() {
        if(tx==null) tx = Main.odmg.newTransaction();
        if(tx.isOpen()){
            tx.join();
        }
        else {
            tx.begin();
        }
        Object ogg;
        JPanel pannelloChiavi=new JPanel(new java.awt.GridLayout(0,2),true);
        org.apache.ojb.broker.metadata.FieldDescriptor[] chiavi=classDesc.getPkFields();
        EditorCampo[] campiChiave=new EditorCampo[chiavi.length];
        for(int x=0;x < chiavi.length;x++){
            String nome=chiavi[x].getAttributeName();
            pannelloChiavi.add(new JLabel(propertyNameToString(nome)));
            campiChiave[x]=(EditorCampo)editors.get(nome);
            // The dialog works on a clone with key editing switched on, so the form's own editor
            // for the key is left as it was.
            campiChiave[x]=(EditorCampo)campiChiave[x].clone();
            campiChiave[x].setEditaChiave(true);
            campiChiave[x].setEnabled(true);
            pannelloChiavi.add(campiChiave[x]);
        }
        int result=javax.swing.JOptionPane.showConfirmDialog(Main.getFrame(),pannelloChiavi,"Inserire l'identificativo del record",javax.swing.JOptionPane.OK_CANCEL_OPTION);
        if(result==javax.swing.JOptionPane.OK_OPTION){
            try{
                ogg = getClasse().newInstance();
                
                StringBuffer condizione=new StringBuffer();
                // The constant clause lets every key clause start with " and ". With keys a and b
                // on class C the query reads "select all from C where 1=1  and a=$1 and b=$2",
                // with the values bound in the same order.
                condizione.append("1=1 ");
                for(int x=0;x<chiavi.length;x++){
                    chiavi[x].getPersistentField().set(ogg,campiChiave[x].getValue());
                    condizione.append(" and ");
                    condizione.append(chiavi[x].getAttributeName());
                    condizione.append("=");
                    condizione.append("$" + (x + 1));
                }
                OQLQuery q = Main.odmg.newOQLQuery();
                q.create("select all from " +getClasse().getName() + " where " +condizione.toString());
                // i valori delle chiavi sono passati come parametri della query
                for(int x=0;x<chiavi.length;x++){
                    q.bind(campiChiave[x].getValue());
                }
                DList res = (DList) q.execute();
                // Only the first match is used, and it replaces the freshly built instance.
                if(res.size()>0){
                    ogg = res.get(0);
                    javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Esiste già un record con lo stesso codice. Verrà modificato il record esistente","ATTENZIONE",javax.swing.JOptionPane.WARNING_MESSAGE);
                }
                
                // The record is stored and committed before edit mode; since the transaction is
                // then closed, modifica begins a new one on it.
                Main.db.makePersistent(ogg);
                 tx.lock(ogg, Transaction.WRITE);
                tx.commit();
                setOggetto(ogg);
                
                
                modifica();
                
            }catch(LockNotGrantedException le){
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Il record è già in modifica.","ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            catch (InstantiationException iex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Impossibile creare oggetti di tipo "+getClasse().getName()+".","ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            catch (QueryInvalidException qex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Errore nella ricerca:\n"+qex.getMessage(),"ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            catch (IllegalAccessException iex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Impossibile creare oggetti di tipo "+getClasse().getName()+".\n"+iex.getMessage(),"ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            catch (QueryException qex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Errore nella ricerca:\n"+qex.getMessage(),"ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
            }
            
        }
    }
    /**
     * Runs from the Modifica action and at the end of nuovo; the action is only enabled while a
     * record is loaded.
     */
    public void modifica(){
        if(tx==null) tx = Main.odmg.newTransaction();
        // Edit mode starts only after the lock is granted. On refusal the transaction is aborted
        // and the buttons stay as they were. One left open, as by a cancelled nuovo, is joined.
        if(!tx.isOpen()) tx.begin();
        tx.join();
        try{
             tx.lock(getOggetto(),Transaction.UPGRADE);
            statoModifica(true);
        }catch(LockNotGrantedException le){
            javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Il record è già in modifica.","ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
            tx.abort();
        }
    }
    /**
     * After a yes, locks and deletes the current record, commits at once and then clears the form.
     * Answering no, or having no transaction, does nothing.
     */
    public void cancella(){
        int resp=javax.swing.JOptionPane.showConfirmDialog(Main.getFrame(),"Cancellare il record? L'operazione non potrà essere annullata","ATTENZIONE",javax.swing.JOptionPane.YES_NO_OPTION,javax.swing.JOptionPane.WARNING_MESSAGE);
        if(resp==javax.swing.JOptionPane.YES_OPTION && tx!=null){
            if(!tx.isOpen()) tx.begin();
            tx.join();
            try{

                 tx.lock(getOggetto(),Transaction.UPGRADE);
                Main.db.deletePersistent(getOggetto());
                
                // The commit must come before setOggetto, whose abort of an open transaction would
                // otherwise discard the deletion.
                tx.commit();
                setOggetto(null);
            }catch(LockNotGrantedException le){
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Il record è già in modifica.","ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
                tx.abort();
            }
        }
    }
    /**
     * Re-locks the record and commits the pending edits held by the open transaction; any failure
     * aborts them and shows a dialog. Edit mode ends in every case, even when no transaction was
     * open.
     */
    public void conferma(){
        if(tx!=null && tx.isOpen()  ){
            tx.join();
            try{

                 tx.lock(getOggetto(),Transaction.UPGRADE);
                tx.commit();

            }catch(LockNotGrantedException le){
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Il record è già in modifica.","ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
                tx.abort();
            }
            catch(Exception ex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),ex,"ATTENZIONE",javax.swing.JOptionPane.ERROR_MESSAGE);
                tx.abort();
            }
            finally{
                statoModifica(false);
            }
        }
        statoModifica(false);
    }
    /**
     * Aborts the open transaction and reloads the record from the broker by its identity, with all
     * references, so the editors show the stored values again instead of the in-memory edits.
     * setOggetto then finds the transaction closed, so it aborts nothing more.
     */
    public void annulla(){
        if(tx!=null && tx.isOpen() ){
            try{
                tx.join();
                tx.abort();
                
                // The identity comes from the primary key values of the edited object, which edit
                // mode cannot change.
                Identity id= new Identity(getOggetto(),Main.pb);
                Object obj = Main.pb.getObjectByIdentity(id);
                
                Main.pb.retrieveAllReferences(obj);
                setOggetto(obj);
            }
            finally{
                statoModifica(false);
            }
        }
        
        statoModifica(false);
    }
    
    // ricerca
    
    
    public void cerca(){
        
        // Passes the attribute names of all mapped fields to Ricerca and loads whatever its cerca
        // returns as the current record, which also aborts any open transaction.
        org.apache.ojb.broker.metadata.FieldDescriptor[] fd = classDesc.getFieldDescriptions();
        String campi[] = new String[fd.length];
        for (int x=0; x <fd.length;x++)
        {
            campi[x]=fd[x].getAttributeName();
            
        }
        
        setOggetto(new Ricerca(Main.frame,getClasse(),campi).cerca());
    }
    
    /**
     * In edit mode only conferma and annulla are enabled, plus the editors if a record is loaded.
     * In browse mode nuovo and cerca are enabled, modifica and cancella only with a record, and
     * every editor is disabled.
     */
    protected void statoModifica(boolean modif){
        
        // setta disabilitato *solamente* i componenti visuali connessi con l'operazione.
        
        nuovo.setEnabled(!modif);
        modifica.setEnabled(!modif && getOggetto()!=null);
        cancella.setEnabled(!modif && getOggetto()!=null);
        cerca.setEnabled(!modif);
        conferma.setEnabled(modif);
        annulla.setEnabled(modif);
        for(Enumeration enumera=editors.elements();enumera.hasMoreElements();   ){
            ((JComponent)enumera.nextElement()).setEnabled(modif && getOggetto()!=null);
        }
    }
    /**
     * Reads the "gestione-archivi" attribute of the class's descriptor in a copy of the global
     * repository. When it is set, the named class is loaded and built through its public
     * constructor taking a Class, and it must extend GestioneArchivi. On a listed failure a
     * warning is shown; any other throwable is swallowed, and in both cases the default instance
     * is returned.
     */
    public static GestioneArchivi getInstance(Class classe){
        GestioneArchivi ga;
        ClassDescriptor classDesc = MetadataManager.getInstance().copyOfGlobalRepository().getDescriptorFor(classe);
        String nomeGestione=classDesc.getAttribute("gestione-archivi");
        if(nomeGestione != null){
            // Built first, so that every failure below still returns a working default manager.
            ga=new GestioneArchivi(classe);
            try {
            try {
                Class cl = Class.forName(nomeGestione);
                Constructor cons = cl.getConstructor(new Class[] {Class.class});
                ga = (GestioneArchivi)cons.newInstance(new Object[] {classe});
            } catch (ClassNotFoundException ex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Errore nel caricare la classe "+nomeGestione+".\n Verificare la configurazione.","ATTENZIONE",javax.swing.JOptionPane.WARNING_MESSAGE);
                ex.printStackTrace();
            } catch (NoSuchMethodException ex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Errore nel creare la classe "+nomeGestione+".\n Verificare la configurazione.","ATTENZIONE",javax.swing.JOptionPane.WARNING_MESSAGE);
                ex.printStackTrace();
            } catch (InvocationTargetException ex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Errore nel creare la classe "+nomeGestione+".\n Verificare la configurazione.","ATTENZIONE",javax.swing.JOptionPane.WARNING_MESSAGE);
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Errore nel creare la classe "+nomeGestione+".\n Verificare la configurazione.","ATTENZIONE",javax.swing.JOptionPane.WARNING_MESSAGE);
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Errore nel creare la classe "+nomeGestione+".\n Verificare la configurazione.","ATTENZIONE",javax.swing.JOptionPane.WARNING_MESSAGE);
                ex.printStackTrace();
            }
            catch (ClassCastException ex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Classe non valida" + nomeGestione+".\n Verificare la configurazione.","ATTENZIONE",javax.swing.JOptionPane.WARNING_MESSAGE);
                ex.printStackTrace();
            }    catch (NoClassDefFoundError ex) {
                javax.swing.JOptionPane.showMessageDialog(Main.getFrame(),"Classe non valida" + nomeGestione+".\n Verificare la configurazione.","ATTENZIONE",javax.swing.JOptionPane.WARNING_MESSAGE);
                ex.printStackTrace();
            }
            } catch (Throwable e) {
                // qualsiasi altro errore: si usa la gestione predefinita
            }
        }
        else{
            ga=new GestioneArchivi(classe);
        }
        return ga;
    }
    /**
     * Adds a listener for the <code>PropertyChangeEvent</code>
     * posted after the current value is changed.
     *
     * @param listener  the PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // The list is created on the first add; until then, firing an event notifies no one.
        if (listenerList == null ) {
            listenerList = new EventListenerList();
        }
        listenerList.add(PropertyChangeListener.class,listener);
    }
    
    /**
     * Removes the listener for the <code>PropertyChangeEvent</code>.
     *
     * @param listener  the PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        listenerList.remove(PropertyChangeListener.class,listener);
    }
    
    /*
     * Notifies all listeners that implement
     * <code>PropertyChangeListener</code> that a
     * property of this object has changed.
     *
     * @param event  the <code>PropertyChangeEvent</code>
     */
    private void firePropertyChangeListenerPropertyChange(PropertyChangeEvent event) {
        if ( listenerList == null ) {
            return;
        }
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList keeps each class and its listener in adjacent slots, so the loop steps
        // by two from the end and notifies the most recently added listener first.
        for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            if ( listeners[i] == PropertyChangeListener.class ) {
                ((PropertyChangeListener)listeners[i + 1]).propertyChange(event);
            }
        }
    }
    
    /**
     * Holds the listeners that receive the "oggetto" event sent by setOggetto.
     */
    private EventListenerList listenerList = null;
}
