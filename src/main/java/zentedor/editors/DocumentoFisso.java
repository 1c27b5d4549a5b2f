package zentedor.editors;

import javax.swing.text.PlainDocument;

/**
 * Documento di testo che accetta al massimo la lunghezza indicata.
 */
public class DocumentoFisso extends PlainDocument {

    public DocumentoFisso(int lunghezza) {
        setDocumentFilter(new CampoStringaFormatter(lunghezza, false).getDocumentFilter());
    }
}
