/*
 * Modal Swing dialog that collects a print range for one OJB-mapped table, either as a pair of
 * codes or as a pair of descriptions, and turns it into an OJB Criteria with ordering. The caller
 * builds it with the persistent class and the names of its code and description fields, shows it,
 * then reads getOkStampa and, when true, getCriteria; both read state left behind after the dialog
 * is disposed. Code fields are checked against the database on focus loss through Main.pb, and F12
 * or the toolbar Inquiry button opens a Ricerca2 lookup that fills the bound under focus. Conferma
 * validates the pair of bounds and sets okStampa, while Annulla, Esci and closing the window clear
 * it.
 */
package zentedor.comuni;

import zentedor.main.Main;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

import org.apache.ojb.broker.accesslayer.OJBIterator;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.FieldDescriptor;
import org.apache.ojb.broker.query.Criteria;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.query.QueryFactory;

/**
 * Extends JDialog so it can be shown modally over the owner frame passed to the constructor; the
 * radio buttons decide which of the two bound pairs is live and which field leads the ordering.
 */
public class LimitiStampaTabelle extends javax.swing.JDialog 
{
   /**
    * Name of the mapped field holding the code; used as the OJB attribute name in the equality
    * lookups, range criteria and ordering, and looked up by name in the class descriptor on focus
    * loss.
    */
   private String nomeCampoCodice;
   /**
    * Name of the mapped description field; used for the description range, the secondary or
    * primary ordering and the label text shown beside a validated code.
    */
   private String nomeCampoDescrizione;
   /**
    * Persistent class queried by the focus-loss checks and passed to Ricerca2; its class
    * descriptor must contain fields named nomeCampoCodice and nomeCampoDescrizione, since the
    * focus-loss handlers call through the returned descriptors directly.
    */
   private Class classeCorrente;
   /**
    * Result flag read by the caller through getOkStampa: true only after Conferma accepts the
    * bounds; Annulla, Esci and the window close button set it false before disposing.
    */
   private boolean okStampa;

    /**
     * Toolbar action that dispatches to the lower or upper bound lookup according to which field
     * holds keyboard focus.
     */
    protected Action inquiry;

    protected Action esci;

  protected Action help;
  
  private javax.swing.ButtonGroup buttonGroup1;
    private zentedor.editors.CampoStringa campoACodice;
    private zentedor.editors.CampoStringa campoAStringa;
    private zentedor.editors.CampoStringa campoDaCodice;
    private zentedor.editors.CampoStringa campoDaStringa;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JLabel labelACodice;
    private javax.swing.JLabel labelDaCodice;


