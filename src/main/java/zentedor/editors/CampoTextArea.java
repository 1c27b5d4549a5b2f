/*
 * A line-wrapping text area that recolours its background to show focus and a required field left
 * blank, and that marks the enclosing GestioneArchivi window as modified whenever its text
 * changes. One shared DocumentListener is moved onto each new document, so edits are still tracked
 * after setLunghezza replaces the document. colora picks the colour from focus, text and the
 * richiesto flag, falling back to the last colour passed to setBackground.
 */
package zentedor.editors;

import zentedor.Costanti;
import zentedor.baseGestione.GestioneArchivi;

import java.awt.Color;
import java.awt.Container;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class CampoTextArea extends javax.swing.JTextArea {

/** Crea un nuovo oggetto CampoTextArea */
public CampoTextArea() {
    initComponents();
    // Attaches the shared listener to the current document; documents installed later receive it
    // in setDocument.
    getDocument().addDocumentListener(doclist);
}

/** Questo metodo viene chiamato dal costruttore per inizializzare il form*/
private void initComponents() {
    setLineWrap(true);
    addComponentListener(new java.awt.event.ComponentAdapter() {
        public void componentShown(java.awt.event.ComponentEvent evt) {
            formComponentShown(evt);
        }
    });

    addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent evt) {
            formFocusGained(evt);
        }

        public void focusLost(java.awt.event.FocusEvent evt) {
            formFocusLost(evt);
        }
    });

    addPropertyChangeListener(new java.beans.PropertyChangeListener() {
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            formPropertyChange(evt);
        }
    });

}

private void formPropertyChange(java.beans.PropertyChangeEvent evt) {
    if(evt.getPropertyName().equals("text")) {
        colora();
    }
}

private void formFocusLost(java.awt.event.FocusEvent evt) {
    colora();
}

private void formFocusGained(java.awt.event.FocusEvent evt) {
    colora();
}


private void formComponentShown(java.awt.event.ComponentEvent evt) {
    colora();
}


private int lunghezza;

/** Getter for property lunghezza.
 * @return Value of property lunghezza.
 *
 */
public int getLunghezza() {
    return this.lunghezza;
}

/** Setter for property lunghezza.
 * @param lunghezza New value of property lunghezza.
 *
 */
public void setLunghezza(int lunghezza) {
    int old=this.lunghezza;
    this.lunghezza = lunghezza;
    // Each call installs a fresh DocumentoFisso built with the new length, going through
    // setDocument so the change listener moves with it.
    this.setDocument(new DocumentoFisso(lunghezza));
    firePropertyChange("lunghezza",old,lunghezza);
}

private Color colore;

private Color oldColore;

/**
 * Focus comes first: a focused area uses the yellow constant; otherwise a required area that is
 * empty or only whitespace turns light cyan; otherwise the saved colour returns.
 */
private void colora() {
    if(this.hasFocus()) colore=Costanti.coloreGiallo;
    else
    if((this.getDocument() != null)&&(this.getText().trim().length()==0)&&(isRichiesto()))
    {
        colore=Color.CYAN.brighter();
    }
    else
        colore=oldColore;
    // Calls the superclass directly so the override below does not overwrite the saved colour or
    // call colora again.
    super.setBackground(colore);
}

/**
 * Stores the requested colour as the fallback used by colora, which may at once replace it with
 * the focus or blank-required colour.
 */
public void setBackground(Color bg) {
    oldColore=bg;
    super.setBackground(bg);
    colora();
}

private boolean richiesto;

/** Getter for property richiesto.
 * @return Value of property richiesto.
 *
 */
public boolean isRichiesto() {
    return this.richiesto;
}

/** Setter for property richiesto.
 * @param richiesto New value of property richiesto.
 *
 */
public void setRichiesto(boolean richiesto) {
    this.richiesto = richiesto;
}

public void setDocument(Document doc)
{
    // Detaches the shared listener from the outgoing document before attaching it to the new one,
    // so each edit is reported once; any exception while detaching is swallowed.
    try {
        getDocument().removeDocumentListener(doclist);
    } catch(Exception e) {}
    doc.addDocumentListener(doclist);
    super.setDocument(doc);
}


/**
 * Insertions, removals and attribute changes are all handled the same way.
 */
private DocumentListener doclist=new DocumentListener() {
    public void insertUpdate(DocumentEvent e) {
        modificato();
    }
    
    public void removeUpdate(DocumentEvent e) {
        modificato();
    }
    
    public void changedUpdate(DocumentEvent e) {
        modificato();
    }
    
};

private void modificato()
{
    // The text changed: the required-blank highlight follows it.
    colora();
    // Only a GestioneArchivi top-level window is flagged; an area with no window or inside another
    // window only recolours.
    Container cont=this.getTopLevelAncestor();
    if(cont!=null)
    {
        if(cont instanceof GestioneArchivi)
        ((GestioneArchivi)cont).recordModificato=true;
    }
}

        
}