   /** Creates new form LimitiStampaTabelle */
   public LimitiStampaTabelle(javax.swing.JFrame owner,String campoCodice,String campoDescrizione,Class classe) 
   {
       super(owner);
       initComponents();
       // Starts in code mode, matching the state jRadioButton1ActionPerformed sets, because
       // setSelected does not fire the radio buttons' action listeners.
       jRadioButton1.setSelected(true);
       jRadioButton2.setSelected(false);
       campoDaCodice.setEnabled(true);
       campoACodice.setEnabled(true);
       campoDaCodice.setEditable(true);
       campoACodice.setEditable(true);
       campoDaStringa.setEnabled(false);
       campoAStringa.setEnabled(false);
       campoDaStringa.setEditable(false);
       campoAStringa.setEditable(false);

       nomeCampoCodice=campoCodice;
       nomeCampoDescrizione=campoDescrizione;
       classeCorrente=classe;

       // F12 lookups: one action per bound, shared by the code and description field of the same
       // bound, so the field picks the bound and the radio buttons inside inquiryDa and inquiryA
       // pick which value is written.
       Action inqDa = new AbstractAction()
       {
           public void actionPerformed(ActionEvent e) {inquiryDa();}
       };
       Action inqA = new AbstractAction()
       {
           public void actionPerformed(ActionEvent e) {inquiryA();}
       };

       campoDaCodice.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("pressed F12"),"inquiry");
       campoDaCodice.getActionMap().put("inquiry", inqDa);
       campoACodice.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("pressed F12"),"inquiry");
       campoACodice.getActionMap().put("inquiry", inqA);
       campoDaStringa.getInputMap().put(KeyStroke.getKeyStroke("pressed F12"),"inquiry");
       campoDaStringa.getActionMap().put("inquiry", inqDa);
       campoAStringa.getInputMap().put(KeyStroke.getKeyStroke("pressed F12"),"inquiry");
       campoAStringa.getActionMap().put("inquiry", inqA);

      inquiry = new AbstractAction()
      {
         public void actionPerformed(ActionEvent evt)
         {
             inquiryDaA();
         }
      };
                  
      inquiry.putValue(Action.NAME, "Inquiry");
      // Icons are loaded from the classpath and scaled to 16 by 16 pixels with area averaging; the
      // esci icon is used at its own size.
      inquiry.putValue(Action.SMALL_ICON, new javax.swing.ImageIcon((new javax.swing.ImageIcon(getClass().getResource("/zentedor/images/inquiry.gif"))).getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_AREA_AVERAGING)));
      inquiry.putValue(Action.SHORT_DESCRIPTION, "Inquiry");
      inquiry.putValue(Action.LONG_DESCRIPTION, "Inquiry su tabelle collegate");

       
      help = new AbstractAction()
      {
         public void actionPerformed(ActionEvent evt)
         {
         }
      };
                  
      help.putValue(Action.NAME, "Help");
      help.putValue(Action.SMALL_ICON, new javax.swing.ImageIcon((new javax.swing.ImageIcon(getClass().getResource("/zentedor/images/help.gif"))).getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_AREA_AVERAGING)));
      help.putValue(Action.SHORT_DESCRIPTION, "Help");
      help.putValue(Action.LONG_DESCRIPTION, "Help in linea");
      help.putValue(Action.ACCELERATOR_KEY, javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F1, 0));

       
      // Esci behaves like Annulla and the window close button: okStampa goes false before dispose,
      // so a caller blocked on the modal dialog reads false.
      esci = new AbstractAction()
      {
         public void actionPerformed(ActionEvent evt)
         {
             
            okStampa=false;
            setVisible(false);
            dispose();
         }
      };
                  
      esci.putValue(Action.NAME, "Esci");
      esci.putValue(Action.SMALL_ICON, new javax.swing.ImageIcon(getClass().getResource("/zentedor/images/esci.gif")));
      esci.putValue(Action.SHORT_DESCRIPTION, "Esci");
      esci.putValue(Action.LONG_DESCRIPTION, "Esci");
      esci.putValue(Action.ACCELERATOR_KEY, javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0));
       
       // Added only after the actions exist because getToolBar builds its buttons from the
       // inquiry, help and esci fields.
       getContentPane().add(getToolBar(),java.awt.BorderLayout.NORTH);

       
       // Packed again so the preferred size includes the toolbar added after initComponents had
       // already packed.
       pack();
       validate();
   }
   
   /**
    * Builds the widgets: an ordering row of two grouped radio buttons, a grid with code bounds and
    * their description labels in rows 0 and 1 and description bounds in rows 2 and 3, and the
    * Conferma and Annulla buttons at the bottom.
    */
   private void initComponents()
   {
       buttonGroup1 = new ButtonGroup();
       jPanel2 = new javax.swing.JPanel();
       jPanel1 = new javax.swing.JPanel();
       jLabel5 = new javax.swing.JLabel();
       jRadioButton1 = new javax.swing.JRadioButton();
       jRadioButton2 = new javax.swing.JRadioButton();
       jPanel4 = new javax.swing.JPanel();
       jLabel1 = new javax.swing.JLabel();
       jLabel2 = new javax.swing.JLabel();
       campoDaCodice = new zentedor.editors.CampoStringa();
       campoACodice = new zentedor.editors.CampoStringa();
       labelDaCodice = new javax.swing.JLabel();
       labelACodice = new javax.swing.JLabel();
       jLabel3 = new javax.swing.JLabel();
       campoDaStringa = new zentedor.editors.CampoStringa();
       jLabel4 = new javax.swing.JLabel();
       campoAStringa = new zentedor.editors.CampoStringa();
       jPanel3 = new javax.swing.JPanel();
       jButton1 = new javax.swing.JButton();
       jButton2 = new javax.swing.JButton();

       setTitle(" Stampa elenco tabelle");
       // Modal, so the caller's setVisible(true) returns only after one of the closing paths has
       // disposed the dialog and set okStampa.
       setModal(true);
       addWindowListener(new java.awt.event.WindowAdapter()
       {
           public void windowClosing(java.awt.event.WindowEvent evt)
           {
               closeDialog(evt);
           }
       });

       jPanel2.setLayout(new java.awt.BorderLayout());

       jPanel2.setBorder(new javax.swing.border.EtchedBorder());
       jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

       jPanel1.setBorder(new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED));
       jLabel5.setForeground(new java.awt.Color(0, 0, 204));
       jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
       jLabel5.setText("Elenco ordinato per:");
       jPanel1.add(jLabel5);

       jRadioButton1.setText("Codice");
       // Both radio buttons are in one ButtonGroup, so selecting one clears the other and each
       // listener only has to set up its own mode.
       buttonGroup1.add(jRadioButton1);
       jRadioButton1.addActionListener(new java.awt.event.ActionListener()
       {
           public void actionPerformed(java.awt.event.ActionEvent evt)
           {
               jRadioButton1ActionPerformed(evt);
           }
       });

       jPanel1.add(jRadioButton1);

       jRadioButton2.setText("Descrizione");
       buttonGroup1.add(jRadioButton2);
       jRadioButton2.addActionListener(new java.awt.event.ActionListener()
       {
           public void actionPerformed(java.awt.event.ActionEvent evt)
           {
               jRadioButton2ActionPerformed(evt);
           }
       });

       jPanel1.add(jRadioButton2);

       jPanel2.add(jPanel1, java.awt.BorderLayout.NORTH);

       jPanel4.setLayout(new java.awt.GridBagLayout());

       jLabel1.setText("Da codice");
       java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 0;
       gridBagConstraints1.gridy = 0;
       gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
       gridBagConstraints1.insets = new java.awt.Insets(8, 8, 5, 5);
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
       jPanel4.add(jLabel1, gridBagConstraints1);

       jLabel2.setText("A codice");
       gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 0;
       gridBagConstraints1.gridy = 1;
       gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
       gridBagConstraints1.insets = new java.awt.Insets(5, 8, 5, 5);
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
       jPanel4.add(jLabel2, gridBagConstraints1);

       campoDaCodice.setColumns(5);
       // On focus loss the typed code is checked against the table and replaced with its stored
       // form, with the description shown in labelDaCodice.
       campoDaCodice.addFocusListener(new java.awt.event.FocusAdapter()
       {
           public void focusLost(java.awt.event.FocusEvent evt)
           {
               campoDaCodiceFocusLost(evt);
           }
       });

       gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 1;
       gridBagConstraints1.gridy = 0;
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
       jPanel4.add(campoDaCodice, gridBagConstraints1);

       campoACodice.setColumns(5);
       campoACodice.addFocusListener(new java.awt.event.FocusAdapter()
       {
           public void focusLost(java.awt.event.FocusEvent evt)
           {
               campoACodiceFocusLost(evt);
           }
       });

       gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 1;
       gridBagConstraints1.gridy = 1;
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
       jPanel4.add(campoACodice, gridBagConstraints1);

       labelDaCodice.setForeground(new java.awt.Color(128, 0, 0));
       labelDaCodice.setText("...");
       labelDaCodice.setMinimumSize(new java.awt.Dimension(100, 16));
       labelDaCodice.setPreferredSize(new java.awt.Dimension(160, 16));
       gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 2;
       gridBagConstraints1.gridy = 0;
       gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
       gridBagConstraints1.insets = new java.awt.Insets(8, 5, 5, 5);
       jPanel4.add(labelDaCodice, gridBagConstraints1);

       labelACodice.setForeground(new java.awt.Color(128, 0, 0));
       labelACodice.setText("...");
       labelACodice.setMinimumSize(new java.awt.Dimension(100, 16));
       labelACodice.setPreferredSize(new java.awt.Dimension(160, 16));
       gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 2;
       gridBagConstraints1.gridy = 1;
       gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
       gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
       jPanel4.add(labelACodice, gridBagConstraints1);

       jLabel3.setText("Da descrizione");
       gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 0;
       gridBagConstraints1.gridy = 2;
       gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
       gridBagConstraints1.insets = new java.awt.Insets(5, 8, 5, 5);
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
       jPanel4.add(jLabel3, gridBagConstraints1);

       campoDaStringa.setColumns(30);
       gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 1;
       gridBagConstraints1.gridy = 2;
       // Description bounds span grid columns 1 and 2, taking the place of the code field plus its
       // description label.
       gridBagConstraints1.gridwidth = 2;
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
       gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 6);
       jPanel4.add(campoDaStringa, gridBagConstraints1);

       jLabel4.setText("A descrizione");
       gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 0;
       gridBagConstraints1.gridy = 3;
       gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
       gridBagConstraints1.insets = new java.awt.Insets(5, 8, 7, 5);
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
       jPanel4.add(jLabel4, gridBagConstraints1);

       campoAStringa.setColumns(30);
       gridBagConstraints1 = new java.awt.GridBagConstraints();
       gridBagConstraints1.gridx = 1;
       gridBagConstraints1.gridy = 3;
       gridBagConstraints1.gridwidth = 2;
       gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
       gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 6);
       jPanel4.add(campoAStringa, gridBagConstraints1);

       jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

       getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

       jPanel3.setLayout(new java.awt.GridBagLayout());

       jButton1.setMnemonic('c');
       jButton1.setText("Conferma");
       jButton1.addActionListener(new java.awt.event.ActionListener()
       {
           public void actionPerformed(java.awt.event.ActionEvent evt)
           {
               jButton1ActionPerformed(evt);
           }
       });

       java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
       gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
       jPanel3.add(jButton1, gridBagConstraints2);

       jButton2.setMnemonic('a');
       jButton2.setText("Annulla");
       jButton2.addActionListener(new java.awt.event.ActionListener()
       {
           public void actionPerformed(java.awt.event.ActionEvent evt)
           {
               jButton2ActionPerformed(evt);
           }
       });

       gridBagConstraints2 = new java.awt.GridBagConstraints();
       gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
       jPanel3.add(jButton2, gridBagConstraints2);

       getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

       pack();
   }
   

   /**
    * Looks up the upper-bound code with an equality Criteria on nomeCampoCodice; if a row exists
    * the field is rewritten with the stored code and labelACodice shows its description,
    * otherwise, or when the field is empty, the field is cleared and the label reset to "...". A
    * code that matches no row is therefore cleared when the field loses focus.
    */
   private void campoACodiceFocusLost(java.awt.event.FocusEvent evt)
   {
       if(campoACodice.getText().length()>0)
       {
           String codice=campoACodice.getText();
           Criteria crit=new Criteria();
           crit.addEqualTo(nomeCampoCodice,codice);
           Query q=QueryFactory.newQuery(classeCorrente,crit);
           // Main.pb runs the query through OJB; only the first matching row is read, and the
           // iterator is cast to OJBIterator to release its database resources.
           Iterator iter=Main.pb.getIteratorByQuery(q);
           if(iter.hasNext())
           {
               Object o=iter.next();
               ((OJBIterator)iter).releaseDbResources();
               // Values are read through the class descriptor's persistent fields by name rather
               // than by getters, so the stored code and description must be non-null, since
               // toString is called on them.
               ClassDescriptor cd= Main.pb.getClassDescriptor(classeCorrente);
               FieldDescriptor fdc=cd.getFieldDescriptorByName(nomeCampoCodice);
               campoACodice.setText(fdc.getPersistentField().get(o).toString());
               FieldDescriptor fdd=cd.getFieldDescriptorByName(nomeCampoDescrizione);
               labelACodice.setText(fdd.getPersistentField().get(o).toString());          
           }
           else
           {
               campoACodice.setValue(null);
               labelACodice.setText("...");
           }
       }
       else
       {
           campoACodice.setValue(null);
           labelACodice.setText("...");
       }            
   }

   /**
    * Mirror of campoACodiceFocusLost for the lower bound, updating campoDaCodice and
    * labelDaCodice.
    */
   private void campoDaCodiceFocusLost(java.awt.event.FocusEvent evt)
   {
       if(campoDaCodice.getText().length()>0)
       {
           String codice=campoDaCodice.getText();
           Criteria crit=new Criteria();
           crit.addEqualTo(nomeCampoCodice,codice);
           Query q=QueryFactory.newQuery(classeCorrente,crit);
           Iterator iter=Main.pb.getIteratorByQuery(q);
           if(iter.hasNext())
           {
               Object o=iter.next();
               ((OJBIterator)iter).releaseDbResources();
               ClassDescriptor cd= Main.pb.getClassDescriptor(classeCorrente);
               FieldDescriptor fdc=cd.getFieldDescriptorByName(nomeCampoCodice);
               campoDaCodice.setText(fdc.getPersistentField().get(o).toString());
               FieldDescriptor fdd=cd.getFieldDescriptorByName(nomeCampoDescrizione);
               labelDaCodice.setText(fdd.getPersistentField().get(o).toString());          
           }
           else
           {
               campoDaCodice.setValue(null);
               labelDaCodice.setText("...");
           }
       }
       else
       {
           campoDaCodice.setValue(null);
           labelDaCodice.setText("...");
       }            
   }

   /**
    * Annulla: leaves okStampa false so the caller skips printing.
    */
   private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)
   {
       okStampa=false;
       setVisible(false);
       dispose();
   }

   /**
    * Switches to description mode: code fields are disabled and emptied along with their labels,
    * so getCriteria and Conferma see no leftover code bounds while the description bounds become
    * editable.
    */
   private void jRadioButton2ActionPerformed(java.awt.event.ActionEvent evt)
   {
       if(jRadioButton2.isSelected())
       {
           campoDaCodice.setEnabled(false);
           campoACodice.setEnabled(false);
           campoDaCodice.setEditable(false);
           campoACodice.setEditable(false);
           campoDaStringa.setEnabled(true);
           campoAStringa.setEnabled(true);
           campoDaStringa.setEditable(true);
           campoAStringa.setEditable(true);
           campoDaCodice.setValue(null);
           labelDaCodice.setText("...");
           campoACodice.setValue(null);
           labelACodice.setText("...");
       }
   }

   /**
    * Switches back to code mode, disabling and clearing the description bounds; the code labels
    * need no reset because description mode already set them to "..." and nothing in that mode
    * writes them.
    */
   private void jRadioButton1ActionPerformed(java.awt.event.ActionEvent evt)
   {
       if(jRadioButton1.isSelected())
       {
           campoDaCodice.setEnabled(true);
           campoACodice.setEnabled(true);
           campoDaCodice.setEditable(true);
           campoACodice.setEditable(true);
           campoDaStringa.setEnabled(false);
           campoAStringa.setEnabled(false);
           campoDaStringa.setEditable(false);
           campoAStringa.setEditable(false);
           campoDaStringa.setValue(null);
           campoAStringa.setValue(null);
       }
   }

   /**
    * Conferma accepts the bounds of the active mode when both are empty (no filter) or both are
    * filled with the lower not above the upper; exactly one filled, or an inverted pair, shows the
    * warning and keeps the dialog open with okStampa false.
    */
   private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
   {
       if(jRadioButton1.isSelected())
       {
           if(campoDaCodice.getText().length()>0 && campoACodice.getText().length()>0)
           {
               String limiteDa=campoDaCodice.getValue().toString();
               String limiteA=campoACodice.getValue().toString();
               try
               {
                   // Codes are compared as integers first so numeric codes order by value: with 9
                   // and 10 the integers give 9 <= 10 and pass, while as strings "9" compares
                   // above "10" and would be rejected. If either bound is not a whole number,
                   // NumberFormatException sends the check to plain String.compareTo.
                   Integer da=new Integer(limiteDa);
                   Integer a=new Integer(limiteA);
                   if(da.compareTo(a)<=0)
                       okStampa=true;
                   else
                   {
                       javax.swing.JOptionPane.showMessageDialog(this,"Limiti non validi.","AVVISO:",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                       okStampa=false;
                   }
               }
               catch(NumberFormatException ne)
               {
                   // codici non numerici: confronto come stringhe
                   if(limiteDa.compareTo(limiteA)<=0)
                       okStampa=true;
                   else
                   {
                       javax.swing.JOptionPane.showMessageDialog(this,"Limiti non validi.","AVVISO:",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                       okStampa=false;
                   }
               }

           }
           else
           {
               // Neither bound given means the whole table is printed; getCriteria then adds no
               // range.
               if(campoDaCodice.getText().length()<=0 && campoACodice.getText().length()<=0)
                   okStampa=true;
               else
               {
                   javax.swing.JOptionPane.showMessageDialog(this,"Limiti non validi.","AVVISO:",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                   okStampa=false;
               }
           }
       }
       else
       {
           // Description bounds are compared only with String.compareTo, so the check is
           // case-sensitive and follows character codes: "Zeta" to "alfa" passes because uppercase
           // letters sort before lowercase ones.
           if(campoDaStringa.getText().length()>0 && campoAStringa.getText().length()>0)
           {
               String limiteDa=campoDaStringa.getText();
               String limiteA=campoAStringa.getText();
               if(limiteDa.compareTo(limiteA)<=0)
                   okStampa=true;
               else
               {
                   javax.swing.JOptionPane.showMessageDialog(this,"Limiti non validi.","AVVISO:",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                   okStampa=false;
               }
           }
           else
           {
               if(campoDaStringa.getText().length()<=0 && campoAStringa.getText().length()<=0)
                   okStampa=true;
               else
               {
                   javax.swing.JOptionPane.showMessageDialog(this,"Limiti non validi.","AVVISO:",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                   okStampa=false;
               }
           }
       }
       // Only an accepted pair closes the dialog; otherwise it stays open so the user can correct
       // the bounds.
       if(okStampa)
       {
           setVisible(false);
           dispose();
       }
   }

   /**
    * The window close button counts as cancel.
    */
   private void closeDialog(java.awt.event.WindowEvent evt)
   {
       okStampa=false;
       setVisible(false);
       dispose();
   }
   
   /**
    * Builds the filter after the dialog closes from the fields of the selected mode: a closed
    * range on the code or description field when both bounds are filled, no range when either is
    * empty. The bounds are passed as field text, so how they compare is left to OJB and the
    * database column, not to the integer-first check in Conferma.
    */
   public Criteria getCriteria()
   {
       Criteria crit=new Criteria();
       if(jRadioButton1.isSelected())
       {
           if(campoDaCodice.getText().length()>0 && campoACodice.getText().length()>0)
           {
               crit.addGreaterOrEqualThan(nomeCampoCodice,campoDaCodice.getText());
               crit.addLessOrEqualThan(nomeCampoCodice,campoACodice.getText());
           }
       }
       else
       {
           if(campoDaStringa.getText().length()>0 && campoAStringa.getText().length()>0)
           {
               crit.addGreaterOrEqualThan(nomeCampoDescrizione,campoDaStringa.getText());
               crit.addLessOrEqualThan(nomeCampoDescrizione,campoAStringa.getText());
           }           
       }

       // ordinamento picks the sort: 1 in code mode orders by code then description, 2 in
       // description mode by description then code; the default, code only, is reached only when
       // neither radio button is selected.
       int ordinamento=0;     
       
       if(jRadioButton1.isSelected())
           ordinamento=1;
       if(jRadioButton2.isSelected())
           ordinamento=2;

       switch(ordinamento)
       {
           case 1:
               crit.addOrderBy(nomeCampoCodice,true);
               crit.addOrderBy(nomeCampoDescrizione,true);
               break;
           case 2:
               crit.addOrderBy(nomeCampoDescrizione,true);
               crit.addOrderBy(nomeCampoCodice,true);
               break;
           default:
               crit.addOrderBy(nomeCampoCodice,true);
       }
       return crit;
   }
   
   /**
    * Meaningful once the modal dialog has returned; false until Conferma accepts a pair of bounds.
    */
   public boolean getOkStampa()
   {
       return okStampa;
   }

   
   /**
    * Opens Ricerca2 on the current class with code and description columns and an empty starting
    * Criteria, then copies the chosen object into the lower bound: in code mode the code goes into
    * campoDaCodice and the description into labelDaCodice, in description mode the description
    * goes into campoDaStringa. A null result from cerca leaves the fields unchanged.
    */
   private void inquiryDa()
   {
       Ricerca2 ricerca=new Ricerca2(classeCorrente, new String[]{nomeCampoCodice,nomeCampoDescrizione}, new String[]{"CODICE", "DESCRIZIONE"},new String[]{nomeCampoCodice,nomeCampoDescrizione}, new String[]{"CODICE", "DESCRIZIONE"},new Criteria());
       
       ricerca.setTitle("Ricerca limite iniziale...");
       Object o=ricerca.cerca();
       if(o!=null)
       {
           // ricerco i due campi dell'oggetto....
           int x=0;
           // Fields are found by scanning the descriptor of the returned object for names
           // containing "codice" and "descrizione", not through nomeCampoCodice and
           // nomeCampoDescrizione. x counts matches and ends the scan at 2, and a codice match is
           // taken only while x is 0. Example: fields id, codice, descrizione give c=1 and x=1 at
           // y=1, then d=2 and x=2 at y=2, ending the loop.
           int c=0;
           int d=0;
           ClassDescriptor cd=Main.pb.getClassDescriptor(o.getClass());
           FieldDescriptor[] fd=cd.getFieldDescriptions();
           for(int y=0; x<2 && y<fd.length;y++)
           {
               String nomeCampo=fd[y].getPersistentField().getName();
               if(nomeCampo.indexOf("codice")>=0 && x<1)
               {
                   c=y;
                   x++;
               }
               if(nomeCampo.indexOf("descrizione")>=0 && x<2)
               {
                   d=y;
                   x++;
               }
           }
           
           // When fewer than two matching fields are found nothing is copied.
           if(x==2)
           {
               if(jRadioButton1.isSelected())
               {
                   Object oCodice=fd[c].getPersistentField().get(o);
                   campoDaCodice.setValue(oCodice);
                   Object oDescriz=fd[d].getPersistentField().get(o);
                   // The value set here does not pass through campoDaCodiceFocusLost, so the label
                   // is filled directly from the same object; the cast requires the description
                   // field to hold a String.
                   labelDaCodice.setText((String)oDescriz);
               }
               else
               {
                   Object oDescriz=fd[d].getPersistentField().get(o);
                   campoDaStringa.setValue(oDescriz);
               }
           }
       }
       // Focus returns to the dialog after the lookup window closes.
       requestFocus();
   }
   
   /**
    * Same lookup as inquiryDa, writing into the upper bound: campoACodice and labelACodice in code
    * mode, campoAStringa in description mode.
    */
   private void inquiryA()
   {
       Ricerca2 ricerca=new Ricerca2(classeCorrente, new String[]{nomeCampoCodice,nomeCampoDescrizione}, new String[]{"CODICE", "DESCRIZIONE"},new String[]{nomeCampoCodice,nomeCampoDescrizione}, new String[]{"CODICE", "DESCRIZIONE"},new Criteria());
       
       ricerca.setTitle("Ricerca limite finale...");
       Object o=ricerca.cerca();

       if(o!=null)
       {
           // ricerco i due campi dell'oggetto....
           int x=0;
           int c=0;
           int d=0;
           ClassDescriptor cd=Main.pb.getClassDescriptor(o.getClass());
           FieldDescriptor[] fd=cd.getFieldDescriptions();
           for(int y=0; x<2 && y<fd.length;y++)
           {
               String nomeCampo=fd[y].getPersistentField().getName();
               if(nomeCampo.indexOf("codice")>=0 && x<1)
               {
                   c=y;
                   x++;
               }
               if(nomeCampo.indexOf("descrizione")>=0 && x<2)
               {
                   d=y;
                   x++;
               }
           }
           
           if(x==2)
           {
               if(jRadioButton1.isSelected())
               {
                   Object oCodice=fd[c].getPersistentField().get(o);
                   campoACodice.setValue(oCodice);
                   Object oDescriz=fd[d].getPersistentField().get(o);
                   labelACodice.setText((String)oDescriz);
               }
               else
               {
                   Object oDescriz=fd[d].getPersistentField().get(o);
                   campoAStringa.setValue(oDescriz);
               }
           }
       }
       requestFocus();
   }
   
   /**
    * Builds a non-floating toolbar from the inquiry, help and esci actions, giving each button a
    * flat 5-pixel empty border that turns into a raised bevel while the mouse is over it.
    */
   public javax.swing.JToolBar getToolBar()
   {
       javax.swing.JToolBar tb=new javax.swing.JToolBar();
       tb.setFloatable(false);
      

        
       // The Inquiry button does not take focus when clicked, so the bound field keeps keyboard
       // focus and inquiryDaA can still tell which bound to search.
       tb.add(inquiry).setRequestFocusEnabled(false);
       tb.addSeparator();
       tb.add(help);
       tb.addSeparator();
       tb.add(esci);
       tb.setBorder(new javax.swing.border.EtchedBorder());
       
       // Only JButton children are restyled; the separators fail the instanceof check and are
       // skipped.
       for(int x=0;x<tb.getComponentCount();x++)
       {
           java.awt.Component comp=tb.getComponentAtIndex(x);
           if(comp instanceof javax.swing.JButton)
           {
               final javax.swing.JButton b=(javax.swing.JButton)comp;
               b.setBorder(new javax.swing.border.EmptyBorder(5,5,5,5));
               // On hover the border becomes a raised bevel with 3-pixel padding, which keeps the
               // button the same size as with the 5-pixel resting border.
               b.addMouseListener(new java.awt.event.MouseAdapter()
               {
                   public void mouseEntered(java.awt.event.MouseEvent e)
                   {
                       ((javax.swing.JButton)e.getSource()).setBorder(new javax.swing.border.CompoundBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED),new javax.swing.border.EmptyBorder(3,3,3,3)));
                   }
                           
                   public void mouseExited(java.awt.event.MouseEvent e)
                   {
                       ((javax.swing.JButton)e.getSource()).setBorder(new javax.swing.border.EmptyBorder(5,5,5,5));
                   }
   
               });
           }
          
       }
       return tb;
   }
   
   /**
    * Routes the toolbar Inquiry to inquiryDa or inquiryA by comparing the current focus owner with
    * the four bound fields; with focus anywhere else, or no focus owner, nothing happens.
    */
   public void inquiryDaA()
   {
       java.awt.Component c=java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
       if(c!=null)
       {
         if(c==campoDaCodice)
           inquiryDa();         
         if(c==campoACodice)
           inquiryA(); 
         if(c==campoDaStringa)
           inquiryDa();         
         if(c==campoAStringa)
           inquiryA(); 
       }
   }
}
